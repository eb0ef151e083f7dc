/*
 * Holds four child Calc instances and lets next() pick one at random to generate each question.
 * The getters, options and verify() all go through the same index. This object keeps its own right
 * and wrong counts, which reset() zeroes.
 */
package org.vv.calc.support;

import java.util.Random;

//加减乘除混合运算
public class Mix1Calc extends Calc {
    /**
     * index points at the child that produced the current question. The getters and verify() rely
     * on it until the next call to next().
     */
    Calc[] calcs;
    int index;

    public Mix1Calc() {
        calcs = new Calc[4];
        calcs[0] = new Add1Calc();
        calcs[1] = new Sub1Calc();
        calcs[2] = new Mul2Calc();
        calcs[3] = new Div2Calc();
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
        index = new Random(System.currentTimeMillis()).nextInt(4);
        // Advances only the chosen child, then takes its options array reference as this object's
        // options.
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
        // The child decides correctness; the outcome is counted here, not in the child.
        if (calcs[index].verify(num)) {
            rightCount++;
            return true;
        } else {
            wrongCount++;
            return false;
        }
    }
}
