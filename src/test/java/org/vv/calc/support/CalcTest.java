/*
 * Checks the scoring part of Calc: verify counts each answer as right or wrong, and saveScore
 * writes to the "score0" preferences only when the new score is not lower than the one stored.
 */
package org.vv.calc.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalcTest {

	@Test
	public void verifyCountsRightAndWrong() {
		Calc calc = new Add0Calc();
		calc.next();
		assertTrue(calc.verify(calc.getRightAnswer()));
		assertFalse(calc.verify(calc.getRightAnswer() + "1"));
		// Empty input counts as a wrong answer, making two wrong against one right.
		assertFalse(calc.verify(""));
		assertEquals(1, calc.getRightCount());
		assertEquals(2, calc.getWrongCount());
		calc.reset();
		assertEquals(0, calc.getRightCount() + calc.getWrongCount());
	}

	@Test
	public void saveScoreKeepsAnEqualOrHigherScoreAndRefusesALowerOne() {
		Context context = RuntimeEnvironment.getApplication();
		Calc calc = new Add0Calc();
		calc.rightCount = 8;
		calc.wrongCount = 2;
		// The second identical save also returns true, so an equal score is accepted.
		assertTrue(calc.saveScore(context, "k"));
		assertTrue(calc.saveScore(context, "k"));
		calc.rightCount = 1;
		// A lower score is refused and leaves "128.00,8,2" as stored.
		assertFalse(calc.saveScore(context, "k"));
		assertEquals("128.00,8,2", context.getSharedPreferences("score0", Context.MODE_PRIVATE).getString("k", ""));
		calc.rightCount = 9;
		calc.wrongCount = 1;
		// 9 right and 1 wrong beats the stored 8 and 2 and overwrites it.
		assertTrue(calc.saveScore(context, "k"));
		assertEquals("162.00,9,1", context.getSharedPreferences("score0", Context.MODE_PRIVATE).getString("k", ""));
	}
}
