/*
 * Checks how drags on the turntable view are read: the distance of the press from the centre picks
 * the centre ring, the bottom ring or the whole table, and the direction of the move gives the
 * sign of the turn. The first test also checks that ring angles set in one instance of the
 * activity come back when it is opened again.
 */
package org.vv.calc.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TurnTableTest {

	@Test
	public void ringsComeBackAtTheAnglesTheyWereLeftAt() {
		MainActivity main = Host.menu();
		TurnTableActivity table = open(main);
		TurnTableView view = table.turnTableView;
		// Top of the ring to its right side is a quarter turn clockwise on screen, giving 90.
		drag(view, view.centerX, view.centerY - 100, view.centerX + 100, view.centerY); // centre ring, clockwise
		// Starting just outside the centre ring at its bottom and moving to the right side is a
		// quarter turn the other way, so the bottom ring gets -90.
		drag(view, view.centerX, view.centerY + view.radiusCenter + 10, view.centerX + view.radiusCenter + 10, view.centerY);
		assertEquals(90f, view.getDegreesFromCenterBG(), 0.01f);
		assertEquals(-90f, view.getDegreesFromBottomBG(), 0.01f);
		// Back must be consumed and end the activity, so the reopened instance below is a new one
		// that has to restore the angles.
		assertTrue(table.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(table.isFinishing());

		TurnTableView again = open(main).turnTableView;
		assertEquals(90f, again.getDegreesFromCenterBG(), 0.01f);
		assertEquals(-90f, again.getDegreesFromBottomBG(), 0.01f);
	}

	@Test
	public void distanceFromTheCentrePicksTheAreaAndDirectionSignsTheTurn() {
		// Built without the menu's intent, so both rings start at 0.
		TurnTableView view = Robolectric.buildActivity(TurnTableActivity.class).setup().get().turnTableView;
		int x = view.centerX, y = view.centerY;
		// Top to left is counter-clockwise, giving -90; the test assumes 100 px lies inside the
		// centre ring.
		drag(view, x, y - 100, x - 100, y); // counter-clockwise inside the centre ring
		assertEquals(-90f, view.getDegreesFromCenterBG(), 0.01f);
		assertEquals(0f, view.getDegreesFromBottomBG(), 0.01f);
		int r = view.radiusCenter + 10;
		drag(view, x, y - r, x + r, y); // clockwise outside it turns the bottom ring
		assertEquals(90f, view.getDegreesFromBottomBG(), 0.01f);
		assertEquals(-90f, view.getDegreesFromCenterBG(), 0.01f);
		// The centre ends at the move point (x+50, y+60), not shifted by the finger's offset of
		// (40, 50), so the table is placed under the finger rather than dragged by a delta.
		drag(view, x + 10, y + 10, x + 50, y + 60); // near the middle the whole table moves
		assertEquals(x + 50, view.centerX);
		assertEquals(y + 60, view.centerY);
		assertEquals(90f, view.getDegreesFromBottomBG(), 0.01f);
	}

	private static TurnTableActivity open(MainActivity main) {
		// Host.tap returns the intent that tapping the menu entry would start; building the
		// activity from it is how the entry is opened.
		Intent intent = Host.tap(main, R.id.iv_mul_turn_table);
		return Robolectric.buildActivity(TurnTableActivity.class, intent).setup().get();
	}

	/**
	 * A single MOVE between DOWN and UP, so the whole turn or shift is worked out from one step.
	 */
	private static void drag(TurnTableView view, float x0, float y0, float x1, float y1) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}
}
