/*
 * Checks ValueUtil's numeric helpers: clamping to limits, tolerance tests with inclusive bounds,
 * rounding to a number of decimals, locale-independent formatting, and linear interpolation
 * through two points.
 */
package com.obtelio.let2.util.data.value;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ValueUtilTest {

	@Test
	void checkValueClampsToTheLimits() {
		// Arguments are minimum, maximum, then value; a value outside the range is replaced by the
		// bound it passes, for doubles and ints alike.
		assertEquals(100.0, ValueUtil.checkValue(0.0, 100.0, 120.5));
		assertEquals(0.0, ValueUtil.checkValue(0.0, 100.0, -0.1));
		assertEquals(42.5, ValueUtil.checkValue(0.0, 100.0, 42.5));
		assertEquals(10, ValueUtil.checkValue(10, 655350, 5));
		assertEquals(655350, ValueUtil.checkValue(10, 655350, 700000));
	}

	@Test
	void isInToleranceIncludesBothBounds() {
		// Both bounds count as in tolerance: 0 and 15 pass, 16 fails.
		assertTrue(ValueUtil.isInTolerance(0, 15, 0));
		assertTrue(ValueUtil.isInTolerance(0, 15, 15));
		assertFalse(ValueUtil.isInTolerance(0, 15, 16));
		assertFalse(ValueUtil.isInTolerance(0.1, 100.0, 0.09));
		assertTrue(ValueUtil.isInTolerance(0.1, 100.0, 100.0));
	}

	@Test
	void roundDoubleRoundsHalfUpOnTheBinaryValue() {
		// Halves round away from zero: 0.125, exact in binary, gives 0.13 and -0.125 gives -0.13,
		// while 1.005 gives 1.0.
		assertEquals(0.13, ValueUtil.roundDouble(0.125, 2));
		assertEquals(-0.13, ValueUtil.roundDouble(-0.125, 2));
		assertEquals(1.0, ValueUtil.roundDouble(1.005, 2), "1.005 is stored just below itself");
		assertEquals(3.0, ValueUtil.roundDouble(2.5, 0));
		// NaN gives 0.0 rather than NaN.
		assertEquals(0.0, ValueUtil.roundDouble(Double.NaN, 2));
	}

	@Test
	void doubleToStringUsesAPointWhateverTheLocale() {
		Locale saved = Locale.getDefault();
		// The German locale writes a decimal comma, so a point in the results shows the formatting
		// ignores the default locale; finally restores the locale for other tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			// The number of decimals is fixed: 12.5 with two gives "12.50", and 36.6 with none
			// rounds to "37".
			assertEquals("12.50", ValueUtil.doubleToString(12.5, 2));
			assertEquals("37", ValueUtil.doubleToString(36.6, 0));
			assertEquals("0.0", ValueUtil.doubleToString(Double.NaN, 1));
			assertEquals("1234567.9", ValueUtil.doubleToString(1234567.89, 1), "no grouping");
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	void linearInterpolationThroughTwoPoints() throws Exception {
		// ColorLibrary: red falls from 255 at 380 nm to 50 at 440 nm.
		assertEquals(152.5, ValueUtil.getLinearInterpolatedY(380, 255, 440, 50, 410), 1e-9);
		// At x = 380 the result is the first point's y, 255; at 410, halfway, it is 255 - 205 / 2
		// = 152.5.
		assertEquals(255.0, ValueUtil.getLinearInterpolatedY(380, 255, 440, 50, 380), 1e-9);
		// getLinearInterpolatedX works the other way: the line from (0,0) to (2,4) reaches y = 2
		// at x = 1.
		assertEquals(1.0, ValueUtil.getLinearInterpolatedX(0, 0, 2, 4, 2), 1e-9);
		// Two points with the same x define no line, and the method throws.
		assertThrows(Exception.class, () -> ValueUtil.getLinearInterpolatedY(5, 0, 5, 1, 5));
	}
}
