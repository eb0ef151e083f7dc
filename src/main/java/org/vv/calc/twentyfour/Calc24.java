/*
 * Searches for an arithmetic expression that combines four given numbers with +, -, * and / to
 * make 24. calculate() fills the tree slots with each ordering of the numbers and each choice of
 * operators, turns these into postfix strings and evaluates them with calculateReversePolish().
 * The first hit is stored as bracketed text in expr for getExpr(). One pass tries the nested
 * shapes and a second pass tries two pairs joined together. cancel() sets a flag that the
 * innermost loops check, so it can stop a run already under way.
 */
package org.vv.calc.twentyfour;

import java.util.Random;
import java.util.Stack;

/**
 * Calc24
 *
 */
public class Calc24 {

    private Calc24Listener   listener;
    private String           expr     = null;
    /**
     * Seven slots for one expression: in the first pass slots 0, 1 and 3 hold operator codes and
     * 2, 4, 5 and 6 hold numbers; in the second pass slots 0 to 2 hold operators and 3 to 6 hold
     * numbers.
     */
    private int[]            tree     = new int[7];
    /**
     * Operator codes 1 to 4, the same range the q, r and s loops run over.
     */
    private final int        PLUS     = 1;
    private final int        MINUS    = 2;
    private final int        MULT     = 3;
    private final int        DIV      = 4;
    /**
     * Cleared at the start of calculate() and checked before each expression.
     */
    private boolean          isCancel = false;

    /**
     * Tries every order of the four numbers with every choice of three operators in every tree
     * shape (a chain, nested either way, and two pairs), and keeps the first expression equal to
     * 24. expr ends as null when none is found and as "" when cancelled.
     */
    public void calculate(int a, int b, int c, int d) {
        // Because the flag is reset here, a cancel() made before this call is lost; cancel only
        // works while the loops run.
        isCancel = false;
        int[] t = {a, b, c, d};

        // m, n, o and p pick four distinct indices, so the loops visit all 24 orderings of the
        // numbers; equal numbers are tried again under each ordering.
        for (int m = 0; m < 4; m++) {
            for (int n = 0; n < 4; n++) {
                if (n == m) {
                    continue;
                }
                for (int o = 0; o < 4; o++) {
                    if (o == n) {
                        continue;
                    } else if (o == m) {
                        continue;
                    }
                    for (int p = 0; p < 4; p++) {
                        if (p == m || p == n || p == o) {
                            continue;
                        } else {
                            tree[2] = t[m];
                            tree[4] = t[n];
                            tree[5] = t[o];
                            tree[6] = t[p];
                            // There are 4^3 = 64 operator combinations per ordering, so each shape
                            // evaluates up to 1536 expressions.
                            for (int q = 1; q <= 4; q++) {
                                for (int r = 1; r <= 4; r++) {
                                    for (int s = 1; s <= 4; s++) {
                                        if (isCancel) {
                                            expr = "";
                                            return;
                                        }
                                        // q is the outermost operator, r the middle one and s the
                                        // innermost.
                                        tree[0] = q;
                                        tree[1] = r;
                                        tree[3] = s;
                                        // Slot 2 holds a number here, so states[2] is either left
                                        // null or, for numbers 1 to 4, set to a symbol; only
                                        // states 0, 1 and 3 are read.
                                        String[] states = new String[4];
                                        for (int i = 0; i < 4; i++) {
                                            switch (tree[i]) {
                                                case PLUS:
                                                    states[i] = "+";
                                                    break;
                                                case MINUS:
                                                    states[i] = "-";
                                                    break;
                                                case MULT:
                                                    states[i] = "*";
                                                    break;
                                                case DIV:
                                                    states[i] = "/";
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        // The postfix "t5 t6 op3 t4 op1 t2 op0" evaluates ((t5 op3
                                        // t6) op1 t4) op0 t2, matching the displayed text. For
                                        // example, "6 2 - 3 * 2 *" gives (6-2)*3*2 = 24. The other
                                        // three nestings put t4 or t2 on the left, which "-" and "/"
                                        // need, e.g. 8/(3-(8/3)).
                                        String inner = tree[5] + " " + tree[6] + " " + states[3];
                                        // The bracketed innermost pair, shared by all four display
                                        // strings and written in the same operand order as inner.
                                        String innerText = "(" + tree[5] + states[3] + tree[6] + ")";
                                        String[] postfix = {
                                                inner + " " + tree[4] + " " + states[1] + " " + tree[2] + " " + states[0],
                                                tree[4] + " " + inner + " " + states[1] + " " + tree[2] + " " + states[0],
                                                tree[2] + " " + inner + " " + tree[4] + " " + states[1] + " " + states[0],
                                                tree[2] + " " + tree[4] + " " + inner + " " + states[1] + " " + states[0]};
                                        // Each display string matches the postfix at the same
                                        // index, so a hit can be shown in infix.
                                        String[] text = {
                                                "((" + innerText + states[1] + tree[4] + ")" + states[0] + tree[2] + ")",
                                                "((" + tree[4] + states[1] + innerText + ")" + states[0] + tree[2] + ")",
                                                "(" + tree[2] + states[0] + "(" + innerText + states[1] + tree[4] + "))",
                                                "(" + tree[2] + states[0] + "(" + tree[4] + states[1] + innerText + "))"};
                                        // Results are compared with 24 allowing for rounding, as
                                        // 8/(3-8/3) needs.
                                        for (int shape = 0; shape < postfix.length; shape++) {
                                            if (Math.abs(Double.parseDouble(calculateReversePolish(postfix[shape])) - 24) < 1e-6) {
                                                // The first shape that hits wins, so later shapes
                                                // and orderings are not tried.
                                                expr = text[shape];
                                                return;
                                            }
                                        }
                                    }
                                }

                            }

                        }
                    }
                }
            }
        }
        // Second pass: the numbers form two pairs joined by a root operator, a shape the first
        // pass does not build.
        for (int m = 0; m < 4; m++) {
            for (int n = 0; n < 4; n++) {
                if (n == m) {
                    continue;
                }
                for (int o = 0; o < 4; o++) {
                    if (o == n) {
                        continue;
                    } else if (o == m) {
                        continue;
                    }
                    for (int p = 0; p < 4; p++) {
                        if (p == m || p == n || p == o) {
                            continue;
                        } else {
                            // Slots 3 and 4 form the left pair under operator tree[1], slots 5 and
                            // 6 form the right pair under tree[2], and tree[0] joins the two
                            // pairs.
                            tree[3] = t[m];
                            tree[4] = t[n];
                            tree[5] = t[o];
                            tree[6] = t[p];
                            for (int q = 1; q <= 4; q++) {
                                for (int r = 1; r <= 4; r++) {
                                    for (int s = 1; s <= 4; s++) {
                                        if (isCancel) {
                                            expr = "";
                                            return;
                                        }
                                        tree[0] = q;
                                        tree[1] = r;
                                        tree[2] = s;
                                        // All three slots read here hold operator codes, so every
                                        // entry gets set.
                                        String[] states = new String[3];
                                        for (int i = 0; i < 3; i++) {
                                            switch (tree[i]) {
                                                case PLUS:
                                                    states[i] = "+";
                                                    break;
                                                case MINUS:
                                                    states[i] = "-";
                                                    break;
                                                case MULT:
                                                    states[i] = "*";
                                                    break;
                                                case DIV:
                                                    states[i] = "/";
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        StringBuffer exp = new StringBuffer();
                                        StringBuffer exp2 = new StringBuffer();
                                        // The postfix puts tree[4] before tree[3] and tree[6]
                                        // before tree[5]. E.g. tree[4]=7, tree[3]=1, tree[6]=6 and
                                        // tree[5]=2 with -, - and * give "7 1 - 6 2 - *" = 6*4 =
                                        // 24, shown as ((7-1)*(6-2)).
                                        exp2.append(tree[4] + " " + tree[3]
                                                            + " " + states[1]
                                                            + " " + tree[6]
                                                            + " " + tree[5]
                                                            + " " + states[2]
                                                            + " " + states[0]);
                                        if (Math.abs(Double.parseDouble(calculateReversePolish(exp2.toString())) - 24) < 1e-6) {
                                            // operand order matches the evaluated postfix expression
                                            exp.append("((" + tree[4] + states[1]
                                                    + tree[3] + ")" + states[0] + "("
                                                    + tree[6] + states[2] + tree[5] + "))");
                                            expr = exp.toString();
                                            return;
                                        }

                                    }
                                }

                            }


                        }
                    }
                }
            }
        }
        // Reached only when no shape yields 24 and no cancel occurred.
        expr = null;
    }

    /**
     * 逆波兰计算器  
     *
     * @param composition
     * @return
     */
    public String calculateReversePolish(String composition) {
        // Tokens must be separated by single spaces, as calculate() builds them.
        String[] composingUnits = composition.split(" ");
        Stack<String> calculatingStack = new Stack<>();
        for (int i = 0; i < composingUnits.length; i++) {
            String str = composingUnits[i];
            // Only unsigned number tokens are pushed as read; intermediate results go onto the
            // stack directly as strings, so negative and decimal values need no token form.
            if (str.matches("\\d+.\\d+") || str.matches("\\d+")) {
                calculatingStack.push(str);
                continue;
            }
            // An operator needs two operands; otherwise a message is printed and null is returned.
            if (calculatingStack.size() < 2) {
                System.out.println("式子有问题!");
                return null;
            }
            // tempA is the top of the stack and so the right operand, and tempB is the left one,
            // which matters for - and /.
            String tempA = calculatingStack.pop();
            String tempB = calculatingStack.pop();
            if (str.equals("+")) {
                // Integer arithmetic is used while both operands are whole. Once either is not, as
                // only division makes (a point, or Infinity and NaN after dividing by 0), doubles
                // are used.
                if (tempA.matches("-?\\d+") && tempB.matches("-?\\d+")) {
                    calculatingStack.push(String.valueOf(Integer.parseInt(tempA)
                                                  + Integer.parseInt(tempB)));
                } else {
                    calculatingStack.push(String.valueOf(Double.parseDouble(tempA)
                                                  + Double.parseDouble(tempB)));
                }
            } else if ("-".equals(str)) {
                if (tempA.matches("-?\\d+") && tempB.matches("-?\\d+")) {
                    // Subtraction takes tempB minus tempA, so "6 2 -" gives 4.
                    calculatingStack.push(String.valueOf(Integer.parseInt(tempB)
                                                  - Integer.parseInt(tempA)));
                } else {
                    calculatingStack.push(String.valueOf(Double.parseDouble(tempB)
                                                  - Double.parseDouble(tempA)));
                }
            } else if ("*".equals(str)) {
                if (tempA.matches("-?\\d+") && tempB.matches("-?\\d+")) {
                    calculatingStack.push(String.valueOf(Integer.parseInt(tempA)
                                                  * Integer.parseInt(tempB)));
                } else {
                    calculatingStack.push(String.valueOf(Double.parseDouble(tempA)
                                                  * Double.parseDouble(tempB)));
                }
            } else if ("/".equals(str)) {
                // Division always uses doubles, so "6 2 /" gives "3.0" and later steps on that
                // value use doubles too; dividing by 0 gives Infinity or NaN rather than an
                // exception.
                calculatingStack.push(String.valueOf(Double.parseDouble(tempB)
                                              / Double.parseDouble(tempA)));
            }
        }
        return calculatingStack.pop();
    }



    /**
     * Only sets the flag; calculate() sees it at its next expression and ends with expr as an
     * empty string.
     */
    public void cancel(){
        isCancel = true;
    }

    /**
     * null after a search that found nothing, an empty string after a cancel, and otherwise the
     * bracketed expression.
     */
    public String getExpr() {
        return expr;
    }

    /**
     * Four values from 1 to 9; they may repeat, and there may be no way to make 24 from them.
     */
    public int[] getRandomNums() {
        Random r = new Random(System.currentTimeMillis());
        int[] nums = {r.nextInt(9) + 1, r.nextInt(9) + 1,
                r.nextInt(9) + 1, r.nextInt(9) + 1};

        return nums;
    }

    public void setExpr(String expr) {
        this.expr = expr;
    }

    public void setListener(Calc24Listener listener) {
        this.listener = listener;
    }

    public interface Calc24Listener {
        public void callback(String result);
    }

}
