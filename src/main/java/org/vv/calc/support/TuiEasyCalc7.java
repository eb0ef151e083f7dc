package org.vv.calc.support;

import java.util.Random;

/**
 * The first term is shown as a fraction; after the second term each term is
 * the previous one times a multiplier that starts at the denominator and decreases by one.
 */
public class TuiEasyCalc7 extends Calc {
    int[] nums;

    int denominator;


    int[] zhi = new int[]{1,3,5,7,11,13,17};

    int count = 5;

    @Override
    public String getQuestion() {

        StringBuffer buffer = new StringBuffer();
        buffer.append(nums[0]).append("/").append(denominator).append(" ,");

        for (int i = 1; i < count -1 ; i++) {
            buffer.append(nums[i]).append(" ,");

        }
        buffer.append("？");
        return buffer.toString();

    }

    @Override
    public void next() {

        Random random = new Random(System.currentTimeMillis());

        nums = new int[count];

        // nextInt(6) reads only the first six entries, so 17 is never the start.
        int maxZhi = zhi[random.nextInt(6)];
        nums[0] = maxZhi;
        // The start appears once as a fraction over the multiplier and again as the second term.
        nums[1] = nums[0];


        int multiplier = random.nextInt(4)+6;
        denominator = multiplier;

        int delta = -1;
        // The multiplier falls by one per term. For example, start 5 with multiplier 7 shows 5/7,
        // 5, 35, 210, and the answer is 1050.
        for (int i = 2; i < count; i++) {
            nums[i] = nums[i -1] * multiplier;

            multiplier += delta;
        }

        rightAnswer = String.valueOf(nums[count - 1]);

       // The options are spaced by 10 from answer-30..answer, and exactly one equals the answer.
       int optDelta = (random.nextInt(4) - 3) * 10;

        for (int i = 0; i < 4; i++) {

            int value = nums[count-1] + optDelta + i * 10;

            options[i] = String.valueOf(value);
        }

    }

}
