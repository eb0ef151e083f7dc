/*
 * Generates single-digit multiplication questions with both factors from 2 to 8. The options are
 * neighbouring entries from a sorted table of every distinct product of two digits 1 to 9. The
 * constructor builds the table once, and next() finds the product in it and takes four consecutive
 * entries that include it.
 */
package org.vv.calc.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

//分配率 乘法 一位数×一位数 四选一 无零
public class Mul1Calc extends Calc {

    /**
     * Distinct products of two digits from 1 to 9, in ascending order.
     */
    int[] answers;

    public Mul1Calc() {
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            for (int j = 1; j < 10; j++) {
                if (!list.contains(i * j))
                    list.add(i * j);
            }
        }
        //排序
        Collections.sort(list, new MySort());

        answers = new int[list.size()];

        int count = 0;
        Iterator<Integer> it = list.iterator();

        while (it.hasNext()) {
            answers[count] = it.next();
            count++;
        }
    }

    @Override
    public String getQuestion() {
        return num0 + " × " + num1 + " = ?";
    }

    @Override
    public void next() {
        Random random = new Random(System.currentTimeMillis());
        //safety num0 can't be 0
        num0 = random.nextInt(7) + 2;
        //safety num1 by num0 can't be 0
        num1 = random.nextInt(7) + 2;
        int answer = num0 * num1;
        rightAnswer = String.valueOf(answer);
        int start = random.nextInt(4) - 3;//-3 -2 -1 0
        //选项 四个数 有一定的规则，先找出答案位置，按照与答案的距离排序
        int index = 0;
        // Linear search for the product's position. The product is always in the table because
        // both factors lie within 1 to 9.
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] == answer) {
                index = i;
                break;
            }
        }
        // The window answers[index+start .. index+start+3] must stay inside the table. It is
        // pulled right near the start, and start is pushed down for the last three positions. For
        // example, 64 sits third from the end before 72 and 81, so start 0 becomes -1 and the
        // options are 56, 63, 64, 72.
        for (int i = 0; i < 4; i++) {
            //保证选项下标不越界
            if (start + index < 0) {
                start = 0 - index;
            } else if (index == answers.length - 1) {
                if (start >= -2) start = -3;
            } else if (index == answers.length - 2) {
                if (start >= -1) start = -2;
            } else if (index == answers.length - 3) {
                if (start >= 0) start = -1;
            }

            options[i] = String.valueOf(answers[index + start + i]);
        }
    }

    /**
     * Sorts ascending. Because the list holds no duplicates, equal values are never compared.
     */
    class MySort implements Comparator<Integer> {

        @Override
        public int compare(Integer arg0, Integer arg1) {
            return arg0 > arg1 ? 1 : -1;
        }
    }
}
