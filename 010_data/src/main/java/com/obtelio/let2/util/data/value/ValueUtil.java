package com.obtelio.let2.util.data.value;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ValueUtil {

	private static Random valueGenerator = new Random(System.currentTimeMillis());

	/**
	 * Checks if value is in tolerance.
	 * @param min minimum value
	 * @param max maximum value
	 * @param value
	 * @return true or false
	 */
	public static boolean isInTolerance(double min, double max, double value){
		// Both bounds are inclusive, and a NaN value passes because every comparison with it is
		// false.
		if (value > max || value < min)
			return false;
		else
			return true;
	}

	/**
	 * Checks if value is in tolerance.
	 * @param min minimum value
	 * @param max maximum value
	 * @param value
	 * @return true or false
	 */
	public static boolean isInTolerance(int min, int max, int value){
		if (value > max || value < min)
			return false;
		else
			return true;
	}

	/**
	 * Checks if value is in tolerance.
	 * @param min minimum value
	 * @param max maximum value
	 * @param value
	 * @return true or false
	 */
	public static boolean isInTolerance(long min, long max, long value){
		if (value > max || value < min)
			return false;
		else
			return true;
	}

	/**
	 * Checks if value is in tolerance.
	 * @param soll
	 * @param value
	 * @return true if value equals soll
	 */
	public static boolean isInTolerance(boolean soll, boolean value){
		if (soll == value)
			return true;
		else
			return false;
	}

	/**
	 * Generates random double value in given bounds.
	 * @param min
	 * @param max
	 * @return random value
	 */
	public static double generateValue(double min, double max){
		return ( min + valueGenerator.nextDouble()*(max-min) );
	}

	/**
	 * Generates random float value in given bounds.
	 * @param min
	 * @param max
	 * @return random value
	 */
	public static float generateValue(float min, float max){
		return ( min + (float)(valueGenerator.nextDouble()*(max-min)) );
	}

	/**
	 * Generates random int value in given bounds.
	 * @param min
	 * @param max
	 * @return random value
	 */
	public static int generateValue(int min, int max){
		// nextDouble is below 1 and the cast truncates, so max is never returned, e.g. min 1 and
		// max 4 give 1, 2 or 3.
		return ( min + (int)(valueGenerator.nextDouble()*(max-min)) );
	}

	/**
	 * Generates random long value in given bounds.
	 * @param min
	 * @param max
	 * @return random value
	 */
	public static long generateValue(long min, long max){
		return ( min + (long)(valueGenerator.nextDouble()*(max-min)) );
	}


	/**
	 * Linear interpolated value by x.
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param y getX for this y
	 * @return interpolated value
	 * @throws Exception 
	 */
	public static double getLinearInterpolatedX(double x1, double y1, double x2, double y2, double y) throws Exception{

		if (x1 == x2){
			String msg = "x1==x2";
			throw new Exception(msg);
		}
		// The points must differ in x. If y1 equals y2, then m is 0 and the result is infinite or
		// NaN, with no exception. Example: (0,0) and (2,4) with y 2 give m 2, n 0, x 1.
		double m = (y2-y1) / (x2-x1);
		double n = y2 - (m * x2);
		double x = (y - n) / m;

		return x;
	}

	/**
	 * Linear interpolated value by y.
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param x getY for this x
	 * @return interpolated value
	 * @throws Exception 
	 */
	public static double getLinearInterpolatedY(double x1, double y1, double x2, double y2, double x) throws Exception{

		if (x1 == x2){
			String msg = "x1==x2";
			throw new Exception(msg);
		}
		double m = (y2-y1) / (x2-x1);
		double n = y2 - (m * x2);
		double y = (m * x) + n;

		return y;
	}

	/**
	 * Round list of doubles with decimal places.
	 * @param values
	 * @param digits decimal places
	 * @return true successful, false not successful
	 */
	public static boolean roundDoubles(List<Double> values, int digits){

		if ( values==null )
			return false;

		// Rounds the list in place, so the list must support set. A null element fails on
		// unboxing.
		for (int idx=0; idx < values.size(); idx++){
			double value = roundDouble(values.get(idx), digits);
			values.set(idx, value);
		}
		return true;
	}

	/**
	 * Round double with decimal places.
	 * @param value
	 * @param digits decimal places
	 * @return double rounded value
	 */
	public static double roundDouble(double value, int digits){

		if ( Double.isNaN(value) )
			value = 0d;

		// The BigDecimal holds the exact binary value, so 0.125 rounds to 0.13, but 1.005 is
		// stored just below itself and rounds to 1.0. NaN becomes 0 first because BigDecimal
		// rejects it. Infinity still throws.
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(digits, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Format double to string with decimal places.
	 * @param value
	 * @param digits decimal places
	 * @return String formated value
	 */
	public static String doubleToString(double value, int digits) {

		if ( Double.isNaN(value) )
			value = 0d;

		try {
			// The English symbols force '.' as the separator. DecimalFormat rounds HALF_EVEN by
			// default, so 0.125 with 2 digits gives "0.12", while roundDouble gives 0.13.
			DecimalFormat df = new DecimalFormat ("0",DecimalFormatSymbols.getInstance(Locale.ENGLISH));
			df.setMinimumFractionDigits( digits );
			df.setMaximumFractionDigits( digits );
			return df.format(value);
		} catch (Exception e) {
			return Double.toString(value);
		}
	}

	/**
	 * @param value number for first significant digit
	 * @return 0 > x > 1, 110 > x > 1, 0,00110 > x > 0,0001 , -4 == 0,0001, positive number => 1 == 1, 125 == 3
	 */
	public static int getFirstSignificantDigit(double value) {

		if ( Double.isNaN(value) )
			value = 0d;

		try {
			DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
			// Fraction digits up to 340 make the value print in plain decimal with no exponent, so
			// small values such as 1e-5 still split on the point.
			df.setMaximumFractionDigits(340);

			String sValue = df.format(value);

			if (sValue.startsWith("-")) {
				sValue = sValue.replaceFirst("-", "");
			}

			String[] sValueSplit = sValue.split("\\.");

			// With the sign already stripped, an integer part longer than one digit returns its
			// length, e.g. 125 and -125 both give 3.
			if (sValueSplit[0].length() > 1) {
				return sValueSplit[0].length();
			} else if (sValueSplit[0].startsWith("0")) {
				if (sValueSplit[1].startsWith("0") && sValueSplit[1].length() == 1) // 0.0d
				{
					return 0;
				} else // 0.0001d
				{
					int fIdx = -1;
					int iStart = 0;
					// Counts the zeros after the point, e.g. 0.0001 gives "0001", three zeros, so
					// it returns -4, and 0.5 returns -1. Whole values print without a point, so a
					// zero value makes the index 1 lookup throw and the catch returns 0.
					do {
						if (sValueSplit[1].substring(iStart, iStart + 1).equals("0")) {
							iStart++;
							fIdx--;
						} else
							return fIdx;
					} while (iStart + 1 <= sValueSplit[1].length());
					return 0;
				}
			} else { // 1d;
				return 1;
			}

		} catch (Exception e) {
		}

		return 0;
		
	}

	/**
	 * Calculate precision, double has a precision of 16 digits.
	 * 
	 * @param value
	 * @return the count of digits after the decimal point
	 */
	public static int getPrecision(double value) {

		if ( Double.isNaN(value) )
			value = 0d;

		try {
			DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
			df.setMaximumFractionDigits(340);

			String sValue = df.format(value);

			if (sValue.startsWith("-")) {
				sValue = sValue.replaceFirst("-", "");
			}

			String[] sValueSplit = sValue.split("\\.");

			// Whole values print without a decimal point, so this throws and the method returns 0.
			// Otherwise it counts the printed fraction digits, e.g. 1.25 gives 2.
			if (sValueSplit[1].startsWith("0") && sValueSplit[1].length() == 1) // 0.0d
			{
				return 0;
			} else // 0.0001d
			{
				return sValueSplit[1].length();
			}

		} catch (Exception e) {
		}

		return 0;
	}

	/**
	 * Calculate DecadeFactor for scale the Unit String
	 * 
	 * @param firstSignificantDigit
	 *            from getFirstSignificantDigit()
	 * @return 0 = 10^0, -1 = 10^-3, 1 = 10^3
	 */
	public static int getFirstSignificantDecadeFactor(int firstSignificantDigit) {

		try {
			if (firstSignificantDigit == 0)
				return 0;

			boolean isNeg = false;

			if (firstSignificantDigit < 0) {
				firstSignificantDigit *= -1;
				isNeg = true;
			}

			// Digits 1 to 3 give 0, 4 to 6 give -1, and 7 to 9 give -2. Negative inputs go up by
			// one for every started group of three, e.g. -4 gives 2 and -3 gives 1. Passed to
			// getSignificantDecadeValue this moves the value into the range 1 to 1000, e.g. 0.0001
			// times 10^6 gives 100.
			int iFactor = firstSignificantDigit / 3;

			if (isNeg) {
				if (firstSignificantDigit % 3 > 0) {
					iFactor++;
				}
			} else {
				if (firstSignificantDigit % 3 == 0) {
					iFactor--;
				}
			}

			if (!isNeg) {
				iFactor *= -1;
			}

			return iFactor;

		} catch (Exception e) {
		}

		return 0;
	}

	/**
	 * @param dValue
	 *            value without scale
	 * @param firstSignificantDecadeFactor
	 *            decade of the scale for this value
	 * @return a new value on this scale decade
	 */
	public static double getSignificantDecadeValue(double dValue, int firstSignificantDecadeFactor) {

		try {
			return dValue * Math.pow(10, firstSignificantDecadeFactor * 3);
		} catch (Exception e) {
		}

		return dValue;
	}

	/**
	 * Checks if the value is in the allowed min max range.
	 * 
	 * @param min Lower limit value
	 * @param max Upper limit value
	 * @param value Value to be checked
	 * @return upper limit if value greater than upper limit<br>
	 *            lower limit if value less than lower limit<br>
	 *            value if value in range of allowed scale values
	 */
	public static double checkValue(double min, double max, double value) {
		if (value > max)
			return max;
		else if (value < min)
			return min;
		else
			return value;
	}

	/**
	 * Checks if the value is in the allowed min max range.
	 * 
	 * @param min Lower limit value
	 * @param max Upper limit value
	 * @param value Value to be checked
	 * @return upper limit if value greater than upper limit<br>
	 *            lower limit if value less than lower limit<br>
	 *            value if value in range of allowed scale values
	 */
	public static float checkValue(float min, float max, float value) {
		if (value > max)
			return max;
		else if (value < min)
			return min;
		else
			return value;
	}

	/**
	 * Checks if the value is in the allowed min max range.
	 * 
	 * @param min Lower limit value
	 * @param max Upper limit value
	 * @param value Value to be checked
	 * @return upper limit if value greater than upper limit<br>
	 *            lower limit if value less than lower limit<br>
	 *            value if value in range of allowed scale values
	 */
	public static int checkValue(int min, int max, int value) {
		if (value > max)
			return max;
		else if (value < min)
			return min;
		else
			return value;
	}

	/**
	 * Checks if the value is in the allowed min max range.
	 * 
	 * @param min Lower limit value
	 * @param max Upper limit value
	 * @param value Value to be checked
	 * @return upper limit if value greater than upper limit<br>
	 *            lower limit if value less than lower limit<br>
	 *            value if value in range of allowed scale values
	 */
	public static long checkValue(long min, long max, long value) {
		if (value > max)
			return max;
		else if (value < min)
			return min;
		else
			return value;
	}

	public static boolean onlyCapitalLetters(String input) {

		if (input == null) {
			return false;
		}

		// Only ASCII A to Z pass, and an empty string returns true.
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c < 'A' || c > 'Z') {
				return false;
			}
		}
		return true;
	}
}
