/*
 * Builds divisions where both the quotient and the divisor run from 21 to 96, with four choices
 * spaced by 10.
 */
package org.vv.calc.support;

import java.util.Random;

public class Div3Calc extends Calc{

	
	
	@Override
	public String getQuestion() {
		
		return num0  + " ÷ " + num1 + " = ?";
	}

	@Override
	public void next() {
		Random rand=new Random(System.currentTimeMillis());
			


		num0=rand.nextInt(100-24)+21;
		num1=rand.nextInt(100-24)+21;
		int ans=num0*num1;
		int tmp=num0;
		num0=ans;
		this.rightAnswer=String.valueOf(tmp);
		int start=rand.nextInt(4)-3;
		
		for (int i = 0; i < 4; i++) {
	
			// Start in -3..0 keeps the quotient among the four choices.
			this.options[i]=String.valueOf(tmp+(start+i)*10);

		}
	}

}
