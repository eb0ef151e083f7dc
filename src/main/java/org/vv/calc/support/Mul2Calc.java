/*
 * Generates num0 × num1 with num0 from 21 to 96 and num1 from 2 to 9. The four options step by 10
 * from product + 10 × start, with start from -3 to 0, so the product is always among them.
 */
package org.vv.calc.support;

import java.util.Random;

//整十 两位数*一位数
public class Mul2Calc extends Calc {
    @Override
    public String getQuestion() {
        return num0 + " × " + num1 + " = ?";
    }

    @Override
    public void next() {
        Random random = new Random(System.currentTimeMillis());
        num0 = random.nextInt(76) + 21;
        num1 = random.nextInt(8) + 2;
        rightAnswer = String.valueOf(num0 * num1);
        int start = random.nextInt(4) - 3;//-3 -2 -1 0
        for (int i = 0; i < 4; i++) {
            int value = Integer.valueOf(rightAnswer) + (i + start) * 10;
            options[i] = String.valueOf(value);
        }
    }
}
