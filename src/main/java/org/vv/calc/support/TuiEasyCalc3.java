/*
 * Generates multiple-choice questions on a five-term geometric sequence: the first term is 1 to 10
 * and each next term is the previous one times a ratio of 2 to 5. The player sees four terms and
 * picks the fifth. next() must run before getQuestion(), which reads nums.
 */
package org.vv.calc.support;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * 2，4，8，（16）
 *
 */
public class TuiEasyCalc3 extends Calc {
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

        int delta = random.nextInt(2);

        nums = new Integer[count];
        nums[0] = (random.nextInt(5)+1)*2-delta;


        for (int i = 1; i < count; i++) {
            nums[i] = nums[i-1] * step;

        }

        boolean isDescAppear = random.nextInt(2) == 1;
        if (isDescAppear){
            // The terms only rise, so this sort reverses them and the term asked for becomes the
            // smallest: 3,6,12,24,48 is shown as 48,24,12,6 with answer 3.
            Arrays.sort(nums,Collections.reverseOrder());
        }

        rightAnswer = String.valueOf(nums[count - 1]);

        // optDelta is -30, -20, -10 or 0, so the four options step by 10 and always include the
        // answer; e.g. answer 48 with optDelta -20 gives 28, 38, 48, 58.
        int optDelta = (random.nextInt(4) - 3) * 10;

        for (int i = 0; i < 4; i++) {

            int value = nums[count-1] + optDelta + i * 10;

            options[i] = String.valueOf(value);
        }

    }

}
