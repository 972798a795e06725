package com.obtelio.let2.ui.swt.controls.util;

import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.util.data.value.ValueUtil;

import java.util.Random;

/**
 * Utility class for handling with temperatures.
 */
public class TempUtil {

	/** Unit wasn't set yet */
	public static final int UNIT_NONE = -1;
	
	/** unit symbol */
	private static final String SUNIT_NONE = ""; //$NON-NLS-1$
	
	/** Unit Kelvin */
	public static final int UNIT_KELVIN = 0;
	
	/** unit symbol */
	private static final String SUNIT_KELVIN = "K"; //$NON-NLS-1$
	
	/** Unit Celsius */
	public static final int UNIT_CELSIUS = 1;
	
	/** unit symbol */
	private static final String SUNIT_CELSIUS = "\u00B0C"; //$NON-NLS-1$
	
	/** Unit Fahrenheit */
	public static final int UNIT_FAHRENHEIT = 2;
	
	/** unit symbol */
	private static final String SUNIT_FAHRENHEIT = "\u00B0F"; //$NON-NLS-1$
	
	/** 
	 * Shift temperature by -273.15 &#176;C = 0 K
	 */
	private static final double TEMP_K_OFFSET = 273.15;
	
	/** invalid temperature input */
	public static final double TEMP_OPEN = -9000d;
	
	
	//
	// Unit helper
	//
	
	public static String unitToString(int tUnit) {
		// UNIT_NONE and any unknown code map to the empty symbol.
		switch (tUnit) {
			case UNIT_KELVIN:
				return SUNIT_KELVIN;
			case UNIT_CELSIUS:
				return SUNIT_CELSIUS;
			case UNIT_FAHRENHEIT:
				return SUNIT_FAHRENHEIT;
			default:
				return SUNIT_NONE;
		}
	}
	
	/**
	 * Converts Celsius into Kelvin.
	 * @param tempInCelsius Temperature in Celsius.
	 * @return Kelvin value.
	 */
	public static double convertCelsiusToKelvin(double tempInCelsius) {
		// Example: 25 gives 298.15.
		return tempInCelsius + TEMP_K_OFFSET;
	}
	

	//
	// string output
	//
	
	/** Name string equivalent to TEMP_OPEN */
	public final static String STEMP_OPEN = Z_NLS.TempUtil_STEMP_OPEN;
	

	/** max temperature */
	public static final double TEMP_MAX = 100000d;
	
	/** Name string equivalent to TEMP_MAX */
	public final static String STEMP_MAX = "N/A"; //$NON-NLS-1$


	/**
	 * Reduce the temperature value to a single digit after comma.
	 * @param temperature Actual temperature value (in &#176;C).
	 * @return Modified temperature. Out-of-range values return {@link #STEMP_OPEN} or {@link #STEMP_MAX}.
	 * @see ValueUtil#roundDouble(double, int)
	 */
	public static String tempToStringCelsius(double temperature) {
		return tempToString(temperature, 1, UNIT_CELSIUS);
	}
	
	/**
	 * Reduce the temperature value to a single digit after comma.
	 * @param temperature Actual temperature value.
	 * @param unit Display unit (K, &#176;C, &#176;F)
	 * @return Modified temperature. Out-of-range values return {@link #STEMP_OPEN} or {@link #STEMP_MAX}.
	 * @see ValueUtil#roundDouble(double, int)
	 */
	public static String tempToString(double temperature, int unit) {
		return tempToString(temperature, 1, unit);
	}
	
	/**
	 * Reduce the temperature value to a given digit number after comma.
	 * @param temperature Actual temperature value.
	 * @param digits Number of digits after comma (e.g. <code>2</code>).
	 * @param unit Display unit (K, &#176;C, &#176;F)
	 * @return Modified temperature. Out-of-range values return {@link #STEMP_OPEN} or {@link #STEMP_MAX}.
	 * @see ValueUtil#roundDouble(double, int)
	 */
	public static String tempToString(double temperature, int digits, int unit) {
		// Both bounds are inclusive: exactly -9000 gives STEMP_OPEN and exactly 100000 gives
		// STEMP_MAX. The value is not converted; the symbol for unit is only appended.
		if (temperature <= TEMP_OPEN)
			return STEMP_OPEN;
		if (temperature >= TEMP_MAX)
			return STEMP_MAX;
		// Example: 21.5 with UNIT_CELSIUS becomes "21.5" followed by the Celsius symbol;
		// Double.toString adds no padding zeros.
		return Double.toString(ValueUtil.roundDouble(temperature, digits))
			+ unitToString(unit);
	}
	

	//
	// Debug methods (GUI)
	//

	/** own instance */
	private static final Random RANDOM = new Random(System.currentTimeMillis());

	/**
	 * Get a fake temperature value for given range between a minimal and a maximal value.
	 * For equal values the result will be constant.
	 * @param minTemp Low temperature.
	 * @param maxTemp High temperature.
	 * @return Random value in given range for Celsius.
	 */
	public static double emulateTemperature(double minTemp, double maxTemp) {
		// nextDouble lies in [0, 1), so the result lies in [minTemp, maxTemp). Example: 20 to 30
		// with a draw of 0.5 gives 25. Equal bounds always give minTemp.
		double dValue = RANDOM.nextDouble();
		return dValue * (maxTemp - minTemp) + minTemp;
	}
}
