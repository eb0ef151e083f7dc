/*
 * Generates 11 × a four-digit number from 1000 to 9999. The options are the product plus 10 ×
 * (start..start+3), with start from -3 to 0, so the product is always included.
 */
package org.vv.calc.support;

import java.util.Random;

//整十 11乘一个四位数
public class Mul9Calc extends Calc {

    @Override
    public String getQuestion() {
        return num0 + " × " + num1 + " = ?";
    }

    @Override
    public void next() {
        Random random = new Random(System.currentTimeMillis());
        num0 = 11;
        num1 = random.nextInt(9000) + 1000;
        rightAnswer = String.valueOf(num0 * num1);
        int start = random.nextInt(4) - 3;//-3 -2 -1 0
        for (int i = 0; i < 4; i++) {
            int value = Integer.valueOf(rightAnswer) + (i + start) * 10;
            options[i] = String.valueOf(value);
        }
    }
}
