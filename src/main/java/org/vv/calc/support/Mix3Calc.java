/*
 * Picks one of two child Calc instances at random in next() and forwards the question, answer,
 * numbers and verify() to it through index. Options are taken from the chosen child's array after
 * it advances. The right and wrong counts live on this object and are reset by reset().
 */
package org.vv.calc.support;

import java.util.Random;

//三数乘法 除法随机题
public class Mix3Calc extends Calc {
    /**
     * index holds 0 or 1 and must keep naming the child that made the current question.
     */
    Calc[] calcs;
    int index;

    public Mix3Calc() {
        calcs = new Calc[2];
        calcs[0] = new Mul4Calc();
        calcs[1] = new Div4Calc();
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
        //产生随机题
        index = new Random(System.currentTimeMillis()).nextInt(2);
        // Only the selected child is advanced, and its options array reference becomes this
        // object's options.
        calcs[index].next();
        //传递选项
        options = calcs[index].options;
    }

    @Override
    public void reset() {
        rightCount = 0;
        wrongCount = 0;
    }

    @Override
    public boolean verify(String num) {
        // Correctness comes from the child; this object counts the result.
        if (calcs[index].verify(num)) {
            rightCount++;
            return true;
        } else {
            wrongCount++;
            return false;
        }
    }
}
