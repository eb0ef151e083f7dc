/*
 * Drives the launcher through its catalogue list under Robolectric: a score is put into the
 * "score0" preferences before launch, and the test then checks the row texts and the intent that a
 * tap on a row starts. The row at index 1 is the one for the "Add1Calc" key, so the stored score
 * shows on that row and the tap on it carries the same type.
 */
package org.vv.calc.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherShowsCatalogueWithScoresAndOpensAQuiz() {
		// This is written before the activity is built, so the list reads it when its rows are
		// first made; commit() makes the write synchronous, so it is in place before the build.
		RuntimeEnvironment.getApplication().getSharedPreferences("score0", Context.MODE_PRIVATE)
				.edit().putString("Add1Calc", "128.00,8,2").commit();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("org.vv.calc.practice");
		// The intent comes from the package manager, so the activity must be the one the manifest
		// declares as launcher.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Runs whatever was posted to the main thread during setup, so the rows are laid out
		// before getChildAt is used.
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = main.findViewById(R.id.lv_catelog);
		// 38 rows, the same number as the generator names listed in GeneratorsTest.
		assertEquals(38, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("20以内加法", ((TextView) first.findViewById(R.id.tv_intro)).getText().toString());
		// Row 0 has no stored entry, so it shows the no-score text.
		assertEquals("还没有成绩", ((TextView) first.findViewById(R.id.tv_score)).getText().toString());
		// Row 1 shows the 8 right and 2 wrong from the stored "128.00,8,2".
		assertEquals("答对8，答错2",
				((TextView) list.getChildAt(1).findViewById(R.id.tv_score)).getText().toString());

		shadowOf(list).performItemClick(1);
		// Robolectric records the started intent instead of opening the quiz, so its extras can be
		// read here.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("org.vv.calc.support.Add1Calc", started.getStringExtra("className"));
		assertEquals("rules/add.txt", started.getStringExtra("descFileName"));
		assertEquals("Add1Calc", started.getStringExtra("type"));
		assertTrue(main.getResources().getDrawable(R.drawable.loading) != null);
	}
}
