/*
 * Generates sequence questions from two seeds of 1 to 8, after which each term is the product of
 * the two before it minus 1; e.g. seeds 2 and 3 give 2,3,5,14,69. next() sets the terms, the
 * answer and the options before getQuestion() shows four terms.
 */
package org.vv.calc.support;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/***
 * 斐波拉契
 *
 */
public class TuiHardCalc4 extends Calc {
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

        nums = new Integer[count];

        nums[0] = random.nextInt(8)+1;
        nums[1] = random.nextInt(8)+1;

        for (int i = 2 ; i < count ; i++) {
            // A seed of 1 can make the terms fall or turn negative: seeds 1 and 1 give
            // 1,1,0,-1,-1.
            nums[i] = nums[i-1] * nums[i-2] -1;

        }

        boolean isDescAppear = random.nextInt(2) == 1;
        if (isDescAppear){
            // The terms need not rise, so they are reversed rather than sorted: the first seed is
            // left last and becomes the answer.
            Collections.reverse(Arrays.asList(nums));
        }

        rightAnswer = String.valueOf(nums[count - 1]);



        // Options are answer+optDelta plus 0, 10, 20 and 30, with optDelta -30 to 0 in tens, so
        // the answer is always among the four.
        int optDelta = (random.nextInt(4) - 3) * 10;

        for (int i = 0; i < 4; i++) {

            int value = nums[count-1] + optDelta + i * 10;

            options[i] = String.valueOf(value);
        }

    }

}
