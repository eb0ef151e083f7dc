/*
 * Generates fraction-sequence questions: numerators start at 1 to 5 and are multiplied by 2 to 5
 * each step, while denominators start at 1 to 5 and grow by 1 to 5 each step. getQuestion() shows
 * the first four fractions once next() has filled them, and every option keeps the answer's
 * denominator.
 */
package org.vv.calc.support;

import java.util.Random;

/**
 * 3/4,12/5,(48/6)
 */
public class TuiEasyCalc5 extends Calc {
    int[] numerators;
    int[] denominators;

    int     count           = 5;

    @Override
    public String getQuestion() {

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < count - 1; i++) {
            buffer.append(numerators[i]).append("/").append(denominators[i]).append(" ,");
        }

        buffer.append("？");
        return buffer.toString();
    }

    @Override
    public void next() {

        Random random = new Random(System.currentTimeMillis());

        numerators = new int[count];
        denominators = new int[count];

        numerators[0] = random.nextInt(5) + 1;
        denominators[0] = random.nextInt(5) + 1;

        int nmtMulti = random.nextInt(4) + 2;
        int dmtDelta = random.nextInt(5) + 1;

        for (int i = 1; i < count; i++) {
            numerators[i] = numerators[i - 1] * nmtMulti;
            denominators[i] = denominators[i - 1] + dmtDelta;
        }

        rightAnswer = numerators[count - 1] + "/" + denominators[count - 1];
        int optDelta = random.nextInt(4) - 3;

        for (int i = 0; i < 4; i++) {

            // Options start as four consecutive numerators that include the answer's. Wrong ones
            // above 30 and below it move down 9, and ones below 70 and above it move up 9; e.g.
            // answer 48 with optDelta -2 turns 46,47,48,49 into 37,38,48,58.
            int value = numerators[count - 1] + optDelta + i;

            if (value > 30 && value < numerators[count - 1]) {
                value = value - 9;
            } else if (value < 70 && value > numerators[count - 1]) {
                value = value + 9;
            }
            options[i] = value + "/" + denominators[count - 1];
        }

    }

}
