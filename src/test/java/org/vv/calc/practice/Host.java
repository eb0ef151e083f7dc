/*
 * Helpers the tests share to act as the user and as the main thread. They build the menu, tap
 * views only where a user could see them, tap dialog buttons and run the main looper, which is how
 * work posted from the timer thread gets done. waitUntil polls for conditions that the timer
 * thread brings about, and timeOut relies on it after shortening the shared TimerTool's total
 * time.
 */
package org.vv.calc.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests do as the host: start the menu, run posted work, wait for the timer thread. */
class Host {
	static MainActivity menu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs whatever creating the menu posted, so the menu is ready to be tapped.
		idle();
		return main;
	}

	/** Taps a view of the menu and returns the intent of the screen it starts. */
	static Intent tap(MainActivity main, int viewId) {
		click(main.findViewById(viewId));
		// Robolectric records the start instead of opening the screen, so the test builds the
		// screen itself from the returned intent.
		return shadowOf(main).getNextStartedActivity();
	}

	static Intent tapRow(MainActivity main, int position) {
		// Clicks the row through the list, which runs MainActivity's item listener.
		shadowOf((ListView) main.findViewById(R.id.lv_catelog)).performItemClick(position);
		return shadowOf(main).getNextStartedActivity();
	}

	/** Taps a view as a user can: only where it is shown at a nonzero size, whole inside its window. */
	static void click(View view) {
		idle(); // which lays out what has changed, as the next frame would
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View window = view.getRootView();
		// Fails, naming the view, if it is hidden, has no size, or lies partly outside its root
		// view, such as a button laid out past the bottom edge.
		assertTrue(view + " can't be seen whole", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
				&& at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
				&& at[1] + view.getHeight() <= window.getHeight());
		view.performClick();
	}

	/** Taps a button of the newest dialog, then runs what the tap posts. */
	static void clickDialog(int button) {
		// Uses the newest dialog, so the dialog to tap must be the last one shown.
		click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button));
		idle();
	}

	/** Lets the clock run out and waits for the new time-out dialog. */
	static void timeOut(Activity activity) throws InterruptedException {
		AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Shortening the total time makes the clock run out soon.
		TimerTool.getInstance().setTotalTime(1);
		// The dialog must be both new and showing, so an older time-out dialog doesn't satisfy the
		// wait.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(activity.getString(R.string.time_out),
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	static void idle() {
		// Runs the tasks already due on the main looper; delayed ones wait until its clock is
		// moved on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what the timer thread posts until the condition holds, for at most five seconds. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// 100 tries of 50 ms each give the five seconds.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		// Checks once more, so a wait that runs out fails the test instead of passing silently.
		assertTrue(condition.getAsBoolean());
	}

	static boolean shown(View view) {
		// Looks only at the view's own visibility, unlike isShown, which also checks its parents.
		return view.getVisibility() == View.VISIBLE;
	}
}
