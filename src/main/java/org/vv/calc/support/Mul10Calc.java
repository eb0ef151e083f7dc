/*
 * Generates num0 × num1 with num0 from 9 to 19 and num1 from 100 to 999. The four options are the
 * product plus 10 × (start..start+3), with start from -3 to 0, so the product is always one of
 * them.
 */
package org.vv.calc.support;

import java.util.Random;

//整十 两位数*三位数
public class Mul10Calc extends Calc {

    @Override
    public String getQuestion() {
        return num0 + " × " + num1 + " = ?";
    }

    @Override
    public void next() {
        Random random = new Random(System.currentTimeMillis());
        num0 = random.nextInt(11) + 9;
        num1 = random.nextInt(900) + 100;
        rightAnswer = String.valueOf(num0 * num1);
        int start = random.nextInt(4) - 3;//-3 -2 -1 0
        for (int i = 0; i < 4; i++) {
            int value = Integer.valueOf(rightAnswer) + (i + start) * 10;
            options[i] = String.valueOf(value);
        }
    }
}
