/*
 * Runs each question generator repeatedly for 60 ms and checks what it produces: every generator
 * must give four options that include its answer, TuiHardCalc4 must follow its number rule and
 * Sub0Calc must stay within its range.
 */
package org.vv.calc.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class GeneratorsTest {
	private static final String[] CATALOGUE = { "Add0Calc", "Add1Calc", "Add2Calc", "Sub0Calc",
			"Sub1Calc", "Sub2Calc", "Mul1Calc", "Mul2Calc", "Mul3Calc", "Mul4Calc", "Mul5Calc",
			"Mul6Calc", "Mul7Calc", "Mul8Calc", "Mul9Calc", "Mul10Calc", "Div1Calc", "Div2Calc",
			"Div3Calc", "Div4Calc", "Mix0Calc", "Mix1Calc", "Mix2Calc", "Mix3Calc", "Binary0Calc",
			"EqualAdd10Calc", "EqualSub10Calc", "EqualAddSub10Calc", "TuiEasyCalc1", "TuiEasyCalc2",
			"TuiEasyCalc3", "TuiEasyCalc4", "TuiEasyCalc5", "TuiEasyCalc6", "TuiEasyCalc7",
			"TuiHardCalc4", "TuiHardCalc5", "TuiMixEasyCalc" };

	@Test
	public void everyGeneratorOffersFourOptionsHoldingItsAnswer() throws Exception {
		for (String name : CATALOGUE) {
			// Every class in the list is made through its no-argument constructor, so each needs
			// one.
			Calc calc = (Calc) Class.forName("org.vv.calc.support." + name).newInstance();
			long end = System.currentTimeMillis() + 60;
			while (System.currentTimeMillis() < end) {
				calc.next();
				// The question and options go into every assertion message, so a failure shows the
				// generated case.
				String question = name + " " + calc.getQuestion() + " " + Arrays.toString(calc.getOptions());
				assertEquals(question, 4, calc.getOptions().length);
				assertTrue(question, Arrays.asList(calc.getOptions()).contains(calc.getRightAnswer()));
			}
		}
	}

	@Test
	public void tuiHardCalc4TermsFollowTheRuleForwardOrBackward() {
		TuiHardCalc4 calc = new TuiHardCalc4();
		long end = System.currentTimeMillis() + 60;
		while (System.currentTimeMillis() < end) {
			calc.next();
			String question = calc.getQuestion();
			// Assumes the first four comma-separated pieces are plain integers; parseInt throws on
			// anything else.
			String[] shown = question.split(",");
			int[] t = new int[5];
			for (int i = 0; i < 4; i++) {
				t[i] = Integer.parseInt(shown[i]);
			}
			t[4] = Integer.parseInt(calc.getRightAnswer());
			boolean forward = true, backward = true;
			// Each term is the product of the two before it minus one, read forward or from the
			// end; for example 2,3,5,14,69 holds forward since 3×2-1=5, 5×3-1=14 and 14×5-1=69.
			for (int i = 2; i < 5; i++) {
				forward &= t[i] == t[i - 1] * t[i - 2] - 1;
				backward &= t[4 - i] == t[5 - i] * t[6 - i] - 1;
			}
			assertTrue(question + calc.getRightAnswer(), forward || backward);
		}
	}

	@Test
	public void sub0CalcSubtractsWithinTwentyAndNeverGoesNegative() {
		Sub0Calc calc = new Sub0Calc();
		long end = System.currentTimeMillis() + 60;
		while (System.currentTimeMillis() < end) {
			calc.next();
			int answer = Integer.parseInt(calc.getRightAnswer());
			// The question must read "a - b = ?" with the generator's own numbers.
			assertEquals(calc.getNum0() + " - " + calc.getNum1() + " = ?", calc.getQuestion());
			assertEquals(calc.getNum0() - calc.getNum1(), answer);
			// The answer is never negative and the first number never exceeds 20.
			assertTrue(answer >= 0 && calc.getNum0() <= 20);
		}
	}
}
