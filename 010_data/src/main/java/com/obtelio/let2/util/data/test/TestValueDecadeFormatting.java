/*
 * Prints, for a falling series of doubles, the result of chaining three ValueUtil calls. First it
 * gets the input's first significant digit, then the decade factor for that digit, then the
 * significant decade value of the same input under that factor. Every input carries the digit
 * sequence 123456789, and each step is ten times smaller than the last, running from about 1.23e19
 * down to about 1.23e-9. That gives 29 inputs across 29 decades. Nothing is asserted; results are
 * only printed for inspection.
 */
package com.obtelio.let2.util.data.test;

import com.obtelio.let2.util.data.value.ValueUtil;

public class TestValueDecadeFormatting
{
	/**
	 * Blank lines follow the inputs near 1e18, 1e15, 1e12, 1e9, 1e6, 1e3, 1e0, 1e-3, 1e-6 and
	 * 1e-9. So each output group covers three decades, except the first, which covers two.
	 */
	public static void main(String[] args)
	{
		// About 1.23e19, which is above Long.MAX_VALUE (about 9.22e18), so this input only fits a
		// floating-point type.
		double dValue = 12345678900000000000.0;
		double dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		// Concatenation uses Double.toString, which prints in E notation for magnitudes of 1e7 or
		// more and below 1e-3, and as a plain decimal in between.
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = 1234567890000000000.0;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		// Closes the group for exponents 19 and 18.
		System.out.println();
		
		// From here on, each group spans three exponents, starting with 17, 16 and 15.
		dValue = 123456789000000000.0;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		// Literals are written out in full rather than in E notation, so the digit count shows the
		// exponent: 12345678900000000 has 17 digits, which is about 1.23e16.
		dValue = 12345678900000000.0;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = 1234567890000000.0;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		System.out.println();
		
		dValue = 123456789000000.0;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = 12345678900000.0;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = 1234567890000.0;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		System.out.println();
		
		dValue = 123456789000.0;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = 12345678900.0;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = 1234567890.0;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		System.out.println();
		
		dValue = 123456789.0;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		// From here the decimal point moves into the digit sequence, so the inputs gain fractional
		// digits: 12345678.9, then 1234567.89, and so on.
		dValue = 12345678.9;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = 1234567.89;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		System.out.println();
		
		dValue = 123456.789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = 12345.6789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = 1234.56789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		System.out.println();
		
		dValue = 123.456789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = 12.3456789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		// The only input between 1 and 10, where the first significant digit sits directly before
		// the decimal point.
		dValue = 1.23456789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		System.out.println();
		
		// From here the inputs are below 1, so the first significant digit comes after leading
		// zeros: one for .0123456789, two for .00123456789, up to eight for .00000000123456789.
		dValue = .123456789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = .0123456789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = .00123456789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		System.out.println();
		
		dValue = .000123456789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = .0000123456789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = .00000123456789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		System.out.println();
		
		dValue = .000000123456789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		dValue = .0000000123456789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		
		// Smallest input, about 1.23e-9.
		dValue = .00000000123456789;
		dDecadeValue = ValueUtil.getSignificantDecadeValue(
				dValue, ValueUtil.getFirstSignificantDecadeFactor(
						ValueUtil.getFirstSignificantDigit(dValue)));
		
		System.out.println("Converted Value: " + dDecadeValue);
		// Ends the output after the last group, which covers exponents -7, -8 and -9.
		System.out.println();
	}
}
