/*
 * Collects the text tokens of the device's serial command set and converts values to and from
 * their parameter form, which is uppercase hex text built by TypeUtil. The FromParameter methods
 * parse base 16 with Integer.parseInt and return a sentinel instead of throwing: -1,
 * ACTIVE_STATE_NA or an empty array. Callers must check for that sentinel. The ToParameter methods
 * do the reverse as word-sized hex, and all members are static with no mutable state.
 */
package com.obtelio.let2.device.mcd.commands;

import com.obtelio.let2.device.mcd.util.MCDUtil;
import com.obtelio.let2.util.data.type.TypeUtil;

public class MCDCommands {
	
	// Common
	public static final String ETX = ";";
	/**
	 * Byte form of ETX; 0x3B is ';' in ASCII, so the two must change together.
	 */
	public static final byte ETX_b = 0x3B;
	public static final String TX_GET = "?";
	/**
	 * Sentinel for no address, below ADDRESS_MIN so it lies outside the 0 to 15 range of real
	 * addresses.
	 */
	public static final int ADDRESS_NONE = -1;
	public static final int ADDRESS_MIN = 0;
	public static final int ADDRESS_MAX = 15;
	// Information
	public static final String CMD_INFO_ID = "ID";
	public static final String CMD_INFO_PV = "PV";
	public static final String CMD_INFO_SW = "SW";
	public static final String CMD_INFO_PN = "PN";
	public static final String CMD_INFO_PD = "PD";
	public static final String CMD_INFO_SN = "SN";
	public static final String CMD_INFO_RP = "RP";
	public static final String CMD_INFO_RD = "RD";
	public static final String CMD_INFO_RS = "RS";
	// Update
	public static final String CMD_UPDATE_AC = "AC";
	public static final String CMD_UPDATE_BL = "BL";
	// Configuration: Access
	public static final String CMD_CONFIG_ACCESS = "CA";
	public static final String PAR_CONFIG_ACCESS_LOCK = "0000";
	public static final String PAR_CONFIG_ACCESS_USER = "0001";
	public static final String PAR_CONFIG_ACCESS_FAC = "0002";
	public static final String PAR_CONFIG_ACCESS_FAC_PWD = "A5A5";
	// Configuration: Data
	public static final String CMD_CONFIG_DATA = "CN";
	public static final String PAR_CONFIG_DATA_PERSIST = "0000";
	public static final String PAR_CONFIG_DATA_PN = "0001";
	public static final String PAR_CONFIG_DATA_PD = "0002";
	public static final String PAR_CONFIG_DATA_SN = "0003";
	// Monitoring: Temperature
	public static final String CMD_MONITORING_TE = "TE";
	public static final String CMD_MONITORING_TX = "TX";
	// LED: Brightness
	public static final String CMD_BRIGHTNESS_BR = "BR";
	public static final String CMD_BRIGHTNESS_Bx = "B";
	// 7-Segment: Status
	public static final String CMD_SEGMENT_SC = "SC";
	// 7-Segment: Rotate
	public static final String CMD_SEGMENT_RT = "RT";
	// 7-Segment: Rotate Auto
	public static final String CMD_SEGMENT_RA = "RA";
	// 7-Segment: Rotate Velocity
	public static final String CMD_SEGMENT_RV = "RV";
	// Shutter
	public static final String CMD_SHUTTER_SH = "SH";
	// Strobe: Duration
	public static final String CMD_STROBE_ST = "ST";
	// Strobe: Frequency
	public static final String CMD_STROBE_SF = "SF";
	// Strobe: Duty cycle
	public static final String CMD_STROBE_SD = "SD";
	// Trigger: Trigger device
	public static final String CMD_TRIGGER_TR = "TR";
	// Trigger: Set TP trigger pulse
	public static final String CMD_TRIGGER_TP = "TP";
	// Trigger: Set trigger state
	public static final String CMD_TRIGGER_TS = "TS";
	public static final String PAR_TRIGGER_TS_OK = "0001";
	// States
	public static final int ACTIVE_STATE_NA = -1;
	public static final int ACTIVE_STATE_OFF = 0;
	public static final int ACTIVE_STATE_ON = 1;
	private static final String ACTIVE_SSTATE_NA = "N/A";
	private static final String ACTIVE_SSTATE_OFF = "Off";
	private static final String ACTIVE_SSTATE_ON = "On";
	/**
	 * Scale of one raw temperature digit; together with TEMPOFFSET_K it turns a raw reading into
	 * degrees Celsius.
	 */
	private static final double TEMPDIGITS_FACTOR = 0.0625;
	private static final double TEMPOFFSET_K = 273.15;
	// Boot loader
	public static final String CMD_ACTIVATE = "7f";
	public static final String CMD_GETCMDS = "00ff";
	public static final String CMD_GETVERSION = "01fe";
	public static final String CMD_GETID = "02fd";
	public static final String CMD_GO = "21de";
	public static final String CMD_MEMREAD = "11ee";
	public static final String CMD_MEMERASE = "43bc";
	public static final String PAR_MEMERASE_ALL = "ff00";
	public static final String CMD_MEMERASEEXT = "44bb";
	public static final String PAR_MEMERASEEXT_ALL = "ffff00";
	public static final String CMD_MEMWRITE = "31ce";
	public static final String ACK = "79";
	public static final String NACK = "1f";
	
	public static String addressToHexString(final int iAddress) {
		// Keeps only the second character of the byte-sized hex text, upper-cased, so the address
		// goes out as a single character.
		return TypeUtil.intToHexString(iAddress, TypeUtil.TYPE_BYTE).substring(1, 2).toUpperCase();
	}
	
	public static int activeStateFromBool(final boolean isActive) {
		return (isActive ? ACTIVE_STATE_ON : ACTIVE_STATE_OFF);
	}
	/**
	 * Only ACTIVE_STATE_ON yields true; OFF, NA and any other value fall to false.
	 */
	public static boolean activeStateToBool(final int iActiveState) {
		boolean isActive = false;
		switch (iActiveState) {
			case ACTIVE_STATE_ON:
				isActive = true;
				break;
			default: // do nothing
				break;
		}
		return isActive;
	}
	public static String activeStateToString(final int iActiveState) {
		// Starting at N/A means any value other than OFF or ON, including ACTIVE_STATE_NA, is
		// shown as N/A.
		String sActiveState = ACTIVE_SSTATE_NA;
		switch (iActiveState) {
			case ACTIVE_STATE_OFF:
				sActiveState = ACTIVE_SSTATE_OFF;
				break;
			case ACTIVE_STATE_ON:
				sActiveState = ACTIVE_SSTATE_ON;
				break;
			default: // do nothing
				break;
		}
		return sActiveState;
	}
	public static int intFromParameter(final String sInteger) {
				
		int iInteger = -1;
		try {
			// Parses base 16, so "000A" gives 10; null, empty or non-hex text throws
			// NumberFormatException and yields -1.
			iInteger = Integer.parseInt(sInteger, 16);
		} catch (final Exception e) {
			iInteger = -1;
		}
		
		return iInteger;
	}
	// Active state
	public static int activeStateFromParameter(final String sActiveState) {
				
		int iActiveState = ACTIVE_STATE_NA;
		try {
			// The parsed number is not range-checked, so "0002" returns 2, which
			// activeStateToString then shows as N/A.
			iActiveState = Integer.parseInt(sActiveState, 16);
		} catch (final Exception e) {
			iActiveState = ACTIVE_STATE_NA;
		}
		
		return iActiveState;
	}
	public static String activeStateToParameter(final boolean isActive) {
		// Sends 1 for active and 0 otherwise as word-sized hex.
		return TypeUtil.intToHexString((isActive ? ACTIVE_STATE_ON : ACTIVE_STATE_OFF), TypeUtil.TYPE_WORD).toUpperCase();
	}
	// Percentage resolution of 1 digit
	public static double perc1DigitFromParameter(final String sPercentage) {
				
		double dPercentage = -1.0;
		try {
			// The cast to double before dividing by MCDUtil.PERC_FACTOR keeps the fractional part
			// of the percentage.
			dPercentage = ((double)Integer.parseInt(sPercentage, 16) / MCDUtil.PERC_FACTOR);
		} catch (final Exception e) {
			dPercentage = -1.0;
		}
		
		return dPercentage;
	}
	public static String perc1DigitToParameter(final double dPercentage) {
		// Inverse of perc1DigitFromParameter; the int cast truncates toward zero, so anything
		// finer than one PERC_FACTOR step is dropped.
		return TypeUtil.intToHexString((int)(dPercentage * MCDUtil.PERC_FACTOR), TypeUtil.TYPE_WORD).toUpperCase();
	}
	// Percentage resolution of 0 digit
	public static double perc0DigitFromParameter(final String sDutyCycle_perc) {
				
		double dDutyCycle_perc = -1.0;
		try {
			// Whole percent is taken as is, so "0032" gives 50.0.
			dDutyCycle_perc = Integer.parseInt(sDutyCycle_perc, 16);
		} catch (final Exception e) {
			dDutyCycle_perc = -1.0;
		}
		
		return dDutyCycle_perc;
	}
	public static String perc0DigitToParameter(final double dDutyCycle_perc) {
		// The int cast truncates, so 49.9 is sent as 49.
		return TypeUtil.intToHexString((int)dDutyCycle_perc, TypeUtil.TYPE_WORD).toUpperCase();
	}
	// Time in units of the given time step
	public static int timeFromParameter(final String sTime_us, final int timeStep) {
				
		int iTime_us = -1;
		try {
			// The raw value counts steps of timeStep: "000A" with timeStep 10 gives 100. A failed
			// parse returns -1 without multiplying.
			iTime_us = Integer.parseInt(sTime_us, 16) * timeStep;
		} catch (final Exception e) {
			iTime_us = -1;
		}
		
		return iTime_us;
	}
	public static String timeToParameter(final int iTime_us, final int timeStep) {
		// Integer division truncates, so 105 with timeStep 10 is sent as 10 and reads back as 100;
		// timeStep 0 throws ArithmeticException.
		return TypeUtil.intToHexString(iTime_us / timeStep, TypeUtil.TYPE_WORD).toUpperCase();
	}
	// Temperature
	public static double tempDigitsToTempInDegreeC(final int iTempDigits) {
		// Example: 4800 digits times 0.0625 is 300.0 K, minus 273.15 gives 26.85 degrees Celsius.
		return ((double)iTempDigits * TEMPDIGITS_FACTOR) - TEMPOFFSET_K;
	}
	// 7-Segment: segment states
	public static boolean[] segmentStatesFromParameter(final String sSegmentStates) {
		
		int iSegmentStates = -1;
		try {
			iSegmentStates = Integer.parseInt(sSegmentStates, 16);
		} catch (final Exception e) {
			// An empty array, not null, marks unparsable input, so callers should check the length
			// before indexing.
			return new boolean[0];
		}
		
		// Only the low eight bits are read; higher bits of the parsed value are ignored.
		final boolean[] segmentStates = new boolean[8];
		for (int idx=0; idx<segmentStates.length; idx++) {
			final int iMask = (1 << idx);
			// Bit idx maps to index idx, least significant first, so "0005" sets indexes 0 and 2.
			segmentStates[idx] = ((iSegmentStates & iMask) == iMask);
		}
		return segmentStates;
	}
	public static String segmentStatesToParameter(final boolean[] segmentStates) {
		int iSegmentStates = 0;
		for (int idx=0; idx<segmentStates.length; idx++) {
			final int iMask = (1 << idx);
			// Same bit order as segmentStatesFromParameter, so {true, false, true} becomes 5.
			iSegmentStates += (segmentStates[idx] ? iMask : 0);
		}
		
		return TypeUtil.intToHexString(iSegmentStates, TypeUtil.TYPE_WORD).toUpperCase();
	}
	// 7-Segment: rotation state
	public static int rotationStateFromParameter(final String sRotationState) {
		
		int iRotationState = -1;
		try {
			iRotationState = Integer.parseInt(sRotationState, 16);
			// Only 0, 1 and 2 are accepted; any other number, such as 3, yields -1 just like a
			// parse failure.
			switch (iRotationState) {
				case 0:
				case 1:
				case 2:
					break;
				default:
					return -1;
			}
		} catch (final Exception e) {
			return -1;
		}
		
		return iRotationState;
	}
	public static String rotationStateToParameter(final int iRotationState) {
		// The value is not range-checked here; the 0 to 2 limit is applied only when reading.
		return TypeUtil.intToHexString(iRotationState, TypeUtil.TYPE_WORD).toUpperCase();
	}
}
