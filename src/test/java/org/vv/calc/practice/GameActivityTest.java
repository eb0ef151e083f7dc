/*
 * Plays one quiz round from the menu's first row. The test dismisses the rules dialog, answers
 * once right and once wrong, lets the time run out, and leaves through the result dialog. It then
 * hands the GAME_OVER result back to the menu and checks that the row shows the new score.
 */
package org.vv.calc.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void roundFromTheMenuScoresTimesOutAndShowsOnTheRow() throws Exception {
		MainActivity main = Host.menu();
		Intent intent = Host.tapRow(main, 0);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();

		AlertDialog rules = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The rules dialog appears on start and carries its own view.
		assertTrue(shadowOf(rules).getView() != null);
		Host.click(rules.getButton(DialogInterface.BUTTON_POSITIVE));
		Host.idle();
		TextView question = game.findViewById(R.id.tv_question);
		assertTrue(question.getText().toString().endsWith("= ?"));

		Host.click(option(game, true));
		Host.click(option(game, false));
		TextView info = game.findViewById(R.id.tv_info);
		assertEquals("答对：1，答错：1", info.getText().toString());
		assertTrue(TimerTool.getInstance().getSurplusTime() <= 55);

		TimerTool.getInstance().setTotalTime(1);
		// Compares by identity with the rules dialog, because the result dialog is a new one.
		Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != rules);
		AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(rules, result);
		assertEquals("答对1题，答错1题。有进步，继续加油！", shadowOf(result).getMessage().toString());
		// The options are disabled once the round has ended.
		assertFalse(game.findViewById(R.id.tv_option0).isEnabled());

		Host.click(result.getButton(DialogInterface.BUTTON_NEGATIVE));
		Host.idle();
		assertTrue(game.isFinishing());
		// 8192 is MainActivity's GAME_OVER, and handing it back makes the menu reload the scores
		// and redraw.
		assertEquals(8192, shadowOf(game).getResultCode());
		shadowOf(main).receiveResult(intent, 8192, null);
		Host.idle();
		ListView list = main.findViewById(R.id.lv_catelog);
		// Row 0 is Add0Calc, so its score text comes from the score just saved under that key.
		assertEquals("答对1，答错1",
				((TextView) list.getChildAt(0).findViewById(R.id.tv_score)).getText().toString());
	}

	/** The option box that holds the right answer, or one that doesn't. */
	private TextView option(GameActivity game, boolean right) {
		int[] ids = { R.id.tv_option0, R.id.tv_option1, R.id.tv_option2, R.id.tv_option3 };
		for (int id : ids) {
			TextView option = game.findViewById(id);
			// A box counts as right only when its text exactly matches calc's answer string. If no
			// box qualifies, the test fails.
			if (option.getText().toString().equals(game.calc.getRightAnswer()) == right) {
				return option;
			}
		}
		throw new AssertionError("no such option");
	}
}
