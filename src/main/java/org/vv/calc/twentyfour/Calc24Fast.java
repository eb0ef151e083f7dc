/*
 * Searches expressions to make 24 from four numbers by repeatedly combining slot 0 with another
 * live slot, keeping the value and the text of each partial result side by side. return24() loads
 * the numbers into the shared number and expression arrays and calls search(). search() combines a
 * pair, recurses and then restores the arrays, appending each hit to results and counting the hits
 * in ct.
 */
package org.vv.calc.twentyfour;

import java.util.ArrayList;
import java.util.List;

public class Calc24Fast {
    int COUNT_OF_NUMBER  = 4;

    int NUMBER_TO_CAL    = 24;

    public String[] expression     = new String[4];

    /**
     * number[i] and expression[i] always describe the same partial result; during search(n) only
     * the first n slots are live.
     */
    public double[] number         = new double[4];

    public int      ct;

    public List<String>     results;
    private Calc24Listener  listener;

    /**
     * search(n) treats slots 0 to n-1 as the live values. E.g. with n = 2 and numbers 4 and 6, the
     * product step sets slot 0 to 24 with the text (4*6), and search(1) records it.
     */
    public void search(int n) {
        if (n == 1) {
            // With one slot left, a value of 24, give or take rounding, is recorded. ct always
            // equals the list size, so add(ct, ...) appends.
            if (Math.abs(number[0] - NUMBER_TO_CAL) < 1e-6) {
                results.add(ct, expression[0]);
                ct++;
            }
        }
        if (0 < n) {
            for (int j = 1; j < n; j++) {
                double m = number[0], k = number[j];
                // Moving the last live slot into j keeps the live slots 0 to n-2 contiguous for
                // the recursive call.
                number[j] = number[n - 1];
                String em = expression[0], ek = expression[j];
                expression[j] = expression[n - 1];
                expression[0] = "(" + em + "+" + ek + ")";
                number[0] = m + k;
                search(n - 1);
                expression[0] = "(" + em + "-" + ek + ")";
                number[0] = m - k;
                search(n - 1);
                expression[0] = "(" + ek + "-" + em + ")";
                number[0] = k - m;
                search(n - 1);
                expression[0] = "(" + em + "*" + ek + ")";
                number[0] = m * k;
                search(n - 1);
                // Each division is tried only when its divisor is nonzero.
                if (k != 0) {
                    expression[0] = "(" + em + "/" + ek + ")";
                    number[0] = m / k;
                    search(n - 1);
                }
                if (m != 0) {
                    expression[0] = "(" + ek + "/" + em + ")";
                    number[0] = k / m;
                    search(n - 1);
                }

                // Restoring both slots lets the next j, and the caller, see the arrays as they
                // were before.
                number[0] = m;
                number[j] = k;
                expression[0] = em;
                expression[j] = ek;
            }
        }
    }

    public void return24(int a, int b, int c, int d) {
        ct = 0;
        results = new ArrayList<String>();
        number[0] = a;
        expression[0] = Integer.toString(a);
        number[1] = b;
        expression[1] = Integer.toString(b);
        number[2] = c;
        expression[2] = Integer.toString(c);
        number[3] = d;
        expression[3] = Integer.toString(d);
        search(COUNT_OF_NUMBER);
        if (ct > 1) {
            // only duplicates of the first result are removed
            for (int j = 1; j < ct; j++) {
                if (results.get(0).equals(results.get(j))) {
                    // After a removal, j-- rechecks the entry that has shifted into this position.
                    results.remove(j);
                    ct--;
                    j--;
                }
            }
        }
    }

    public void setListener(Calc24Listener listener) {
        this.listener = listener;
    }

    public interface Calc24Listener {
        void callback(String result);
    }

}
