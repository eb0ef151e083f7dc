/*
 * Shared base for question generators: next() fills the numbers, rightAnswer and the four options.
 * verify() checks a chosen string against rightAnswer and tallies right and wrong answers.
 * getScore() and saveScore() turn those tallies into a best score stored per key.
 */
package org.vv.calc.support;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class Calc{
	int num0;
	int num1;
	String rightAnswer;
	public int rightCount;
	public int wrongCount;
	String[] options = new String[4];
	
	public int getNum0() {
		return num0;
	}
	public int getNum1() {
		return num1;
	}
	public String[] getOptions() {
		return options;
	}
	public abstract String getQuestion();

	public String getRightAnswer() {
		return rightAnswer;
	}
	
	public int getRightCount() {
		return rightCount;
	}
	
	public float getScore()
	{
		int total=rightCount+wrongCount;
		// 8 right and 2 wrong gives 0.8 × 160 = 128; with no answers the total is 0 and the float
		// division gives NaN.
		float usedSeconds=(rightCount-wrongCount)*10+100;
		float score=(rightCount*1.0f/total)*usedSeconds;
		return score;
	}
	
	public int getWrongCount() {
		return wrongCount;
	}
	public abstract void next();

	public void reset()
	{
		rightCount=0;
		wrongCount=0;
	}
	
	public boolean  saveScore(Context ctx, String key)
	{
		boolean newScore=true;

		float score=getScore();
		SharedPreferences preferences=ctx.getSharedPreferences("score0", Context.MODE_PRIVATE);
		String oldValue=preferences.getString(key, "");
		// Stored as "score,right,wrong" and compared on the first field only; an equal or higher
		// score overwrites it, while a lower one returns false without writing.
		if ("".equals(oldValue)==false)
		{
			String[] old=oldValue.split(",");
			float os=Float.parseFloat(old[0]);
			if (!(os<=score))
			{
				newScore=false;
				return newScore;
			}
		}
		SharedPreferences.Editor edt=preferences.edit();
		edt.putString(key, String.format("%.2f", score)+","+rightCount+","+wrongCount);
		edt.commit();
		
		return newScore;
	}
	
	public boolean   verify( String answer)
	{

		boolean result=false;
		// Exact string match; a null answer throws here.
		if (answer.equals(this.rightAnswer)) {
     			this.rightCount++;
     			result=true;
		}
		else {
			this.wrongCount++;
			result=false;
		}
		
		return result;
	}

}
