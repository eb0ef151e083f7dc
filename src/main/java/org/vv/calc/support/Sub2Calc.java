/*
 * Generates x - y - z questions whose answer is the first random draw, from 3 to 32. num0 is
 * rebuilt as the sum of all three draws, and next() also fills four options around the answer.
 */
package org.vv.calc.support;

import java.util.Random;

//连减两个数
public class Sub2Calc extends Calc {
    int num2;

    @Override
    public String getQuestion() {
        return num0 + " - " + num1 + " - " + num2 + " =";
    }

    @Override
    public void next() {
        //random
        Random random = new Random(System.currentTimeMillis());
        num0 = random.nextInt(30) + 3;
        num1 = random.nextInt(30) + 3;
        num2 = random.nextInt(30) + 3;
        //num0换成三数之和，答案为原来的num0
        int sum = num0 + num1 + num2 + num0;
        // For example, draws 10, 5 and 7 give sum 32 and num0 22, so the question is 22 - 5 - 7
        // with answer 10.
        num0 = sum - num0;
        //answer
        rightAnswer = String.valueOf(sum - num0);
        //options
        int start = random.nextInt(4) - 3;//-3 -2 -1 0
        for (int i = 0; i < 4; i++) {
            int value = Integer.valueOf(rightAnswer) + start + i;

            // Options come from answer + start through answer + start + 3, with start from -3 to
            // 0. Those above 30 and below the answer shift down 9, and those below 70 and above it
            // shift up 9.
            if (value > 30 && value < Integer.valueOf(rightAnswer))
                options[i] = String.valueOf(value - 9);
            else if (value < 70 && value > Integer.valueOf(rightAnswer))
                options[i] = String.valueOf(value + 9);
            else
                options[i] = String.valueOf(value);
        }
    }
}
