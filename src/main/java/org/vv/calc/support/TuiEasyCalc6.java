/*
 * Generates questions whose terms look like decimals, but the integer and decimal parts follow
 * separate rules and are joined as text with a dot. next() builds both arrays, the answer and the
 * options, and getQuestion() shows four terms, so next() has to run first.
 */
package org.vv.calc.support;

import java.util.Random;

/**
 * Integer parts grow by an increasing step,
 * decimal parts are the sum of the two previous ones.
 */
public class TuiEasyCalc6 extends Calc {
    int[] integers;
    int[] decimals;

    int     count           = 5;

    @Override
    public String getQuestion() {

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < count - 1; i++) {
            buffer.append(integers[i]).append(".").append(decimals[i]).append(" , ");
        }

        buffer.append("（？）");
        return buffer.toString();
    }

    @Override
    public void next() {

        Random random = new Random(System.currentTimeMillis());

        integers = new int[count];
        decimals = new int[count];

        integers[0] = random.nextInt(5) + 1;
        // random.nextInt(1) is always 0, so the first decimal part is always 1.
        decimals[0] = random.nextInt(1) + 1;

        int intStep = random.nextInt(4) + 1;
        int dmtStep = random.nextInt(4) + 1;

        decimals[1] = dmtStep + decimals[0];

        // Example: a start of 2 with step 3 gives integer parts 2,5,9,14,20; with dmtStep 2 the
        // decimal parts are 1,3,4,7,11, so the answer is the text 20.11.
        for (int i = 1 ; i < count ; i++) {
            integers[i] = intStep + integers[i-1];
            intStep++;
        }

        for (int i = 2; i < count; i++) {
            decimals[i] = decimals[i-1] + decimals[i-2];

        }

        rightAnswer = integers[count - 1] + "." + decimals[count - 1];
        int optDelta = random.nextInt(4) - 3;

        for (int i = 0; i < 4; i++) {

            int value = integers[count-1] + optDelta + i;
            if (value > 30 && value < integers[count-1]){
                value -= 9;
            }else if (value < 70 && value > integers[count-1]) {
                value += 9;
            }
            // The decimal part takes the same optDelta + i offset but not the ±9 shift, so only
            // the option at i = -optDelta matches the answer in both parts.
            int dmt = decimals[count-1] + optDelta + i;
            options[i] = value + "."
                               + (dmt);
        }

    }

}
