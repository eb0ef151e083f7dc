package org.vv.calc.practice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the tests do as the host: start the menu, run posted work, wait for the timer thread. */
class Host {
	static MainActivity menu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Taps a view of the menu and returns the intent of the screen it starts. */
	static Intent tap(MainActivity main, int viewId) {
		main.findViewById(viewId).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	static Intent tapRow(MainActivity main, int position) {
		shadowOf((ListView) main.findViewById(R.id.lv_catelog)).performItemClick(position);
		return shadowOf(main).getNextStartedActivity();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what the timer thread posts until the condition holds, for at most five seconds. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
