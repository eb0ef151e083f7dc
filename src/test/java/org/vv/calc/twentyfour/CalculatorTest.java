package org.vv.calc.twentyfour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CalculatorTest {
	private final Calculator calculator = new Calculator();

	@Test
	public void followsPrecedenceAndParentheses() {
		assertEquals(14.0, calculator.calculate("2+3×4"), 1e-9);
		assertEquals(20.0, calculator.calculate("(2+3)*4"), 1e-9);
		assertEquals(24.0, calculator.calculate("(3+5)×(2+1)"), 1e-9);
		assertEquals(24.0, calculator.calculate("8÷(3-8÷3)"), 1e-9);
		// 9-4-4 giving 1 and 8/4/2 giving 1 show left-to-right grouping; right-to-left would give
		// 9 and 4.
		assertEquals(1.0, calculator.calculate("9-4-4"), 1e-9);
		assertEquals(1.0, calculator.calculate("8/4/2"), 1e-9);
	}

	@Test
	public void unreadableTextGivesNull() {
		// An unclosed bracket, a stray closing one, a missing operand, a trailing operator and
		// empty brackets each give null instead of throwing.
		assertNull(calculator.calculate("(3+5×2+1"));
		assertNull(calculator.calculate("3+5)×2"));
		assertNull(calculator.calculate("3+×2"));
		assertNull(calculator.calculate("3+5-"));
		assertNull(calculator.calculate("()"));
	}
}
