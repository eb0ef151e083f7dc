/*
 * Generates questions of the form a + b = c - ? together with four answer options, where the blank
 * equals c minus the left-hand sum. next() sets every field that getQuestion() reads, so it must
 * run first.
 */
package org.vv.calc.support;

import java.util.Random;

//等号两边同加减10以内数 例1+2=5-?
public class EqualAddSub10Calc extends Calc {
    int num2;

    //1+2=5-?
    @Override
    public String getQuestion() {
        return num0 + " + " + num1 + " = " + num2 + " - ?";
    }

    @Override
    public void next() {
        Random random = new Random(System.currentTimeMillis());
        //num0不能超过3
        num0 = random.nextInt(4);
        //num0+num1不超过8
        num1 = random.nextInt(9 - num0);
        //num2大于num0+num1且不超过9
        num2 = random.nextInt(9 - num0 - num1) + num0 + num1 + 1;
        // num2 runs from num0 + num1 + 1 up to 9, so this answer is always 1 to 9.
        rightAnswer = String.valueOf(num2 - (num0 + num1));
        // start is -3 to 0, so the four values always include the answer. Values outside 0..9
        // shift by 4: an answer of 1 with start -3 gives -2, -1, 0, 1, which become 2, 3, 0, 1.
        int start = random.nextInt(4) - 3;
        for (int i = 0; i < 4; i++) {
            int value = Integer.valueOf(rightAnswer) + start + i;
            if (value < 0)
                options[i] = String.valueOf(value + 4);
            else if (value > 9)
                options[i] = String.valueOf(value - 4);
            else
                options[i] = String.valueOf(value);
        }
    }
}
