/*
 * Builds balance questions a + b = c + ? with a + b at most 10. c is drawn from 1 to a + b - 1 and
 * must differ from both addends, so the answer is at least 1. getQuestion places the blank before
 * or after c at random on each call.
 */
package org.vv.calc.support;

import java.util.Random;

public class EqualAdd10Calc extends Calc {
	int num2;
	@Override
	public String getQuestion() {
		// Seeded from the clock, so calls within the same millisecond pick the same layout.
		Random t=new Random(System.currentTimeMillis());
		int r=t.nextInt(2);
		if (r==0) {
			return num0 + " + " + num1+ " = " + num2 + " + ?";
		}
		return num0 + " + " + num1+ " = ? + " + num2;
	}

	@Override
	public void next() {
		Random rand = new Random(System.currentTimeMillis());
		int max = 10;
		num0=rand.nextInt(max-1)+1 ;
		num1=rand.nextInt(max-num0)+1 ;
		// pairs whose sum leaves no num2 different from both addends are redrawn
		while ((num0==1&&num1<3)||(num0==2&&num1==1)) {
			num1=rand.nextInt(max-num0)+1;
		}
		
		// For 3 + 4, num2 is drawn from 1 to 6 and redrawn while it equals 3 or 4.
		num2=rand.nextInt(num0+num1-1)+1 ;
		while (num2==num0||num2==num1) {
			num2=rand.nextInt(num0+num1-1)+1 ;
		}
		
		int ans=num0+num1-num2;
		this.rightAnswer=String.valueOf(ans);
		
		
		int start=rand.nextInt(4)-3;

		for (int i = 0; i < 4; i++) {

			int answer = ans + start+i;
			// Options outside 1 to 9 are shifted by 4: ans 1 with start -3 gives 2, 3, 4, 1, and
			// ans 9 with start 0 gives 9, 6, 7, 8.
			if (answer <=0) {
				this.options[i] = String.valueOf(answer+4);
			} else if (answer >=max) {
				this.options[i] = String.valueOf(answer-4);
			} else {
				this.options[i] = String.valueOf(answer);
			}
		}
	}
	
	
}
