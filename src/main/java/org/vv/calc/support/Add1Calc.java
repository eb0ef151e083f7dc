/*
 * Makes addition questions whose sum is at most 100. next() picks the sum and a first addend no
 * larger than it, works out the second addend, and fills four options around the right answer.
 * getQuestion shows the current pair.
 */
package org.vv.calc.support;

import java.util.Random;

//100以内加法随机题
public class Add1Calc extends Calc {

	@Override
	public String getQuestion() {
		return num0 + " + " + num1 + " = ?";
	}

	@Override
	public void next() {
		// Seeded from the clock, so two calls within the same millisecond produce the same
		// question.
		Random rand = new Random(System.currentTimeMillis());
		int max = 101;
		// ans is 1..100 and num0 is 0..99, swapped so num0 is at most ans.
		int ans = rand.nextInt(max - 1) + 1;

		num0 = rand.nextInt(max - 1);
		// Swaps without a temporary variable: with ans 30 and num0 70, num0 becomes 40, then ans
		// becomes 70, then num0 becomes 30.
		if (num0 > ans) {
			num0 = num0 - ans;
			ans = ans + num0;
			num0 = ans - num0;
		}
		num1 = ans - num0;
		this.rightAnswer = String.valueOf(ans);
		fillOptions(options, ans, rand);
	}

	/**
	 * A window of four consecutive values that always holds ans, made the way Add0Calc makes
	 * its options: those below ans and over 30 drop by 9, those above it and under 70 rise by 9.
	 */
	static void fillOptions(String[] options, int ans, Random rand) {
		// start is -3..0. For ans 50 with start -1, the values 49, 50, 51 and 52 become 40, 50, 60
		// and 61.
		int start = rand.nextInt(4) - 3;
		for (int i = 0; i < 4; i++) {
			int answer = ans + start + i;
			if (answer > 30 && answer < ans) {
				options[i] = String.valueOf(answer - 9);
			} else if (answer < 70 && answer > ans) {
				options[i] = String.valueOf(answer + 9);
			} else {
				options[i] = String.valueOf(answer);
			}
		}
	}

}
