/*
 * Generates questions of the form a - b = c - ?, where a and b are from 1 to 9 and a is not below
 * b. It then picks a c and the blank that make both sides equal, and fills four options.
 * getQuestion() reads the fields that next() sets.
 */
package org.vv.calc.support;

import java.util.Random;

//将十以内的减法装换为等式 如6-5=8-? 即 6-5=8-7
public class EqualSub10Calc extends Calc {
    int num2;

    //6-5=8-7
    @Override
    public String getQuestion() {
        return num0 + " - " + num1 + " = " + num2 + " - ?";
    }

    @Override
    public void next() {
        Random random = new Random(System.currentTimeMillis());

        //num0为1-9
        num0 = random.nextInt(9) + 1;

        //safety num1 not more 10
        if (num0 == 9)
            num1 = random.nextInt(7) + 2;
        else
            num1 = random.nextInt(9) + 1;

        //num0 大于num1
        if (num0 < num1) {
            // Swaps the two values by adding and subtracting, so num0 ends up the larger. For
            // example, 3 and 7 become 7 and 3.
            num0 += num1;
            num1 = num0 - num1;
            num0 -= num1;
        }

        // d is the left side's value. With the ordering above it runs from 0 to 7, so min is at
        // least 2.
        int d = Math.abs(num0 - num1);
        //num2的取值范围
        int min = 9 - d;
        // Truncating d + random × (9 - d) gives num2 from d to 8, so the blank num2 - d is never
        // negative. For example, 7 - 4 = 8 - ? gives d 3 and answer 5.
        num2 = (int) (d + Math.random() * (min));
        rightAnswer = String.valueOf(num2 - num0 + num1);
        int start = random.nextInt(4) - 3;//-3 -2 -1 0
        // The options come from the same answer-plus-start window as the answer's, shifted by 4
        // when a value leaves 0..9.
        for (int i = 0; i < 4; i++) {
            int value = Integer.valueOf(rightAnswer) + start + i;
            //是否小于0
            if (value < 0)
                options[i] = String.valueOf(value + 4);
                //是否大于9
            else if (value > 9)
                options[i] = String.valueOf(value - 4);
            else
                options[i] = String.valueOf(value);
        }
    }

    public void swap(int x, int y) {
        x = x + y;
        y = x - y;
        x = x - y;
    }
}
