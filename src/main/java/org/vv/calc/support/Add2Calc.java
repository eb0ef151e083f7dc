/*
 * Makes three-number additions with a sum from 11 to 96, plus four answer choices around it.
 */
package org.vv.calc.support;

import java.util.Random;

public class Add2Calc extends Calc {
	int num2;
	@Override
	public String getQuestion() {

		return num0 + " + " + num1+ " + " + num2 + " =";
	}

	@Override
	public void next() {
		Random rand = new Random(System.currentTimeMillis());
		int max = 98;
		int ans = rand.nextInt(max-12) + 11;

		// Same arithmetic swap as a two-number sum, so num1 = ans - num0 is never negative.
		num0 = rand.nextInt(max-12)+3 ;
		if (num0 > ans) {
			num0 = num0 - ans;
			ans = ans + num0;
			num0 = ans - num0;
		}
		num1 = ans - num0;
		this.rightAnswer = String.valueOf(ans);
		
		// Splits the larger addend into two positive parts: num0 10 and num1 30 give num2 from 1
		// to 29.
		if(num1>num0)
		{
			num2=rand.nextInt(num1-1)+1;
			num1=num1-num2;
		}
		else
		{
			num2=rand.nextInt(num0-1)+1;
			num0=num0-num2;
		}
		
		int start = rand.nextInt(4) - 3;

		for (int i = 0; i < 4; i++) {

			// Options below the sum and above 30 drop by 9, and those above it and below 70 rise
			// by 9: ans 50 with start -2 gives 39, 40, 50, 60.
			int answer = ans + start + i;
			if (answer > 30 && answer < ans) {
				this.options[i] = String.valueOf(answer - 9);
			} else if (answer < 70 && answer > ans) {
				this.options[i] = String.valueOf(answer + 9);
			} else {
				this.options[i] = String.valueOf(answer);
			}

		}
	}


}
