/*
 * Makes subtraction questions with a first number from 1 to 20, and reuses Add1Calc's option
 * window for the four choices.
 */
package org.vv.calc.support;

import java.util.Random;

//20以内减法随机题
public class Sub0Calc extends Calc {

	@Override
	public String getQuestion() {
		return num0 + " - " + num1 + " = ?";
	}

	@Override
	public void next() {
		// Seeded from the clock, as in Add1Calc.
		Random rand = new Random(System.currentTimeMillis());
		// num0 is 1..20 and num1 is 0..num0, so the answer is never negative.
		num0 = rand.nextInt(20) + 1;
		num1 = rand.nextInt(num0 + 1);
		int ans = num0 - num1;
		this.rightAnswer = String.valueOf(ans);
		Add1Calc.fillOptions(options, ans, rand);
	}

}
