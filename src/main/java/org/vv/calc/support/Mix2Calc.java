/*
 * Generates three-number addition and subtraction questions in four shapes chosen by type: x+y+z,
 * x-y-z, x+y-z and x-y+z. next() picks the type and the numbers, computes the answer and fills
 * four options around it. getQuestion() rebuilds the text from type and the three numbers, so it
 * must follow next().
 */
package org.vv.calc.support;

import java.util.Random;

//加减法混合运算 x+y+z、x-y-z、x+y-z、x-y+z
public class Mix2Calc extends Calc {
    int num2;
    /**
     * Shape of the current question, from 0 to 3; any other value prints as shape 0.
     */
    int type;


    //有四种
    @Override
    public String getQuestion() {
        String question;
        switch (type) {
            case 0:
                question = num0 + " + " + num1 + " + " + num2 + " =";
                break;
            case 1:
                question = num0 + " - " + num1 + " - " + num2 + " =";
                break;
            case 2:
                question = num0 + " + " + num1 + " - " + num2 + " =";
                break;
            case 3:
                question = num0 + " - " + num1 + " + " + num2 + " =";
                break;
            default:
                question = num0 + " + " + num1 + " + " + num2 + " =";
                break;
        }
        return question;
    }

    @Override
    public void next() {
        Random random = new Random(System.currentTimeMillis());
        //产生类型
        type = random.nextInt(4);
        int answer = 0;
        switch (type) {
            case 0:
                num0 = random.nextInt(35) + 3;
                num1 = random.nextInt(35) + 3;
                num2 = random.nextInt(35) + 3;
                answer = num0 + num1 + num2;
                rightAnswer = String.valueOf(answer);
                break;
            case 1:
                num0 = random.nextInt(35) + 3;
                num1 = random.nextInt(35) + 3;
                num2 = random.nextInt(35) + 3;
                // The minuend becomes the sum of all three draws, and the answer is the first
                // draw. For example, draws 10, 5 and 7 give sum 22, num0 32, answer 10, and then
                // num0 22, so the question is 22 - 5 - 7 = 10.
                int sum = num0 + num1 + num2;
                //交换
                num0 += sum;
                answer = num0 - sum;
                num0 -= answer;
                rightAnswer = String.valueOf(answer);
                break;
            case 2:
                // num0 + num1 is 40 to 98 and num2 is at most 39, so this answer is at least 1.
                num0 = random.nextInt(30) + 20;
                num1 = random.nextInt(30) + 20;
                num2 = random.nextInt(40);
                answer = num0 + num1 - num2;
                rightAnswer = String.valueOf(answer);
                break;
            case 3:
                num0 = random.nextInt(30) + 20;
                num1 = random.nextInt(30) + 20;
                num2 = random.nextInt(40);
                swap(num0, num2);
                //保证大数减小数
                if (num0 < num1) {
                    int temp = num0;
                    num0 = num1;
                    num1 = temp;
                }

                // num0 has been ordered to be at least num1, so the answer is at least num2 and
                // never negative.
                answer = num0 - num1 + num2;
                rightAnswer = String.valueOf(answer);
                break;
        }
        //产生选项
        int start = random.nextInt(4) - 3;//-3 -2 -1 0
        // The options are answer + start through answer + start + 3, with start from -3 to 0, so
        // the answer is always among them.
        for (int i = 0; i < 4; i++) {
            int value = answer + start + i;

            // Neighbours below the answer and above 30 drop by 9, and those above it and below 70
            // rise by 9. With answer 50 and start -1, the values 49, 50, 51, 52 become 40, 50, 60,
            // 61.
            if (value > 30 && value < answer)
                options[i] = String.valueOf(value - 9);
            else if (value < 70 && value > answer)
                options[i] = String.valueOf(value + 9);
            else
                options[i] = String.valueOf(value);
        }
    }


    //交换x,y的值
    public void swap(int x, int y) {
        x = x + y;
        y = x - y;
        x = x - y;
    }
}
