/*
 * Makes two-number additions with a sum from 1 to 20, plus four answer choices around the sum.
 */
package org.vv.calc.support;

import java.util.Random;

public class Add0Calc extends Calc {

	@Override
	public String getQuestion() {
		
		return num0  + " + " + num1 + " = ?";
	}

	@Override
	public void next() {
		Random rand=new Random(System.currentTimeMillis());
		int max=21;
		int ans=rand.nextInt(max-1)+1;
		
		num0=rand.nextInt(max-1);
		// Arithmetic swap keeping num0 no larger than the sum: ans 5 and num0 12 become num0 5,
		// ans 12, num1 7.
		if (num0>ans) {
			num0=num0-ans;
			ans=ans+num0;
			num0=ans-num0;
		}
		num1=ans-num0;
		this.rightAnswer=String.valueOf(ans);
		int start=rand.nextInt(4)-3;
		
		for (int i = 0; i < 4; i++) {
			
			int answer=ans+start+i;
			// With sums of at most 20 the first branch never fires, and every option above the sum
			// is raised by 9: ans 10 with start -1 gives 9, 10, 20, 21.
			if (answer>30&&answer<ans)
			{
				this.options[i]=String.valueOf(answer-9);
			}
			else if (answer<70&&answer>ans)
			{
				this.options[i]=String.valueOf(answer+9);
			}
			else
			{
				this.options[i]=String.valueOf(answer);
			}
		
		}
	}

}
