/*
 * Generates num0 × num1, where num0 has tens digit t and units digit 10 - t (for example 37) and
 * num1 repeats one digit (for example 44). The options are the product plus 10 × (start..start+3),
 * with start from -3 to 0.
 */
package org.vv.calc.support;

import java.util.Random;

//整十 两位数乘一个首尾对称的两位数
public class Mul7Calc extends Calc {

    @Override
    public String getQuestion() {
        return num0 + " × " + num1 + " = ?";
    }

    @Override
    public void next() {
        Random random = new Random(System.currentTimeMillis());
        int ten = random.nextInt(9) + 1;
        num0 = ten * 10 + (10 - ten);
        int one = random.nextInt(9) + 1;
        num1 = one + one * 10;
        rightAnswer = String.valueOf(num0 * num1);
        int start = random.nextInt(4) - 3;//-3 -2 -1 0
        for (int i = 0; i < 4; i++) {
            int value = Integer.valueOf(rightAnswer) + (i + start) * 10;
            options[i] = String.valueOf(value);
        }
    }
}
