/*
 * Generates five-term questions from a first term of 1 to 10, a multiplier of 2 to 5 and an added
 * constant of 2 to 9; e.g. a first term of 3 with multiplier 2 and constant 5 gives
 * 3,11,27,59,123. next() fills the terms, the answer and the options before getQuestion() shows
 * four of them.
 */
package org.vv.calc.support;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * Each term is the previous one times a step plus a constant.
 *
 */
public class TuiHardCalc5 extends Calc {
    Integer[] nums;

    int     count           = 5;

    @Override
    public String getQuestion() {

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < count - 1; i++) {
            buffer.append(nums[i]).append(",");
        }
        buffer.append("？");
        return buffer.toString();

    }

    @Override
    public void next() {

        Random random = new Random(System.currentTimeMillis());

        int step = random.nextInt(4) + 2;

        int delta = random.nextInt(8)+2;

        int deltaX = random.nextInt(2);

        nums = new Integer[count];
        nums[0] = (random.nextInt(5)+1)*2-deltaX;

        for (int i = 1; i < count; i++) {
            nums[i] = nums[i-1] * step + delta;

        }

        boolean isDescAppear = random.nextInt(2) == 1;
        if (isDescAppear){
            // The terms strictly rise, so this sort reverses them and the first term becomes the
            // answer.
            Arrays.sort(nums,Collections.reverseOrder());
        }

        rightAnswer = String.valueOf(nums[count - 1]);



        // Options step by 10 from answer+optDelta, with optDelta -30 to 0, so the answer is always
        // offered.
        int optDelta = (random.nextInt(4) - 3) * 10;

        for (int i = 0; i < 4; i++) {

            int value = nums[count-1] + optDelta + i * 10;

            options[i] = String.valueOf(value);
        }

    }

}
