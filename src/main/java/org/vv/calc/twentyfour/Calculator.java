/*
 * Parses by recursive descent. calculate strips the spaces and resets the cursor, then sum,
 * product and factor each consume their own level of the grammar from the shared pos. Any failure
 * returns null up the chain. The fields hold one parse at a time, so calls on one instance must
 * not overlap.
 */
package org.vv.calc.twentyfour;

/**
 * Evaluates an expression such as "(3+5)×(2+1)": numbers, + - × ÷ (or * /) with the usual
 * precedence, and parentheses. Returns null when the text can't be read, such as unbalanced
 * parentheses or an operator with a side missing.
 */
public class Calculator {
	private String text;
	private int pos;

	public Double calculate(String expression) {
		text = expression.replace(" ", "");
		pos = 0;
		Double value = sum();
		// The whole text must be used up: for "3)", sum reads 3 and stops at ')' with pos at 1 of
		// 2, so the result is null.
		return pos == text.length() ? value : null;
	}

	// sum := product (('+' | '-') product)*
	private Double sum() {
		Double value = product();
		while (value != null && pos < text.length() && "+-".indexOf(text.charAt(pos)) >= 0) {
			char op = text.charAt(pos++);
			Double right = product();
			if (right == null) {
				return null;
			}
			// Folding left to right makes "8-3-2" come out as 3, not 7.
			value = op == '+' ? value + right : value - right;
		}
		return value;
	}

	// product := factor (('×' | '*' | '÷' | '/') factor)*
	private Double product() {
		Double value = factor();
		while (value != null && pos < text.length() && "×*÷/".indexOf(text.charAt(pos)) >= 0) {
			char op = text.charAt(pos++);
			Double right = factor();
			if (right == null) {
				return null;
			}
			// Division is done in floating point, so "1/0" gives Infinity rather than null.
			value = (op == '×' || op == '*') ? value * right : value / right;
		}
		return value;
	}

	// factor := number | '(' sum ')'
	private Double factor() {
		if (pos >= text.length()) {
			return null;
		}
		if (text.charAt(pos) == '(') {
			pos++;
			Double value = sum();
			if (value == null || pos >= text.length() || text.charAt(pos) != ')') {
				return null;
			}
			pos++;
			return value;
		}
		int start = pos;
		while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
			pos++;
		}
		try {
			// Digits and dots are taken greedily, so "1.2.3" fails only in Double.valueOf. A
			// leading '-' reads no digits, so "-3" gives null.
			return start == pos ? null : Double.valueOf(text.substring(start, pos));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
