/*
 * Converts MCD device values between integer codes, 8-segment boolean arrays and localized display
 * strings. Labels come from Z_NLS and decimal formatting from ValueUtil. Segment states travel as
 * boolean arrays with index 0 as the most significant bit; they can be packed into an int from 0
 * to 255, or rendered as "1 / 0 / …" text, which is the form that pattern recognition compares
 * against. Unknown codes map to an "N/A" string or a -1 code. Every member is static and every
 * field is final, so there is no shared mutable state and no required call order.
 */
package com.obtelio.let2.device.mcd.util;

import com.obtelio.let2.device.general.util.GenDeviceUtil;
import com.obtelio.let2.device.mcd.util.nls.Z_NLS;
import com.obtelio.let2.util.data.value.ValueUtil;

/**
 * Holds only static constants and static methods and reads no instance state, so callers use it
 * through the class name.
 */
public class MCDUtil extends GenDeviceUtil {

	
    // ======================================================
    // Constants and types of MCD
    // ======================================================

    
	// =====================================
	// General functions
    // =====================================
    
	// Bool to string
	private static final String BOOL_TRUE = Z_NLS.MCDUtil_bYes;
	/**
	 * Both labels are resolved from Z_NLS once, when the class is initialized, and are reused by
	 * every call.
	 */
	private static final String BOOL_FALSE = Z_NLS.MCDUtil_bNo;
	public static String boolToString(boolean bVal) {
		return bVal ? BOOL_TRUE : BOOL_FALSE;
	}
	
	
    // =====================================
    // Types
    // =====================================

    // PERCENTAGE / BRIGHTNESS
    public final static double PERC_UNDEFINED = -1.0;
    /**
     * Valid percentages run from 0 to 100 inclusive; the undefined marker just above is -1.0,
     * which lies outside this range so it cannot be taken for a real reading.
     */
    public final static double PERC_MIN = 0.0;
    public final static double PERC_MAX = 100.0;
    public final static int PERC_DIGITS = 1;
    /**
     * Evaluates to 10.0 (10 to the power PERC_DIGITS = 1), so a value with one decimal such as
     * 45.3 multiplied by it gives 453.0.
     */
    public final static double PERC_FACTOR = Math.pow(10, PERC_DIGITS); 
    /**
     * Formats the value to two decimal places through ValueUtil and appends the localized percent
     * unit; PERC_UNDEFINED is not tested, so -1.0 is formatted like any other number.
     */
    public static String percToString(double dPercentage){
        return ValueUtil.doubleToString(dPercentage, 2) + Z_NLS.MCDUtil_unit_perc;
    }
    
    // TIME
    public final static int TIME_UNDEFINED = -1;
    /**
     * Times are whole microseconds in steps of 10 µs; the maximum 655350 equals 65535 × 10, and
     * the minimum is one step.
     */
    public final static int TIME_STEP_10_US = 10;
    public final static int TIME_MIN_10_US = TIME_STEP_10_US;
    public final static int TIME_MAX_10_US = 655350;
    /**
     * Same scheme in 100 µs steps: 6553500 equals 65535 × 100, and the minimum is again one step.
     */
    public final static int TIME_STEP_100_US = 100;
    public final static int TIME_MIN_100_US = TIME_STEP_100_US;
    public final static int TIME_MAX_100_US = 6553500;
    /**
     * Writes the integer unchanged with the microsecond unit and no range check, so TIME_UNDEFINED
     * (-1) is shown as "-1" followed by the unit.
     */
    public static String timeToString(int iTime_us){
        return Integer.toString(iTime_us) + Z_NLS.MCDUtil_unit_us;
    }
    
    // FREQUENCY
    public static String frequencyToString(double dFrequency_Hz){
        // Formats to two decimal places and appends the hertz unit; there is no range or undefined
        // check.
        return ValueUtil.doubleToString(dFrequency_Hz, 2) + Z_NLS.MCDUtil_unit_Hz;
    }
    
    // DUTY CYCLE
    public final static double DUTYCYCLE_UNDEFINED = -1.0;
    /**
     * Duty cycle is valid from 1 to 100 percent, so 0 is out of range; -1.0 marks an undefined
     * value.
     */
    public final static double DUTYCYCLE_MIN = 1.0;
    public final static double DUTYCYCLE_MAX = 100.0;
    /**
     * Uses zero decimal places, so any fractional part of the duty cycle is dropped from the text
     * as ValueUtil formats it.
     */
    public static String dutyCycleToString(double dDutyCycle_perc){
        return ValueUtil.doubleToString(dDutyCycle_perc, 0) + Z_NLS.MCDUtil_unit_perc;
    }
    
    // =====================================
    // Types
    // =====================================

    // BRIGHTNESS MODE
    public final static int BRIGHTNESS_MODE_NA          = -1;
    /**
     * Mode 0 means all segments share one brightness and mode 1 means they differ;
     * segmentBrightnessesToBrightnessMode yields these codes.
     */
    public final static int BRIGHTNESS_MODE_ALL         = 0;
    public final static int BRIGHTNESS_MODE_INDIVIDUAL  = 1;
    private static final String BRIGHTNESS_SMODE_NA          = "N/A";
    private static final String BRIGHTNESS_SMODE_ALL         = Z_NLS.MCDUtil_BRIGHTNESS_SMODE_ALL;
    private static final String BRIGHTNESS_SMODE_INDIVIDUAL  = Z_NLS.MCDUtil_BRIGHTNESS_SMODE_INDIVIDUAL;
    /**
     * Only codes 0 and 1 have labels; every other int, including BRIGHTNESS_MODE_NA, yields the
     * literal "N/A".
     */
    public static String brightnessModeToString(int iBrightnessMode){
    	switch(iBrightnessMode){
	    	case BRIGHTNESS_MODE_ALL : {
	    		return BRIGHTNESS_SMODE_ALL;
	    	}
	    	case BRIGHTNESS_MODE_INDIVIDUAL : {
	    		return BRIGHTNESS_SMODE_INDIVIDUAL;
	    	}
	    	default : {
	    		return BRIGHTNESS_SMODE_NA;
	    	}
        }
    }
	/**
	 * Derives the mode by comparing each element with element 0 using exact double inequality. A
	 * null array or any length other than 8 gives BRIGHTNESS_MODE_NA. Eight equal values give ALL,
	 * while {50, 50, 50, 50, 50, 50, 50, 50.0001} gives INDIVIDUAL. Because NaN != NaN is true, a
	 * NaN in any slot also gives INDIVIDUAL.
	 */
	public static int segmentBrightnessesToBrightnessMode(double[] brightnesses){
		if (brightnesses == null){return BRIGHTNESS_MODE_NA;}
		if (brightnesses.length != 8) {return BRIGHTNESS_MODE_NA;}
		for (int idx = 1; idx < brightnesses.length; idx++){
			if (brightnesses[idx] != brightnesses[0]) {
				return BRIGHTNESS_MODE_INDIVIDUAL;
			}
		}
		return BRIGHTNESS_MODE_ALL;
	}

    // TEMPERATURE
    public final static double TC_TEMP_UNDEFINED = 1000;
    /**
     * Formats to one decimal place with the degree unit; TC_TEMP_UNDEFINED (1000) is not tested,
     * so that marker is formatted like a real reading.
     */
    public static String temperatureToString(double dTemperatureInDegreeC){
        return ValueUtil.doubleToString(dTemperatureInDegreeC, 1) + Z_NLS.MCDUtil_unit_degrees;
    }

    // TEMPERATURE STATUS
    public final static int TEMP_STATUS_NA       = -1;
    /**
     * Status codes are 0, 4 and 8; values in between, such as 1 or 5, have no constant and fall to
     * "N/A" in temperatureStatusToString.
     */
    public final static int TEMP_STATUS_OK       = 0;
    public final static int TEMP_STATUS_OVERTEMP = 4;
    public final static int TEMP_STATUS_NOK      = 8;
    private static final String TEMP_SSTATUS_NA       = "N/A";
    private static final String TEMP_SSTATUS_OK       = Z_NLS.MCDUtil_TEMP_SSTATUS_OK;
    private static final String TEMP_SSTATUS_OVERTEMP = Z_NLS.MCDUtil_TEMP_SSTATUS_OVERTEMP;
    private static final String TEMP_SSTATUS_NOK      = Z_NLS.MCDUtil_TEMP_SSTATUS_NOK;
    /**
     * Maps the three known status codes to Z_NLS labels; every other value, including
     * TEMP_STATUS_NA, returns "N/A".
     */
    public static String temperatureStatusToString(int iTemperatureStatus){
    	switch (iTemperatureStatus){
	    	case TEMP_STATUS_OK : {
	    		return TEMP_SSTATUS_OK;
	    	}
	    	case TEMP_STATUS_OVERTEMP : {
	    		return TEMP_SSTATUS_OVERTEMP;
	    	}
	    	case TEMP_STATUS_NOK : {
	    		return TEMP_SSTATUS_NOK;
	    	}
	    	default : {
	    		return TEMP_SSTATUS_NA;
	    	}
    	}
    }

    // SEGMENT_ID(Handrulers, Single segment)
    public final static int SEG_ALL = 0;
    /**
     * Individual segments are numbered 1 to 8, while SEG_ALL (0) addresses all of them at once.
     */
    public final static int SEG_1 = 1;
    public final static int SEG_2 = 2;
    public final static int SEG_3 = 3;
    public final static int SEG_4 = 4;
    public final static int SEG_5 = 5;
    public final static int SEG_6 = 6;
    public final static int SEG_7 = 7;
    public final static int SEG_8 = 8;
    /**
     * Accepts exactly 0 through 8, so SEG_ALL counts as a valid ID; negative values and values
     * above 8 are rejected.
     */
    public static boolean isSegmentIDValid(int iSegmentID) {
    	switch(iSegmentID) {
    		case SEG_ALL:
    		case SEG_1:
    		case SEG_2:
    		case SEG_3:
    		case SEG_4:
    		case SEG_5:
    		case SEG_6:
    		case SEG_7:
    		case SEG_8:
    			return true;
    		default:
    			return false;
    	}
    }
	/**
	 * Segments 1 to 8 get the Z_NLS prefix followed by the number, so 3 becomes that prefix plus
	 * "3". SEG_ALL has its own label, and anything else returns "N/A".
	 */
	public static String segmentIDToString(int iSegmentID){
		switch (iSegmentID){
			case SEG_ALL : {
				return Z_NLS.MCDUtil_SEG_ALL;
			}
			case SEG_1 :
			case SEG_2 :
			case SEG_3 :
			case SEG_4 :
			case SEG_5 :
			case SEG_6 :
			case SEG_7 :
			case SEG_8 : {
				return Z_NLS.MCDUtil_SEG_X + Integer.toString(iSegmentID);
			}
			default: {
				return "N/A";
			}
		}
	}

	// SEGMENT_STATES (Handrulers)
	/**
	 * Returns a string representing a segment bitfield.
	 * E.g. { true, false, false, true, true, false, false, false } ==> "1 / 0 / 0 / 1 / 1 / 0 / 0 / 0"
	 *      { false, false, false, false, false, false, false, false } ==> "0 / 0 / 0 / 0 / 0 / 0 / 0 / 0"
	 * @param segmentStates
	 * @return string representing segmentstates
	 */
	public static String segmentStatesToString(boolean[] segmentStates){
		// Null and empty arrays return "N/A", but any other length is accepted, so {true} gives
		// "1". The " / " separator goes only between entries, and this exact text must match the
		// mask strings used by segmentStatesToSegmentPattern.
		if (segmentStates == null) {return "N/A";}
		if (segmentStates.length == 0) {return "N/A";}
		String sSegmentStates = "";
		for (int idx = 0; idx < segmentStates.length; idx++){
			sSegmentStates += (segmentStates[idx] ? "1" : "0");
			if (idx < segmentStates.length-1){
				sSegmentStates += " / ";
			}
		}
		return sSegmentStates;
	}
	/**
	 * Returns an integer representing a segment bitfield.
	 * E.g. { true, false, false, true, true, false, false, false } ==> 152
	 *      { false, false, false, false, false, false, false, false } ==> 0
	 *      {} ==> -1
	 * @param segmentStates
	 * @return int representing segmentstates
	 */
	public static int segmentStatesToInteger(boolean[] segmentStates){
		// Rejects null and every length other than 8 with -1, which keeps the result within 0 to
		// 255.
		if (segmentStates == null) {return -1;}
		if (segmentStates.length != 8) {return -1;}
		int iSegmentStates = 0;
		for (int idx = 0; idx < segmentStates.length; idx++){
			if (segmentStates[idx]) {
				// Subtraction binds tighter than shift, so this is 1 << (8 - (idx + 1)) and index
				// 0 is bit 7. For the documented example, indices 0, 3 and 4 add 128 + 16 + 8 =
				// 152.
				iSegmentStates += (1 << segmentStates.length - (idx+1));
			}
		}
		return iSegmentStates;
	}
	/**
	 * Returns a bitfield representing an integer.
	 * E.g. 152 ==> { true, false, false, true, true, false, false, false }
	 *        0 ==> { false, false, false, false, false, false, false, false }
	 *       -1 ==> { false, false, false, false, false, false, false, false }
	 * @param iSegmentStates
	 * @return boolean array representing segmentstates
	 */
	public static boolean[] integerToSegmentStates(int iSegmentStates){
		// Any value outside 0 to 255 returns all false, the same result as 0, so -1 and 0 cannot
		// be told apart after conversion.
		if ((iSegmentStates < 0) || (iSegmentStates > 255)) {return new boolean[8];}
		boolean[] segmentStates = new boolean[8];
		for (int idx = 0; idx < segmentStates.length; idx++){
			// Uses the same bit order as segmentStatesToInteger (index 0 tests 128, index 7 tests
			// 1), so the two methods round-trip every value from 0 to 255.
			int mask = (1 << segmentStates.length - (idx+1));
			if ((iSegmentStates & mask) == mask){
				segmentStates[idx] = true;
			}
		}
		return segmentStates;		
	}
	
	// SEGMENT_PATTERN (Handrulers)
	public final static int SEG_PATTERN_NA               = -1;
    public final static int SEG_PATTERN_OFF              = 0;
    public final static int SEG_PATTERN_ON               = 1;
    public final static int SEG_PATTERN_HALF             = 2;
    public final static int SEG_PATTERN_ONEQUARTER       = 3;
    public final static int SEG_PATTERN_TWOQUARTER       = 4;
    public final static int SEG_PATTERN_EIGHTS           = 5;
    public final static int SEG_PATTERN_CUSTOM           = 6;
    private static final String SEG_SPATTERN_NA               = "N/A";
    private static final String SEG_SPATTERN_OFF              = Z_NLS.MCDUtil_SEG_SPATTERN_OFF;
    private static final String SEG_SPATTERN_ON               = Z_NLS.MCDUtil_SEG_SPATTERN_ON;
    private static final String SEG_SPATTERN_HALF             = Z_NLS.MCDUtil_SEG_SPATTERN_HALF;
    private static final String SEG_SPATTERN_ONEQUARTER       = Z_NLS.MCDUtil_SEG_SPATTERN_ONEQUARTER;
    private static final String SEG_SPATTERN_TWOQUARTER       = Z_NLS.MCDUtil_SEG_SPATTERN_TWOQUARTER;
    private static final String SEG_SPATTERN_EIGHTS           = Z_NLS.MCDUtil_SEG_SPATTERN_EIGHTS;
    private static final String SEG_SPATTERN_CUSTOM           = Z_NLS.MCDUtil_SEG_SPATTERN_CUSTOM;
    /**
     * Each mask must equal the segmentStatesToString output character for character, including the
     * spaces around each slash. The HALF masks are the 8 rotations of four adjacent lit segments,
     * wrapping from 8 back to 1.
     */
    private static final String SEG_PATTERN_OFF_MASK                  = "0 / 0 / 0 / 0 / 0 / 0 / 0 / 0";
    private static final String SEG_PATTERN_ON_MASK                   = "1 / 1 / 1 / 1 / 1 / 1 / 1 / 1";
    private static final String SEG_PATTERN_HALF_MASK_1               = "1 / 1 / 1 / 1 / 0 / 0 / 0 / 0";
    private static final String SEG_PATTERN_HALF_MASK_2               = "0 / 1 / 1 / 1 / 1 / 0 / 0 / 0";
    private static final String SEG_PATTERN_HALF_MASK_3               = "0 / 0 / 1 / 1 / 1 / 1 / 0 / 0";
    private static final String SEG_PATTERN_HALF_MASK_4               = "0 / 0 / 0 / 1 / 1 / 1 / 1 / 0";
    private static final String SEG_PATTERN_HALF_MASK_5               = "0 / 0 / 0 / 0 / 1 / 1 / 1 / 1";
    private static final String SEG_PATTERN_HALF_MASK_6               = "1 / 0 / 0 / 0 / 0 / 1 / 1 / 1";
    private static final String SEG_PATTERN_HALF_MASK_7               = "1 / 1 / 0 / 0 / 0 / 0 / 1 / 1";
    private static final String SEG_PATTERN_HALF_MASK_8               = "1 / 1 / 1 / 0 / 0 / 0 / 0 / 1";
    /**
     * The ONEQUARTER masks are the 8 rotations of two adjacent lit segments; mask 8 wraps,
     * lighting segments 8 and 1.
     */
    private static final String SEG_PATTERN_ONEQUARTER_MASK_1         = "1 / 1 / 0 / 0 / 0 / 0 / 0 / 0";
    private static final String SEG_PATTERN_ONEQUARTER_MASK_2         = "0 / 1 / 1 / 0 / 0 / 0 / 0 / 0";
    private static final String SEG_PATTERN_ONEQUARTER_MASK_3         = "0 / 0 / 1 / 1 / 0 / 0 / 0 / 0";
    private static final String SEG_PATTERN_ONEQUARTER_MASK_4         = "0 / 0 / 0 / 1 / 1 / 0 / 0 / 0";
    private static final String SEG_PATTERN_ONEQUARTER_MASK_5         = "0 / 0 / 0 / 0 / 1 / 1 / 0 / 0";
    private static final String SEG_PATTERN_ONEQUARTER_MASK_6         = "0 / 0 / 0 / 0 / 0 / 1 / 1 / 0";
    private static final String SEG_PATTERN_ONEQUARTER_MASK_7         = "0 / 0 / 0 / 0 / 0 / 0 / 1 / 1";
    private static final String SEG_PATTERN_ONEQUARTER_MASK_8         = "1 / 0 / 0 / 0 / 0 / 0 / 0 / 1";
    /**
     * Only 4 TWOQUARTER masks are needed, because two opposite lit pairs repeat after four
     * rotations; the two EIGHTS masks are the two alternating layouts.
     */
    private static final String SEG_PATTERN_TWOQUARTER_MASK_1         = "1 / 1 / 0 / 0 / 1 / 1 / 0 / 0";
    private static final String SEG_PATTERN_TWOQUARTER_MASK_2         = "0 / 1 / 1 / 0 / 0 / 1 / 1 / 0";
    private static final String SEG_PATTERN_TWOQUARTER_MASK_3         = "0 / 0 / 1 / 1 / 0 / 0 / 1 / 1";
    private static final String SEG_PATTERN_TWOQUARTER_MASK_4         = "1 / 0 / 0 / 1 / 1 / 0 / 0 / 1";
    private static final String SEG_PATTERN_EIGHTS_MASK_1             = "1 / 0 / 1 / 0 / 1 / 0 / 1 / 0";
    private static final String SEG_PATTERN_EIGHTS_MASK_2             = "0 / 1 / 0 / 1 / 0 / 1 / 0 / 1";
    /**
     * Matches any eight 0/1 entries in the rendered format, so it accepts every string an
     * 8-element array can produce.
     */
    private static final String SEG_PATTERN_CUSTOM_REGEX              = "[0-1] / [0-1] / [0-1] / [0-1] / [0-1] / [0-1] / [0-1] / [0-1]"; 
    /**
     * Returns a segmentpattern type (e.g. half, quarter, custom...) depending on a 8 elements boolean array
     * representing a segmentpattern
     *    NOTE: segPatOff 0, segPatOn 1, segPatHalf 2, segPatOneQuarter 3, segPatTwoQuarter 4, segPatEights 5, segPatCustom 6
     * @param segmentStates
     * @return segmentPattern (-1 if not recognizeable, e.g. segmentStates null)
     */
    public static int segmentStatesToSegmentPattern(boolean[] segmentStates){
    	// The length check is needed here because segmentStatesToString accepts any non-empty
    	// length.
    	if (segmentStates == null) {return SEG_PATTERN_NA;}
    	if (segmentStates.length != 8) {return SEG_PATTERN_NA;}
    	// Classification is done by exact string comparison on the rendered form. For example,
    	// {false, false, true, true, false, false, true, true} renders as TWOQUARTER_MASK_3 and
    	// yields SEG_PATTERN_TWOQUARTER.
    	String sSegmentStates = segmentStatesToString(segmentStates);
    	switch(sSegmentStates){
    		case SEG_PATTERN_OFF_MASK:                  return SEG_PATTERN_OFF;
    		case SEG_PATTERN_ON_MASK:                   return SEG_PATTERN_ON;
    		case SEG_PATTERN_HALF_MASK_1:               return SEG_PATTERN_HALF;
    		case SEG_PATTERN_HALF_MASK_2:               return SEG_PATTERN_HALF;
    		case SEG_PATTERN_HALF_MASK_3:               return SEG_PATTERN_HALF;
    		case SEG_PATTERN_HALF_MASK_4:               return SEG_PATTERN_HALF;
    		case SEG_PATTERN_HALF_MASK_5:               return SEG_PATTERN_HALF;
    		case SEG_PATTERN_HALF_MASK_6:               return SEG_PATTERN_HALF;
    		case SEG_PATTERN_HALF_MASK_7:               return SEG_PATTERN_HALF;
    		case SEG_PATTERN_HALF_MASK_8:               return SEG_PATTERN_HALF;
    		case SEG_PATTERN_ONEQUARTER_MASK_1:         return SEG_PATTERN_ONEQUARTER;
    		case SEG_PATTERN_ONEQUARTER_MASK_2:         return SEG_PATTERN_ONEQUARTER;
    		case SEG_PATTERN_ONEQUARTER_MASK_3:         return SEG_PATTERN_ONEQUARTER;
    		case SEG_PATTERN_ONEQUARTER_MASK_4:         return SEG_PATTERN_ONEQUARTER;
    		case SEG_PATTERN_ONEQUARTER_MASK_5:         return SEG_PATTERN_ONEQUARTER;
    		case SEG_PATTERN_ONEQUARTER_MASK_6:         return SEG_PATTERN_ONEQUARTER;
    		case SEG_PATTERN_ONEQUARTER_MASK_7:         return SEG_PATTERN_ONEQUARTER;
    		case SEG_PATTERN_ONEQUARTER_MASK_8:         return SEG_PATTERN_ONEQUARTER;
    		case SEG_PATTERN_TWOQUARTER_MASK_1:         return SEG_PATTERN_TWOQUARTER;
    		case SEG_PATTERN_TWOQUARTER_MASK_2:         return SEG_PATTERN_TWOQUARTER;
    		case SEG_PATTERN_TWOQUARTER_MASK_3:         return SEG_PATTERN_TWOQUARTER;
    		case SEG_PATTERN_TWOQUARTER_MASK_4:         return SEG_PATTERN_TWOQUARTER;
    		case SEG_PATTERN_EIGHTS_MASK_1:             return SEG_PATTERN_EIGHTS;
    		case SEG_PATTERN_EIGHTS_MASK_2:             return SEG_PATTERN_EIGHTS;
    		default:{
    			// Any 8-element array not listed above reaches this point and passes the regex, so
    			// {true, false, false, true, true, false, false, false} is classified CUSTOM.
    			if (sSegmentStates.matches(SEG_PATTERN_CUSTOM_REGEX)){
    				return SEG_PATTERN_CUSTOM;
    			}
    			return SEG_PATTERN_NA;
    		}	  			
    	}
    }
    /**
     * Returns a new array on every call, set to the first mask of the requested pattern; HALF, for
     * example, lights indices 0 to 3, matching HALF_MASK_1.
     */
    public static boolean[] segmentPatternToSegmentStates(int iSegmentPattern){
    	switch(iSegmentPattern){
    		case SEG_PATTERN_ON  : { return new boolean[]{true, true, true, true, true, true, true, true}; }
    		case SEG_PATTERN_OFF : { return new boolean[]{false, false, false, false, false, false, false, false}; }
    		case SEG_PATTERN_HALF : {
    			boolean[] boolSegmentStates = new boolean[]{false, false, false, false, false, false, false, false};
    			boolSegmentStates[0] = true; boolSegmentStates[1] = true; boolSegmentStates[2] = true; boolSegmentStates[3] = true;
    			return boolSegmentStates;
    		}
    		case SEG_PATTERN_ONEQUARTER : {
    			boolean[] boolSegmentStates = new boolean[]{false, false, false, false, false, false, false, false};
    			boolSegmentStates[0] = true; boolSegmentStates[1] = true;
    			return boolSegmentStates;
    		}
    		case SEG_PATTERN_TWOQUARTER : {
    			boolean[] boolSegmentStates = new boolean[]{false, false, false, false, false, false, false, false};
    			boolSegmentStates[0] = true; boolSegmentStates[1] = true; boolSegmentStates[4] = true; boolSegmentStates[5] = true;
    			return boolSegmentStates;
    		}
    		case SEG_PATTERN_EIGHTS : {
    			boolean[] boolSegmentStates = new boolean[]{false, false, false, false, false, false, false, false};
    			boolSegmentStates[0] = true; boolSegmentStates[2] = true; boolSegmentStates[4] = true; boolSegmentStates[6] = true;
    			return boolSegmentStates;
    		}
    		default : {  // basically SEG_CUSTOM
    			break;
    		}
    	}
    	// CUSTOM, NA and unknown codes all get all false here, the same as OFF. Converting back
    	// with segmentStatesToSegmentPattern therefore restores OFF through EIGHTS, but turns
    	// CUSTOM into OFF.
    	return new boolean[]{false, false, false, false, false, false, false, false};
    }    
    /**
     * Accepts codes 0 to 6, so CUSTOM is valid while SEG_PATTERN_NA (-1) is not.
     */
    public static boolean isSegmentPatternValid(int iSegmentPattern){
		switch(iSegmentPattern){		
			case SEG_PATTERN_OFF:
			case SEG_PATTERN_ON:
			case SEG_PATTERN_HALF:
			case SEG_PATTERN_ONEQUARTER:
			case SEG_PATTERN_TWOQUARTER:
			case SEG_PATTERN_EIGHTS:
			case SEG_PATTERN_CUSTOM: {
				return true;
			}
			default: {
				return false;
			}
		}
    }
    /**
     * Each known pattern code returns its Z_NLS label; -1 and all other codes return "N/A".
     */
    public static String segmentPatternToString(int iSegmentPattern){
		switch(iSegmentPattern){		
			case SEG_PATTERN_OFF: {
				return SEG_SPATTERN_OFF;
			}
			case SEG_PATTERN_ON: {
				return SEG_SPATTERN_ON;
			}
			case SEG_PATTERN_HALF: {
				return SEG_SPATTERN_HALF;
			}
			case SEG_PATTERN_ONEQUARTER: {
				return SEG_SPATTERN_ONEQUARTER;
			}
			case SEG_PATTERN_TWOQUARTER: {
				return SEG_SPATTERN_TWOQUARTER;
			}
			case SEG_PATTERN_EIGHTS: {
				return SEG_SPATTERN_EIGHTS;
			}
			case SEG_PATTERN_CUSTOM:{
				return SEG_SPATTERN_CUSTOM;
			}
			default: {
				return SEG_SPATTERN_NA;
			}
		}
    }
    
    // ROTATION STATE (Segments/Handruler)
	public final static int ROTATION_STATE_NA = -1;
	/**
	 * OFF is 0, clockwise is 1 and counter-clockwise is 2; -1 marks an unknown state.
	 */
	public final static int ROTATION_STATE_OFF = 0;
	public final static int ROTATION_STATE_CWISE = 1;
	public final static int ROTATION_STATE_CCWISE = 2;
    private static final String ROTATION_SSTATE_NA = "N/A";
	private static final String ROTATION_SSTATE_OFF = Z_NLS.MCDUtil_ROTATION_SSTATE_OFF;
	private static final String ROTATION_SSTATE_CWISE = Z_NLS.MCDUtil_ROTATION_SSTATE_CWISE;	
	private static final String ROTATION_SSTATE_CCWISE = Z_NLS.MCDUtil_ROTATION_SSTATE_CCWISE;
	/**
	 * Only 0, 1 and 2 are valid; ROTATION_STATE_NA is rejected.
	 */
	public static boolean isRotationStateValid(int iRotationState) {
		switch(iRotationState) {
			case ROTATION_STATE_OFF:
			case ROTATION_STATE_CWISE:	
			case ROTATION_STATE_CCWISE: {
				return true;
			}
			default: {
				return false;
			}
    	}
	}
	/**
	 * Unknown codes, including ROTATION_STATE_NA, return the literal "N/A".
	 */
	public static String rotationStateToString(int iRotationState){
		switch (iRotationState){
			case ROTATION_STATE_OFF : { return ROTATION_SSTATE_OFF; }
			case ROTATION_STATE_CWISE  : { return ROTATION_SSTATE_CWISE; }
			case ROTATION_STATE_CCWISE  : { return ROTATION_SSTATE_CCWISE; }
			default   : { return ROTATION_SSTATE_NA; }
		}
	}

	// TRIGGER_STATE (Segments/Handruler)
    public final static int TRIGGER_STATE_NA                 = -1;
    /**
     * Trigger codes run in sequence from 0 to 7; -1 marks an unknown state.
     */
    public final static int TRIGGER_STATE_OFF                = 0;
    public final static int TRIGGER_STATE_SHUTTER            = 1;
    public final static int TRIGGER_STATE_ROTATE_MANU        = 2;
    public final static int TRIGGER_STATE_ROTATE_AUTO        = 3;
    public final static int TRIGGER_STATE_STROBE             = 4;
    public final static int TRIGGER_STATE_BRIGHTNESS_POS     = 5;
    public final static int TRIGGER_STATE_BRIGHTNESS_NEG     = 6;
    public final static int TRIGGER_STATE_BRIGHTNESS_PULSE   = 7;
    private static final String TRIGGER_SSTATE_NA                 = "N/A";
    private static final String TRIGGER_SSTATE_OFF                = Z_NLS.MCDUtil_TRIGGER_SSTATE_OFF;
    private static final String TRIGGER_SSTATE_SHUTTER            = Z_NLS.MCDUtil_TRIGGER_SSTATE_SHUTTER;
    private static final String TRIGGER_SSTATE_ROTATE_MANU        = Z_NLS.MCDUtil_TRIGGER_SSTATE_ROTATE_MANU;
    private static final String TRIGGER_SSTATE_ROTATE_AUTO        = Z_NLS.MCDUtil_TRIGGER_SSTATE_ROTATE_AUTO;
    private static final String TRIGGER_SSTATE_STROBE             = Z_NLS.MCDUtil_TRIGGER_SSTATE_STROBE;
    private static final String TRIGGER_SSTATE_BRIGHTNESS_POS     = Z_NLS.MCDUtil_TRIGGER_SSTATE_BRIGHTNESS_POS;
    private static final String TRIGGER_SSTATE_BRIGHTNESS_NEG     = Z_NLS.MCDUtil_TRIGGER_SSTATE_BRIGHTNESS_NEG;
    private static final String TRIGGER_SSTATE_BRIGHTNESS_PULSE   = Z_NLS.MCDUtil_TRIGGER_SSTATE_BRIGHTNESS_PULSE;
    /**
     * Accepts exactly the contiguous codes 0 to 7, so TRIGGER_STATE_NA and any larger value are
     * invalid.
     */
    public static boolean isTriggerStateValid(int iTriggerState) {
    	switch(iTriggerState) {
	    	case TRIGGER_STATE_OFF :              
			case TRIGGER_STATE_SHUTTER :           
			case TRIGGER_STATE_ROTATE_MANU :     
			case TRIGGER_STATE_ROTATE_AUTO :      
			case TRIGGER_STATE_STROBE :          
			case TRIGGER_STATE_BRIGHTNESS_POS :    
			case TRIGGER_STATE_BRIGHTNESS_NEG :   
			case TRIGGER_STATE_BRIGHTNESS_PULSE : {
	    		return true;
			}
	    	default: {
	    		return false;
	    	}
    	}
    }
    /**
     * Each valid trigger code returns its Z_NLS label, and every other value returns "N/A".
     */
    public static String triggerStateToString(int iTriggerState){
    	switch (iTriggerState){
	    	case TRIGGER_STATE_OFF                : { return TRIGGER_SSTATE_OFF;                }
	    	case TRIGGER_STATE_SHUTTER            : { return TRIGGER_SSTATE_SHUTTER;            }
	    	case TRIGGER_STATE_ROTATE_MANU        : { return TRIGGER_SSTATE_ROTATE_MANU;        }
	    	case TRIGGER_STATE_ROTATE_AUTO        : { return TRIGGER_SSTATE_ROTATE_AUTO;        }
	    	case TRIGGER_STATE_STROBE             : { return TRIGGER_SSTATE_STROBE;             }
	    	case TRIGGER_STATE_BRIGHTNESS_POS     : { return TRIGGER_SSTATE_BRIGHTNESS_POS;     }
	    	case TRIGGER_STATE_BRIGHTNESS_NEG     : { return TRIGGER_SSTATE_BRIGHTNESS_NEG;     }
	    	case TRIGGER_STATE_BRIGHTNESS_PULSE   : { return TRIGGER_SSTATE_BRIGHTNESS_PULSE;   }
	    	default                               : { return TRIGGER_SSTATE_NA;                 }
    	}
    }
    
}
