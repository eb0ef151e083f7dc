/*
 * Generates a five-term sequence that steps by 2, all even or all odd, shows the first four terms
 * and asks for the fifth. next() picks the parity and first term, may reverse the order, and sets
 * rightAnswer to the last term. getQuestion() needs next() to have run.
 */
package org.vv.calc.support;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

//求连续偶数或奇数（降序或升序）数列中的未知数 步长为2
public class TuiEasyCalc1 extends Calc {
    Integer[] num0;
    /**
     * Sequence length; getQuestion() shows count - 1 terms and the last term is the answer.
     */
    int count = 5;//数列数 最大可修改

    @Override
    public String getQuestion() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < count - 1; i++) {
            stringBuffer.append(num0[i]).append(",");
        }
        stringBuffer.append("？");
        return stringBuffer.toString();//10,8,6,4,?
    }

    @Override
    public void next() {
        Random random = new Random(System.currentTimeMillis());
        int x = random.nextInt(2);
        //产生数列
        num0 = new Integer[count];
        // An even start from 2 to 10 minus x, so x 1 gives an odd start from 1 to 9.
        num0[0] = (random.nextInt(5) + 1) * 2 - x; //num0第一个数
        for (int i = 1; i < count; i++)
            num0[i] = num0[i - 1] + 2;

        // Sorting descending turns 3, 5, 7, 9, 11 into 11, 9, 7, 5, 3, so the hidden term becomes
        // the smallest.
        if (random.nextInt(2) == 1) {
            //降序
            Arrays.sort(num0, Collections.reverseOrder());
        }
        //answer
        rightAnswer = String.valueOf(num0[count - 1]);
        //options
        int start = (random.nextInt(4) + 1) * 2 - 7;//-5 -3 -1 1
        for (int i = 0; i < 4; i++) {
            // The offsets run from start - 1 to start + 5 in steps of 2, so 0 always falls on one
            // option and parity is kept. Start -3 with answer 9 gives 5, 7, 9, 11.
            int value = num0[count - 1] + start + (i * 2 - 1);
            options[i] = String.valueOf(value);
        }
    }
}
