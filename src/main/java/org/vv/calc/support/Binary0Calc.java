/*
 * Makes two-number additions with a sum from 1 to 20 and four answer choices, using the same swap
 * and option spacing as the plain addition generator.
 */
package org.vv.calc.support;

import java.util.Random;

public class Binary0Calc extends Calc {



	@Override
	public String getQuestion() {
		return num0 + " + " + num1  + " = ?";
	}

	@Override
	public void next() {
		Random rand=new Random(System.currentTimeMillis());
		int max=21;
		int ans=rand.nextInt(max-1)+1;
		
		num0=rand.nextInt(max-1);
		if (num0>ans) {
			num0=num0-ans;
			ans=ans+num0;
			num0=ans-num0;
		}
		num1=ans-num0;
		this.rightAnswer=String.valueOf(ans);
	
		// Start is in -3..0, so the window ans+start to ans+start+3 always contains the sum.
		int start=rand.nextInt(4)-3;
		for (int i = 0; i < 4; i++) {
			
			int answer=ans+start+i;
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
