/*
 * Plays the equation and operator games. In the equation game three operators and a target are
 * shown, and the player fills four slots with digits 1..9, one keypad row per slot. The entry is
 * judged strictly left to right, which solve and value repeat so a test can find a winning entry.
 * In the operator game the tests work out each operator's value to choose the right and wrong
 * buttons. Each test that leaves a game running pauses the shared TimerTool at the end.
 */
package org.vv.calc.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EqualAndOperatorTest {
	/**
	 * The slot views in entry order: tv_num_1 takes the first digit.
	 */
	private static final int[] SLOTS = { R.id.tv_num_1, R.id.tv_num_2, R.id.tv_num_3, R.id.tv_num_4 };

	@Test
	public void equationGameFromTheMenu() throws Exception {
		Intent intent = Host.tap(Host.menu(), R.id.btn_equal);
		ActivityController<EqualActivity> controller = Robolectric.buildActivity(EqualActivity.class, intent).setup();
		EqualActivity equal = controller.get();
		int[] digits = solve(equal);
		assertNotNull(digits);
		int target = equal.result;
		int[] wrong = digits.clone();
		// Moves the last digit to a neighbour within 1..9: 9 becomes 8, and any other digit goes
		// up by one.
		wrong[3] = digits[3] == 9 ? 8 : digits[3] + 1;
		// With integer division the changed entry can still hit the target (7 ÷ 4 and 7 ÷ 5 both
		// give 1), so the wrong-entry path runs only when it doesn't.
		boolean wrongToo = value(equal.operates, wrong) != equal.result;
		if (wrongToo) {
			type(equal, wrong);
			// A complete wrong entry gives the slots the wrong background.
			assertEquals(R.drawable.chat_edit_wrong, background(equal.findViewById(R.id.tv_num_1)));
			// Tapping the filled last slot empties it and shows again the key it came from. That
			// key is tagged with the row index followed by digit - 1, e.g. "37" for an 8 in the
			// fourth row.
			Host.click(equal.findViewById(R.id.tv_num_4));
			assertEquals("", text(equal, R.id.tv_num_4));
			assertTrue(Host.shown(equal.llNums.findViewWithTag("3" + (wrong[3] - 1))));
			type(equal, new int[] { digits[3] });
		} else {
			type(equal, digits);
		}
		// tv_info counts the rounds won. A right entry clears the slots and puts the solved
		// equation in tv_last.
		assertEquals("1", text(equal, R.id.tv_info));
		assertTrue(text(equal, R.id.tv_last).endsWith(" = " + target));
		assertEquals("", text(equal, R.id.tv_num_1));
		// After the time-out, the positive button starts a new round.
		Host.timeOut(equal);
		Host.clickDialog(DialogInterface.BUTTON_POSITIVE); // play again
		controller.pause().resume(); // the new round's clock goes on after the user comes back
		timeOutAndLeave(equal);
	}

	@Test
	public void equationIsJudgedLeftToRight() {
		Host.menu(); // which loads the sounds
		EqualActivity equal = Robolectric.buildActivity(EqualActivity.class).setup().get();
		// As value decodes them, operator codes 0, 1, 2 and 3 are +, -, × and ÷.
		equal.operates = new int[] { 0, 2, 1 };
		equal.result = 19; // (2 + 3) × 4 - 1, where precedence would give 13
		type(equal, new int[] { 2, 3, 4, 1 });
		assertEquals("1", text(equal, R.id.tv_info));
		equal.operates = new int[] { 0, 2, 1 };
		equal.result = 13;
		// 13 is the value with precedence, but left to right the entry gives 19. It counts as
		// wrong: the count stays 1 and every slot gets the wrong background.
		type(equal, new int[] { 2, 3, 4, 1 });
		assertEquals("1", text(equal, R.id.tv_info));
		for (int slot : SLOTS) {
			assertEquals(R.drawable.chat_edit_wrong, background(equal.findViewById(slot)));
		}
		TimerTool.getInstance().pauseTime();
	}

	@Test
	public void operatorGameFromTheMenu() throws Exception {
		Intent intent = Host.tap(Host.menu(), R.id.btn_operator);
		ActivityController<OperatorActivity> controller = Robolectric.buildActivity(OperatorActivity.class, intent).setup();
		OperatorActivity operator = controller.get();
		int[] buttons = { R.id.btn_add, R.id.btn_sub, R.id.btn_mul, R.id.btn_div };
		int a = Integer.parseInt(text(operator, R.id.tv_num_0));
		int b = Integer.parseInt(text(operator, R.id.tv_num_1));
		// Each operator's integer value over the two shown numbers. The first value that differs
		// from the result is tapped as the wrong move, and the first that matches as the right
		// one.
		int[] values = { a + b, a - b, a * b, a / b };
		int result = Integer.parseInt(text(operator, R.id.tv_result));
		for (int i = 0; i < 4; i++) {
			if (values[i] != result) {
				Host.click(operator.findViewById(buttons[i]));
				// A wrong operator gives tv_operator_0 the wrong background.
				assertEquals(R.drawable.chat_edit_wrong, background(operator.findViewById(R.id.tv_operator_0)));
				break;
			}
		}
		for (int i = 0; i < 4; i++) {
			if (values[i] == result) {
				Host.click(operator.findViewById(buttons[i]));
				break;
			}
		}
		assertEquals("1", text(operator, R.id.tv_info));
		assertTrue(text(operator, R.id.tv_last).endsWith(" = " + result));

		Host.click(operator.findViewById(R.id.iv_difficult));
		Host.clickDialog(DialogInterface.BUTTON_POSITIVE); // cancel: the clock goes on
		assertEquals("1", text(operator, R.id.tv_info));
		Host.click(operator.findViewById(R.id.iv_difficult));
		Host.clickDialog(DialogInterface.BUTTON_NEUTRAL); // hard: a new round with three numbers
		// The new round resets the won count to 0 and shows a third number.
		assertEquals("0", text(operator, R.id.tv_info));
		assertTrue(Host.shown(operator.findViewById(R.id.tv_num_2)));
		timeOutAndLeave(operator);
		controller.pause();
	}

	@Test
	public void hardModeAcceptsTheOperatorThatWasChosen() throws InterruptedException {
		Host.menu();
		OperatorActivity operator = Robolectric.buildActivity(OperatorActivity.class).setup().get();
		Host.click(operator.findViewById(R.id.iv_difficult));
		Host.clickDialog(DialogInterface.BUTTON_NEUTRAL);
		int[] buttons = { R.id.btn_add, R.id.btn_sub, R.id.btn_mul, R.id.btn_div };
		// Each round tries the four buttons in turn until the count reaches the round number. The
		// equation on screen goes into the failure message, so a failing round can be reproduced.
		for (int round = 1; round <= 30; round++) {
			Thread.sleep(1); // next() seeds from the clock
			String shown = text(operator, R.id.tv_num_0) + "?" + text(operator, R.id.tv_num_1)
					+ text(operator, R.id.tv_operator_1) + text(operator, R.id.tv_num_2) + "=" + text(operator, R.id.tv_result);
			for (int i = 0; i < 4 && !text(operator, R.id.tv_info).equals("" + round); i++) {
				Host.click(operator.findViewById(buttons[i]));
			}
			assertEquals(shown, "" + round, text(operator, R.id.tv_info));
		}
		TimerTool.getInstance().pauseTime();
	}

	@Test
	public void everyRoundsTargetCanBeMade() throws Exception {
		Host.menu();
		EqualActivity equal = Robolectric.buildActivity(EqualActivity.class).setup().get();
		Method next = EqualActivity.class.getDeclaredMethod("next"); // a new round, as a right answer starts
		next.setAccessible(true);
		for (int round = 0; round < 400; round++) { // each operator mix comes 25 to 50 times
			next.invoke(equal);
			assertNotNull(Arrays.toString(equal.operates) + " = " + equal.result, solve(equal));
		}
		TimerTool.getInstance().pauseTime();
	}

	/** Finds four digits whose left-to-right value is the target, or null. */
	private static int[] solve(EqualActivity equal) {
		// Counts i through all 9^4 = 6561 entries in base 9, with the first digit changing
		// fastest: i = 10 gives {2, 2, 1, 1}.
		for (int i = 0; i < 9 * 9 * 9 * 9; i++) {
			int[] d = { i % 9 + 1, i / 9 % 9 + 1, i / 81 % 9 + 1, i / 729 + 1 };
			if (value(equal.operates, d) == equal.result) {
				return d;
			}
		}
		return null;
	}

	private static int value(int[] ops, int[] d) {
		int v = d[0];
		for (int i = 0; i < 3; i++) {
			// Folds left to right with integer division, and the digits are never 0. For example,
			// ops {0, 2, 1} on 2, 3, 4, 1 gives ((2 + 3) × 4) - 1 = 19.
			v = ops[i] == 0 ? v + d[i + 1] : ops[i] == 1 ? v - d[i + 1] : ops[i] == 2 ? v * d[i + 1] : v / d[i + 1];
		}
		return v;
	}

	/** Taps the keys of the digits in order, one keypad row each, as the slots fill. */
	private static void type(EqualActivity equal, int[] digits) {
		for (int i = 0; i < digits.length; i++) {
			LinearLayout row = (LinearLayout) equal.llNums.getChildAt(i);
			// Row i of llNums serves slot i, and the child at digit - 1 within it is that digit's
			// key.
			Host.click(row.getChildAt(digits[i] - 1));
		}
	}

	private static void timeOutAndLeave(Activity activity) throws InterruptedException {
		Host.timeOut(activity);
		// The negative button of the time-out dialog leaves the screen.
		Host.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int background(View view) {
		// Compares backgrounds by the drawable resource each one was created from.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
