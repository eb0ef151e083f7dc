/*
 * Generates five-term questions where each term from the third on is the sum of the two before it,
 * starting from a first term of 0 to 4 and a second term 1 or 2 larger. next() sets the terms, the
 * answer and the options, and getQuestion() then shows the first four terms.
 */
package org.vv.calc.support;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * 3,4,7,11,(18)
 *
 */
public class TuiEasyCalc4 extends Calc {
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

        int delta = random.nextInt(2) + 1;
        nums[0] = random.nextInt(5);
        nums[1] = delta + nums[0];

        for (int i = 2 ; i < count ; i++) {
            nums[i] = nums[i-1] + nums[i-2];

        }

        boolean isDescAppear = random.nextInt(2) == 1;
        if (isDescAppear){
            Arrays.sort(nums,Collections.reverseOrder());
        }

        rightAnswer = String.valueOf(nums[count - 1]);

        // The options are four consecutive integers from answer+optDelta, with optDelta -3 to 0,
        // so the answer is always one of them; e.g. 2,3,5,8 asks for 13, offered as 11,12,13,14
        // when optDelta is -2.
        int optDelta = random.nextInt(4) - 3;

        for (int i = 0; i < 4; i++) {

            int value = nums[count-1] + optDelta + i ;

            options[i] = String.valueOf(value);
        }

    }

}
