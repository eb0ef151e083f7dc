/*
 * Builds divisions from two factors 2 to 8, shown as product ÷ divisor with the other factor as
 * the answer. The four choices are consecutive entries of the sorted distinct products of 1..9 ×
 * 1..9.
 */
package org.vv.calc.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class Div1Calc extends Calc{
	int[] answers;
	public  Div1Calc(){
		
		List<Integer> list=new ArrayList<Integer>();
		for(int i=1;i<10;i++)
		{
			for(int j=1;j<10;j++)
			{
				if (list.contains(i*j)==false) {
					list.add(i*j);
				}
			}
		}
		Collections.sort(list, new MySort());
		answers=new int[list.size()];
		int index=0;
		for (int ans : list) {
			answers[index++]=ans;
		}
	}
	
	
	
	@Override
	public String getQuestion() {
		
		return num0  + " ÷ " + num1 + " = ?";
	}

	@Override
	public void next() {
		Random rand=new Random(System.currentTimeMillis());
		
		// Because every value from 1 to 9 is among the products, the answer's index is always
		// found, at answer - 1.
		num0=rand.nextInt(7)+2;
		num1=rand.nextInt(7)+2;
		int ans=num0*num1;
		int tmp=num0;
		num0=ans;
		this.rightAnswer=String.valueOf(tmp);
		int start=rand.nextInt(4)-3;
		int passNumber=0;
		for (int i = 0; i < answers.length; i++) {
			if (answers[i]==tmp) {
				passNumber=i;
				break;
			}
		}
		
		for (int i = 0; i < 4; i++) {
			
			// Keeps the window's first index from going below zero and pulls it back near the end
			// of the array.
			if(start+passNumber<0)
			{
				start=-passNumber;
			}
			else	if(passNumber==answers.length-1)
			{
				if (start>=-2)  {
					start=-3;
				}
			
			}
			else	if(passNumber==answers.length-2)
			{
				if (start>=-1)  {
					start=-2;
				}
			
			}
			else	if(passNumber==answers.length-3)
			{
				if (start>=0)  {
					start=-1;
				}
			
			}
			// Answer 5 sits at index 4, so start -2 gives 3, 4, 5, 6.
			this.options[i]=String.valueOf(answers[i+start+passNumber]);

		}
	}
	class MySort implements Comparator<Integer>
	{

		
		@Override
		public int compare(Integer lhs, Integer rhs) {
		
			return lhs>rhs?1:-1;
			
		}
	}

}
