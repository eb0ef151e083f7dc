/*
 * Generates products of two two-digit numbers that share a tens digit and whose units sum to 10,
 * such as 41 × 49. It fills four options around the product with mixed steps of 10 and 100.
 */
package org.vv.calc.support;

import java.util.Random;

//整十 十位相同、个位互补的两位数相乘 如41*49
public class Mul5Calc extends Calc {

    //31*39
    @Override
    public String getQuestion() {
        return num0 + " × " + num1 + " = ?";
    }

    @Override
    public void next() {
        Random random = new Random(System.currentTimeMillis());

        int ten = random.nextInt(9) + 1;
        int one = random.nextInt(9) + 1;
        // one is from 1 to 9, so 10 - one is too. With one 5, both factors are equal, for example
        // 35 × 35.
        num0 = ten * 10 + one;
        num1 = ten * 10 + (10 - one);

        rightAnswer = String.valueOf(num0 * num1);
        int start = random.nextInt(4) - 3;//-3 -2 -1 0
        for (int i = 0; i < 4; i++) {
            // Each option picks a step of 100 or 10 on its own, and the offset-0 option is the
            // product either way. For example, 41 × 49 = 2009 with start -3 could give 1709, 1989,
            // 1999, 2009.
            if (random.nextInt(2) == 0) {
                int value = Integer.valueOf(rightAnswer) + (i + start) * 100;
                options[i] = String.valueOf(value);
            } else {

                int value = Integer.valueOf(rightAnswer) + (i + start) * 10;
                options[i] = String.valueOf(value);
            }
        }
    }
}
