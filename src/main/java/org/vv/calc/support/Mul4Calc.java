/*
 * Generates three-factor products with each factor from 2 to 8, and four options spaced by 10
 * around the product. The constructor fills answers with every distinct product of three digits 1
 * to 9, sorted ascending by MySort.
 */
package org.vv.calc.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

//三数 乘法 一位数×一位数×一位数 四选一
public class Mul4Calc extends Calc {
    int num2;
    int[] answers;

    /**
     * Duplicates are skipped with contains() as the list is built, and the sorted list is then
     * copied into the int array.
     */
    public Mul4Calc() {
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            for (int j = 1; j < 10; j++) {
                for (int k = 1; k < 10; k++)
                    if (!list.contains(i * j * k)) {
                        list.add(i * j * k);
                    }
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
        return num0 + " × " + num1 + " × " + num2 + " = ?";
    }

    @Override
    public void next() {
        Random random = new Random(System.currentTimeMillis());
        //safety num0 num1 can't be 0
        num0 = random.nextInt(7) + 2;
        num1 = random.nextInt(7) + 2;
        num2 = random.nextInt(7) + 2;
        // Each factor is at least 2, so the product is from 8 to 512.
        rightAnswer = String.valueOf(num0 * num1 * num2);
        int start = random.nextInt(4) - 3;//-3 -2 -1 0
        // Offsets are 10 × (start..start+3), with start from -3 to 0, so offset 0 always appears.
        // For example, 2 × 3 × 4 = 24 with start -1 gives 14, 24, 34, 44.
        for (int i = 0; i < 4; i++) {
            int value = Integer.valueOf(rightAnswer) + (i + start) * 10;
            options[i] = String.valueOf(value);
        }
    }


    /**
     * Comparator giving ascending order for the product table.
     */
    class MySort implements Comparator<Integer> {

        @Override
        public int compare(Integer arg0, Integer arg1) {
            return arg0 > arg1 ? 1 : -1;
        }
    }

}
