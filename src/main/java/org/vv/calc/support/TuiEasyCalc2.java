/*
 * Generates a five-term arithmetic sequence with step 2 to 9 from an even first term 2 to 10,
 * shows four terms and asks for the fifth. next() may reverse the order, sets rightAnswer to the
 * last term, and fills four options 2 apart around it.
 */
package org.vv.calc.support;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

//求等差数列（降序或升序）中的未知数 步长为2-9
public class TuiEasyCalc2 extends Calc {
    Integer[] num0;
    /**
     * Number of terms; the last of them is hidden and becomes the answer.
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
        int x = random.nextInt(8) + 2;
        //产生数列
        num0 = new Integer[count];
        // For example, first term 4 with step 3 gives 4, 7, 10, 13, 16, and the answer is 16
        // unless the order is reversed.
        num0[0] = (random.nextInt(5) + 1) * 2; //num0第一个数
        for (int i = 1; i < count; i++)
            num0[i] = num0[i - 1] + x;

        if (random.nextInt(2) == 1) {
            //降序
            Arrays.sort(num0, Collections.reverseOrder());
        }
        //answer
        rightAnswer = String.valueOf(num0[count - 1]);
        //options
        int start = (random.nextInt(4) + 1) * 2 - 7;//-5 -3 -1 1
        for (int i = 0; i < 4; i++) {
            // The offsets are start - 1 to start + 5 in steps of 2, with start in -5, -3, -1, 1,
            // so exactly one option equals the answer. For answer 16 and start 1, the options are
            // 16, 18, 20, 22.
            int value = num0[count - 1] + start + (i * 2 - 1);
            options[i] = String.valueOf(value);
        }
    }
}
