/*
 * Mixes seven easy sequence generators. next() picks one at random, lets it build a question and
 * takes its options array, and the question, answer and number getters then read from that pick.
 * Answers are checked by the picked generator, while the right and wrong tallies kept here count
 * across all picks.
 */
package org.vv.calc.support;

import java.util.Random;

public class TuiMixEasyCalc extends Calc {
    Calc[]       calcs = new Calc[7];

    int               index;


    public TuiMixEasyCalc() {
        calcs[0] = new TuiEasyCalc1();
        calcs[1] = new TuiEasyCalc2();
        calcs[2] = new TuiEasyCalc3();
        calcs[3] = new TuiEasyCalc4();
        calcs[4] = new TuiEasyCalc5();
        calcs[5] = new TuiEasyCalc6();
        calcs[6] = new TuiEasyCalc7();
    }

    @Override
    public int getNum0() {
        return calcs[index].getNum0();
    }

    @Override
    public int getNum1() {
        return calcs[index].getNum1();
    }

    @Override
    public String getQuestion() {
        return calcs[index].getQuestion();
    }

    @Override
    public String getRightAnswer() {
        return calcs[index].getRightAnswer();
    }

    @Override
    public void next() {
        // An index of 0 to 6 selects the generator that every getter uses until the next call.
        index = new Random(System.currentTimeMillis()).nextInt(7);
        calcs[index].next();
        // Only the array reference is copied, so the options here are the picked generator's own
        // array.
        options = calcs[index].options;
    }

    @Override
    public void reset() {
        // Only this object's tallies are cleared.
        rightCount = 0;
        wrongCount = 0;

    }


    @Override
    public boolean verify(String result) {

        boolean isSuccess;
        if (calcs[index].verify(result)) {
            rightCount++;
            isSuccess = true;
        } else {
            wrongCount++;
            isSuccess = false;
        }

        return isSuccess;

    }

}
