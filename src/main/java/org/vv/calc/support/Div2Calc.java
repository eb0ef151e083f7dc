/*
 * Builds divisions with quotient 21 to 96 and divisor 2 to 9, with four choices spaced by 10
 * around the quotient.
 */
package org.vv.calc.support;

import java.util.Random;

public class Div2Calc extends Calc{

	
	
	@Override
	public String getQuestion() {
		
		return num0  + " ÷ " + num1 + " = ?";
	}

	@Override
	public void next() {
		Random rand=new Random(System.currentTimeMillis());
			


		num0=rand.nextInt(100-24)+21;
		num1=rand.nextInt(10-2)+2;
		int ans=num0*num1;
		int tmp=num0;
		num0=ans;
		this.rightAnswer=String.valueOf(tmp);
		int start=rand.nextInt(4)-3;
		
		for (int i = 0; i < 4; i++) {
	
			// Quotient 45 with start -1 gives 35, 45, 55, 65.
			this.options[i]=String.valueOf(tmp+(start+i)*10);

		}
	}

}
