/*
 * Checks the two 24 solvers against the evaluator: each answer they give must evaluate to 24, an
 * unsolvable set gives none, and cancel ends a running Calc24 search with "" as its expression.
 */
package org.vv.calc.twentyfour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SolversTest {
	private final Calculator calculator = new Calculator();

	@Test
	public void bothSolversFindTwentyFourOrNothing() {
		int[][] solvable = { { 3, 5, 2, 1 }, { 9, 9, 6, 2 }, { 1, 2, 3, 4 }, { 3, 3, 8, 8 } }; // 8/(3-8/3)
		Calc24 calc24 = new Calc24();
		Calc24Fast fast = new Calc24Fast();
		for (int[] n : solvable) {
			calc24.calculate(n[0], n[1], n[2], n[3]);
			fast.return24(n[0], n[1], n[2], n[3]);
			// Answers are checked by evaluating them, with a 1e-6 tolerance because a case like
			// 8/(3-8/3) goes through thirds.
			assertEquals(24.0, calculator.calculate(fast.results.get(0)), 1e-6);
			assertEquals(24.0, calculator.calculate(calc24.getExpr()), 1e-6);
		}
		// 1,1,1,1 has no solution: Calc24 leaves a null expression and Calc24Fast an empty result
		// list.
		calc24.calculate(1, 1, 1, 1);
		assertNull(calc24.getExpr());
		fast.return24(1, 1, 1, 1);
		assertTrue(fast.results.isEmpty());
	}

	@Test
	public void cancelEndsARunningCalculationWithEmptyText() throws Exception {
		Calc24 calc24 = new Calc24();
		Thread worker = new Thread(() -> {
			// A finished search on 1,1,1,1 gives null, so the worker keeps running until a search
			// ends through cancel with a non-null expression.
			do {
				calc24.calculate(1, 1, 1, 1); // no answer, so each run searches everything
			} while (calc24.getExpr() == null);
		});
		worker.start();
		// cancel is called again and again until the worker stops, so a cancel that arrives
		// between runs is followed by another.
		while (worker.isAlive()) {
			calc24.cancel();
		}
		assertEquals("", calc24.getExpr());
	}
}
