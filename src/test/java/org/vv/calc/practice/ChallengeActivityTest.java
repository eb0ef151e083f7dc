/*
 * Plays the challenge screen from the menu. The tests wait out the countdown, type answers on the
 * digit keypad, and check that levels advance, that a time-out shows the score and a share
 * chooser, and that clearing the last level ends the round. They read and set the activity's calc,
 * level and rightCount fields to know the answers and to skip ahead.
 */
package org.vv.calc.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.vv.calc.support.Mix3Calc;
import org.vv.calc.support.Sub0Calc;

@RunWith(RobolectricTestRunner.class)
public class ChallengeActivityTest {
	/**
	 * Indexed by digit, so KEYS[c - '0'] is the key for character c.
	 */
	private static final int[] KEYS = { R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
			R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9 };

	@Test
	public void countdownLevelsTimeOutAndShare() throws Exception {
		Intent intent = Host.tap(Host.menu(), R.id.btn_challenge);
		ChallengeActivity challenge = Robolectric.buildActivity(ChallengeActivity.class, intent).setup().get();

		Host.click(challenge.findViewById(R.id.btn_start));
		countDownToTheGame(challenge);
		TextView level = challenge.findViewById(R.id.tv_level);
		assertEquals("Level 1", level.getText().toString());

		String question = ((TextView) challenge.findViewById(R.id.tv_question)).getText().toString();
		String answer = challenge.calc.getRightAnswer();
		// Raises the last digit by one, modulo 10. For example "19" becomes "10", so the answer
		// keeps its length but is wrong.
		String wrong = answer.substring(0, answer.length() - 1) + (answer.charAt(answer.length() - 1) - '0' + 1) % 10;
		type(challenge, wrong);
		// A wrong answer is still recorded in the history as the question followed by the typed
		// digits.
		assertEquals(question + wrong, ((TextView) challenge.findViewById(R.id.tv_history)).getText().toString());
		boolean cleared = false;
		// Per the assertion below, only the thirteenth answer moves the level from 1 to 2.
		for (int i = 0; i < 13; i++) { // a net 12 right
			Thread.sleep(2); // the generators seed from the clock
			answer = challenge.calc.getRightAnswer();
			// Clearing is tried once, on the first answer that has two or more digits. After one
			// digit and a clear the result field must be empty, and then the whole answer is
			// typed.
			if (!cleared && answer.length() > 1) {
				type(challenge, answer.substring(0, 1));
				Host.click(challenge.findViewById(R.id.btn_clear));
				assertEquals("", ((TextView) challenge.findViewById(R.id.tv_result)).getText().toString());
				cleared = true;
			}
			type(challenge, answer);
			assertEquals(i < 12 ? "Level 1" : "Level 2", level.getText().toString());
		}
		assertTrue(cleared);
		// Level 2 draws its questions from Sub0Calc, so the question on screen is a subtraction.
		assertTrue(challenge.calc instanceof Sub0Calc);
		assertTrue(((TextView) challenge.findViewById(R.id.tv_question)).getText().toString().contains(" - "));

		// A total time of 1 makes the round end soon, and waitUntil runs what the timer thread
		// posts until the score appears.
		TimerTool.getInstance().setTotalTime(1);
		TextView score = challenge.findViewById(R.id.tv_score);
		Host.waitUntil(() -> Host.shown(score));
		assertEquals("Level 2 , Good!", score.getText().toString());
		Host.click(challenge.findViewById(R.id.btn_share));
		Intent chooser = shadowOf(challenge).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("第2关"));
	}

	@Test
	public void countdownOutlivesAPauseAndClearingTheLastLevelEndsTheRound() throws Exception {
		ActivityController<ChallengeActivity> controller = Robolectric
				.buildActivity(ChallengeActivity.class, Host.tap(Host.menu(), R.id.btn_challenge)).setup();
		ChallengeActivity challenge = controller.get();
		Host.click(challenge.findViewById(R.id.btn_start));
		controller.pause().resume(); // the user leaves and comes back during the countdown
		countDownToTheGame(challenge);

		// Level 16 with rightCount 11 puts the next right answer at the step to level 17, which
		// uses Mix3Calc. Setting rightCount to 11 again lets one more answer clear that level.
		challenge.level = 16;
		challenge.calc.rightCount = 11;
		type(challenge, challenge.calc.getRightAnswer());
		assertEquals("Level 17", ((TextView) challenge.findViewById(R.id.tv_level)).getText().toString());
		assertTrue(challenge.calc instanceof Mix3Calc);
		challenge.calc.rightCount = 11;
		type(challenge, challenge.calc.getRightAnswer());
		TextView score = challenge.findViewById(R.id.tv_score);
		Host.waitUntil(() -> Host.shown(score) && Host.shown(challenge.findViewById(R.id.ll_start)));
	}

	private void countDownToTheGame(ChallengeActivity challenge) throws InterruptedException {
		TextView countDown = challenge.findViewById(R.id.tv_count_down);
		// The countdown runs on a timer thread, and its text reaches "0" only as waitUntil runs
		// its posts on the main looper.
		Host.waitUntil(() -> "0".equals(countDown.getText().toString()));
		Thread.sleep(100); // the countdown's timer thread stops itself after posting the start
		// Moves the main looper's clock ahead one second, so work posted with a delay runs and the
		// game panel appears.
		shadowOf(challenge.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(Host.shown(challenge.findViewById(R.id.ll_game)));
	}

	private void type(ChallengeActivity challenge, String digits) {
		for (char c : digits.toCharArray()) {
			// Only digit characters are expected here; any other character would index outside
			// KEYS.
			Host.click(challenge.findViewById(KEYS[c - '0']));
		}
	}
}
