/*
 * Defines integer codes for measurement units, turns a code into a short display label, and
 * converts time values between the codes for femtoseconds through days. Each simple code sits in a
 * numeric block for its quantity, with the prefix as an offset inside that block. Composite codes
 * such as speed and acceleration are built arithmetically from two simple codes. unitTypeToString
 * and convertTime both work by switching on these constants alone, keep no state, and can be
 * called in any order. convertTime hands each pair of units to a matching TimeUtil helper.
 */
package com.obtelio.let2.util.data.unit;

/**
 * The class is abstract and has only static members, so it acts as a holder for the constants and
 * the two helpers and cannot be instantiated directly.
 */
public abstract class AUnitType {

    /**
     * Neither UNKNOWN (-1) nor NONE (0) has a case in unitTypeToString or convertTime, so both get
     * an empty label and leave a time value unchanged.
     */
    public static final int UNITTYPE_UNKNOWN = -1;
    public static final int UNITTYPE_NONE = 0;

    /**
     * Dimensionless kinds (piece, percent, pixel) take the hundreds below 1000, so they cannot
     * collide with any of the thousand-based families.
     */
    public static final int UNITTYPE_PIECE = 100;
    public static final int UNITTYPE_PERC = 200;
    public static final int UNITTYPE_PIXEL = 300;

    /**
     * Time codes run 1000 to 1011 in steps of one, but the numeric order is not the order of
     * duration: month is 1009 and week is 1010. convertTime handles only 1000 to 1008,
     * femtoseconds through days.
     */
    public static final int UNITTYPE_TIME_fs = 1000;
    public static final int UNITTYPE_TIME_ps = 1001;
    public static final int UNITTYPE_TIME_ns = 1002;
    public static final int UNITTYPE_TIME_us = 1003;
    public static final int UNITTYPE_TIME_ms = 1004;
    public static final int UNITTYPE_TIME_s = 1005;
    public static final int UNITTYPE_TIME_MIN = 1006;
    public static final int UNITTYPE_TIME_HOUR = 1007;
    public static final int UNITTYPE_TIME_DAY = 1008;
    public static final int UNITTYPE_TIME_MONTH = 1009;
    public static final int UNITTYPE_TIME_WEEK = 1010;
    public static final int UNITTYPE_TIME_YEAR = 1011;
    /**
     * Date sits apart at 1100 inside the time block and is only given a label; convertTime has no
     * case for it.
     */
    public static final int UNITTYPE_TIME_DATE = 1100;

    /**
     * Temperature (2000 to 2002) and angle (2100) share the 2000 block, and neither has any
     * conversion in this class.
     */
    public static final int UNITTYPE_TEMP_K = 2000;
    public static final int UNITTYPE_TEMP_degC = 2001;
    public static final int UNITTYPE_TEMP_degF = 2002;

    public static final int UNITTYPE_ANGLE_deg = 2100;

    /**
     * Length uses 3000 to 3005, and the matching area code adds 100 while keeping the same last
     * digit for the same prefix, for example mm 3002 and mm² 3102.
     */
    public static final int UNITTYPE_LENGTH_nm = 3000;
    public static final int UNITTYPE_LENGTH_um = 3001;
    public static final int UNITTYPE_LENGTH_mm = 3002;
    public static final int UNITTYPE_LENGTH_cm = 3003;
    public static final int UNITTYPE_LENGTH_m = 3004;
    public static final int UNITTYPE_LENGTH_km = 3005;
    public static final int UNITTYPE_LENGTH_nm2 = 3100;
    public static final int UNITTYPE_LENGTH_um2 = 3101;
    public static final int UNITTYPE_LENGTH_mm2 = 3102;
    public static final int UNITTYPE_LENGTH_cm2 = 3103;
    public static final int UNITTYPE_LENGTH_m2 = 3104;
    public static final int UNITTYPE_LENGTH_km2 = 3105;

    /**
     * Power uses 4000 to 4005, the uNits code takes 4100, and intensity starts at 4202. As a
     * result mLx, Lx and kLx end in the same digits as mW 4002, W 4003 and kW 4004.
     */
    public static final int UNITTYPE_POWER_nW = 4000;
    public static final int UNITTYPE_POWER_uW = 4001;
    public static final int UNITTYPE_POWER_mW = 4002;
    public static final int UNITTYPE_POWER_W = 4003;
    public static final int UNITTYPE_POWER_kW = 4004;
    public static final int UNITTYPE_POWER_MW = 4005;
    public static final int UNITTYPE_POWER_UNITS = 4100;
    public static final int UNITTYPE_INTENSITY_mLx = 4202;
    public static final int UNITTYPE_INTENSITY_Lx = 4203;
    public static final int UNITTYPE_INTENSITY_kLx = 4204;

    /**
     * Volume uses 5000 to 5005, from nanolitre to hectolitre.
     */
    public static final int UNITTYPE_VOLUME_nL = 5000;
    public static final int UNITTYPE_VOLUME_uL = 5001;
    public static final int UNITTYPE_VOLUME_mL = 5002;
    public static final int UNITTYPE_VOLUME_cL = 5003;
    public static final int UNITTYPE_VOLUME_L = 5004;
    public static final int UNITTYPE_VOLUME_hL = 5005;

    /**
     * The electrical families step by 100 from 6000, and the same prefix keeps the same last digit
     * in each: mA 6004, mV 6104, mOhm 6204, mF 6304, mS 6404. Current stops at kA 6006, while the
     * other four go on to the mega prefix at xx07.
     */
    public static final int UNITTYPE_CURRENT_fA = 6000;
    public static final int UNITTYPE_CURRENT_pA = 6001;
    public static final int UNITTYPE_CURRENT_nA = 6002;
    public static final int UNITTYPE_CURRENT_uA = 6003;
    public static final int UNITTYPE_CURRENT_mA = 6004;
    public static final int UNITTYPE_CURRENT_A = 6005;
    public static final int UNITTYPE_CURRENT_kA = 6006;

    public static final int UNITTYPE_VOLTAGE_fV = 6100;
    public static final int UNITTYPE_VOLTAGE_pV = 6101;
    public static final int UNITTYPE_VOLTAGE_nV = 6102;
    public static final int UNITTYPE_VOLTAGE_uV = 6103;
    public static final int UNITTYPE_VOLTAGE_mV = 6104;
    public static final int UNITTYPE_VOLTAGE_V = 6105;
    public static final int UNITTYPE_VOLTAGE_kV = 6106;
    public static final int UNITTYPE_VOLTAGE_MV = 6107;

    public static final int UNITTYPE_RESISTANCE_fOhm = 6200;
    public static final int UNITTYPE_RESISTANCE_pOhm = 6201;
    public static final int UNITTYPE_RESISTANCE_nOhm = 6202;
    public static final int UNITTYPE_RESISTANCE_uOhm = 6203;
    public static final int UNITTYPE_RESISTANCE_mOhm = 6204;
    public static final int UNITTYPE_RESISTANCE_Ohm = 6205;
    public static final int UNITTYPE_RESISTANCE_kOhm = 6206;
    public static final int UNITTYPE_RESISTANCE_MOhm = 6207;

    public static final int UNITTYPE_CAPACITANCE_fF = 6300;
    public static final int UNITTYPE_CAPACITANCE_pF = 6301;
    public static final int UNITTYPE_CAPACITANCE_nF = 6302;
    public static final int UNITTYPE_CAPACITANCE_uF = 6303;
    public static final int UNITTYPE_CAPACITANCE_mF = 6304;
    public static final int UNITTYPE_CAPACITANCE_F = 6305;
    public static final int UNITTYPE_CAPACITANCE_kF = 6306;
    public static final int UNITTYPE_CAPACITANCE_MF = 6307;

    public static final int UNITTYPE_CONDUCTANCE_fS = 6400;
    public static final int UNITTYPE_CONDUCTANCE_pS = 6401;
    public static final int UNITTYPE_CONDUCTANCE_nS = 6402;
    public static final int UNITTYPE_CONDUCTANCE_uS = 6403;
    public static final int UNITTYPE_CONDUCTANCE_mS = 6404;
    public static final int UNITTYPE_CONDUCTANCE_S = 6405;
    public static final int UNITTYPE_CONDUCTANCE_kS = 6406;
    public static final int UNITTYPE_CONDUCTANCE_MS = 6407;

    // Composite units: numerator type * 10000 + denominator type
    public static final int UNITTYPE_POWER_mW_cm = UNITTYPE_POWER_mW * 10000 + UNITTYPE_LENGTH_cm;
    /**
     * Worked out, mW/cm is 4002 * 10000 + 3003 = 40,023,003 and mW/uNits is 40,020,000 + 4100 =
     * 40,024,100. A denominator must stay below 10000, or it would carry into the numerator
     * digits; every simple code here is at most 6407. For the result to fit in an int, the
     * numerator may be at most 214,748 in the ×10000 scheme and 21,474 in the ×100000 scheme used
     * for accelerations.
     */
    public static final int UNITTYPE_POWER_mW_UNITS = UNITTYPE_POWER_mW * 10000 + UNITTYPE_POWER_UNITS;

    // Speed: mm/s
    public static final int UNITTYPE_SPEED_mm_s = (UNITTYPE_LENGTH_mm * 10000 + UNITTYPE_TIME_s);
    // Acceleration: mm/ss (trailing digit is the exponent of the denominator)
    public static final int UNITTYPE_ACCEL_mm_s2 = (UNITTYPE_LENGTH_mm * 100000 + UNITTYPE_TIME_s * 10 + 2);

    // Speed: deg/s
    public static final int UNITTYPE_SPEED_deg_s = (UNITTYPE_ANGLE_deg * 10000 + UNITTYPE_TIME_s);
    // Acceleration: deg/ss (trailing digit is the exponent of the denominator)
    public static final int UNITTYPE_ACCEL_deg_s2 = (UNITTYPE_ANGLE_deg * 100000 + UNITTYPE_TIME_s * 10 + 2);

    /**
     * Maps a code to its display label through one flat switch. Codes that are not listed,
     * including UNKNOWN and NONE, give an empty string rather than null, so callers can
     * concatenate the result directly. Any new constant added as a case must differ in value from
     * every existing one, since Java rejects duplicate case labels at compile time.
     */
    public static String unitTypeToString(final int unitType) {
        switch (unitType) {
            // Time labels mix symbols ("s", "ms", "h") with full words ("day", "month", "week",
            // "year"), exactly as listed below.
            case UNITTYPE_TIME_fs:
                return "fs";
            case UNITTYPE_TIME_ps:
                return "ps";
            case UNITTYPE_TIME_ns:
                return "ns";
            case UNITTYPE_TIME_us:
                return "us";
            case UNITTYPE_TIME_ms:
                return "ms";
            case UNITTYPE_TIME_s:
                return "s";
            case UNITTYPE_TIME_MIN:
                return "min";
            case UNITTYPE_TIME_HOUR:
                return "h";
            case UNITTYPE_TIME_DAY:
                return "day";
            case UNITTYPE_TIME_MONTH:
                return "month";
            case UNITTYPE_TIME_WEEK:
                return "week";
            case UNITTYPE_TIME_YEAR:
                return "year";
            case UNITTYPE_TIME_DATE:
                return "Date";
            case UNITTYPE_TEMP_K:
                return "K";
            // U+00B0 is the degree sign; concatenating two literals gives a compile-time constant
            // such as "°C". Kelvin is written without the sign.
            case UNITTYPE_TEMP_degC:
                return "\u00B0" + "C";
            case UNITTYPE_TEMP_degF:
                return "\u00B0" + "F";
            // A plain angle returns only the degree sign, and the deg/s and deg/s² labels further
            // down reuse that same sign.
            case UNITTYPE_ANGLE_deg:
                return "\u00B0";
            case UNITTYPE_LENGTH_nm:
                return "nm";
            // The micro prefix is written as an ASCII "u" (um, uW, uL, uA), never as the Greek
            // letter.
            case UNITTYPE_LENGTH_um:
                return "um";
            case UNITTYPE_LENGTH_mm:
                return "mm";
            case UNITTYPE_LENGTH_cm:
                return "cm";
            case UNITTYPE_LENGTH_m:
                return "m";
            case UNITTYPE_LENGTH_km:
                return "km";
            // U+00B2 is the superscript two appended for area codes; the same character marks s²
            // in the acceleration labels.
            case UNITTYPE_LENGTH_nm2:
                return "nm\u00B2";
            case UNITTYPE_LENGTH_um2:
                return "um\u00B2";
            case UNITTYPE_LENGTH_mm2:
                return "mm\u00B2";
            case UNITTYPE_LENGTH_cm2:
                return "cm\u00B2";
            case UNITTYPE_LENGTH_m2:
                return "m\u00B2";
            case UNITTYPE_LENGTH_km2:
                return "km\u00B2";
            case UNITTYPE_POWER_nW:
                return "nW";
            case UNITTYPE_POWER_uW:
                return "uW";
            case UNITTYPE_POWER_mW:
                return "mW";
            case UNITTYPE_POWER_W:
                return "W";
            case UNITTYPE_POWER_kW:
                return "kW";
            case UNITTYPE_POWER_MW:
                return "MW";
            // The label keeps the mixed case "uNits" exactly as written, and the composite
            // mW/uNits label reuses it.
            case UNITTYPE_POWER_UNITS:
                return "uNits";
            // Composite cases match the full composite value (40,023,003 here), not its decomposed
            // parts, so a composite code gets a label only when it has a case of its own.
            case UNITTYPE_POWER_mW_cm:
                return "mW/cm";
            case UNITTYPE_POWER_mW_UNITS:
                return "mW/uNits";
            // The piece label includes its trailing period, "pc.".
            case UNITTYPE_PIECE:
                return "pc.";
            // Percent and pixel labels are returned as plain symbols, with no spacing added;
            // callers decide how to join them to a number.
            case UNITTYPE_PERC:
                return "%";
            case UNITTYPE_PIXEL:
                return "px";
            // Intensity labels use "Lx" with a capital L and lowercase x, and add the same
            // prefixes as power.
            case UNITTYPE_INTENSITY_mLx:
                return "mLx";
            case UNITTYPE_INTENSITY_Lx:
                return "Lx";
            case UNITTYPE_INTENSITY_kLx:
                return "kLx";
            case UNITTYPE_VOLUME_nL:
                return "nL";
            case UNITTYPE_VOLUME_uL:
                return "uL";
            case UNITTYPE_VOLUME_mL:
                return "mL";
            case UNITTYPE_VOLUME_cL:
                return "cL";
            case UNITTYPE_VOLUME_L:
                return "L";
            case UNITTYPE_VOLUME_hL:
                return "hL";
            case UNITTYPE_CURRENT_fA:
                return "fA";
            case UNITTYPE_CURRENT_pA:
                return "pA";
            case UNITTYPE_CURRENT_nA:
                return "nA";
            case UNITTYPE_CURRENT_uA:
                return "uA";
            case UNITTYPE_CURRENT_mA:
                return "mA";
            case UNITTYPE_CURRENT_A:
                return "A";
            case UNITTYPE_CURRENT_kA:
                return "kA";
            case UNITTYPE_VOLTAGE_fV:
                return "fV";
            case UNITTYPE_VOLTAGE_pV:
                return "pV";
            case UNITTYPE_VOLTAGE_nV:
                return "nV";
            case UNITTYPE_VOLTAGE_uV:
                return "uV";
            case UNITTYPE_VOLTAGE_mV:
                return "mV";
            case UNITTYPE_VOLTAGE_V:
                return "V";
            case UNITTYPE_VOLTAGE_kV:
                return "kV";
            case UNITTYPE_VOLTAGE_MV:
                return "MV";
            case UNITTYPE_RESISTANCE_fOhm:
                return "fOhm";
            case UNITTYPE_RESISTANCE_pOhm:
                return "pOhm";
            case UNITTYPE_RESISTANCE_nOhm:
                return "nOhm";
            case UNITTYPE_RESISTANCE_uOhm:
                return "uOhm";
            case UNITTYPE_RESISTANCE_mOhm:
                return "mOhm";
            case UNITTYPE_RESISTANCE_Ohm:
                return "Ohm";
            case UNITTYPE_RESISTANCE_kOhm:
                return "kOhm";
            case UNITTYPE_RESISTANCE_MOhm:
                return "MOhm";
            case UNITTYPE_CAPACITANCE_fF:
                return "fF";
            case UNITTYPE_CAPACITANCE_pF:
                return "pF";
            case UNITTYPE_CAPACITANCE_nF:
                return "nF";
            case UNITTYPE_CAPACITANCE_uF:
                return "uF";
            case UNITTYPE_CAPACITANCE_mF:
                return "mF";
            case UNITTYPE_CAPACITANCE_F:
                return "F";
            case UNITTYPE_CAPACITANCE_kF:
                return "kF";
            case UNITTYPE_CAPACITANCE_MF:
                return "MF";
            case UNITTYPE_CONDUCTANCE_fS:
                return "fS";
            case UNITTYPE_CONDUCTANCE_pS:
                return "pS";
            case UNITTYPE_CONDUCTANCE_nS:
                return "nS";
            case UNITTYPE_CONDUCTANCE_uS:
                return "uS";
            case UNITTYPE_CONDUCTANCE_mS:
                return "mS";
            case UNITTYPE_CONDUCTANCE_S:
                return "S";
            case UNITTYPE_CONDUCTANCE_kS:
                return "kS";
            case UNITTYPE_CONDUCTANCE_MS:
                return "MS";
            // mm/s is 3002 * 10000 + 1005 = 30,021,005, and deg/s is 2100 * 10000 + 1005 =
            // 21,001,005. Each is matched as that single integer.
            case UNITTYPE_SPEED_mm_s:
                return "mm/s";
            case UNITTYPE_SPEED_deg_s:
                return "\u00B0/s";
            // mm/s² is 3002 * 100000 + 1005 * 10 + 2 = 300,210,052. Dividing by 100000 gives the
            // numerator 3002; the remainder 10,052 divided by 10 gives the denominator 1005, and
            // its last digit gives the exponent 2.
            case UNITTYPE_ACCEL_mm_s2:
                return "mm/s\u00B2";
            case UNITTYPE_ACCEL_deg_s2:
                return "\u00B0/s\u00B2";
            // Reached for UNKNOWN, NONE, any value outside the listed constants, and any composite
            // built by the same arithmetic that has no case here; the result is then "".
            default:
                return "";
        }
    }

    /**
     * Converts a time value through a two-level switch: the outer switch picks the source unit,
     * the inner switch picks the destination, and the matching TimeUtil helper produces the
     * result. When source and destination are the same, the input is returned as it is. Only codes
     * 1000 to 1008 are handled; any other source or destination reaches the final return and
     * yields the input unchanged.
     */
    public static double convertTime(final double inputTime, final int srcUnit, final int dstUnit) {
        // No range or NaN check is made here; the double goes straight to the selected helper, so
        // negative or non-finite inputs behave as that helper treats them.
        switch (srcUnit) {
            // If the inner switch finds no matching destination, control leaves the braces and
            // reaches the break below, not the next source case.
            case AUnitType.UNITTYPE_TIME_fs: {
                switch (dstUnit) {
                    case AUnitType.UNITTYPE_TIME_fs:
                        return inputTime;
                    case AUnitType.UNITTYPE_TIME_ps:
                        // Between femtoseconds and seconds, each pair of units has its own direct
                        // helper, named destination first for the FROM helpers.
                        return com.obtelio.let2.util.time.TimeUtil.PS_FROM_FS(inputTime);
                    case AUnitType.UNITTYPE_TIME_ns:
                        return com.obtelio.let2.util.time.TimeUtil.NS_FROM_FS(inputTime);
                    case AUnitType.UNITTYPE_TIME_us:
                        return com.obtelio.let2.util.time.TimeUtil.US_FROM_FS(inputTime);
                    case AUnitType.UNITTYPE_TIME_ms:
                        return com.obtelio.let2.util.time.TimeUtil.MS_FROM_FS(inputTime);
                    case AUnitType.UNITTYPE_TIME_s:
                        return com.obtelio.let2.util.time.TimeUtil.SEC_FROM_FS(inputTime);
                    case AUnitType.UNITTYPE_TIME_MIN:
                        // Minutes, hours and days have no direct helper from a sub-millisecond
                        // source, so the value is first converted to milliseconds and that result
                        // is passed to the matching FROM_MS helper.
                        return com.obtelio.let2.util.time.TimeUtil.MIN_FROM_MS(com.obtelio.let2.util.time.TimeUtil.MS_FROM_FS(inputTime));
                    case AUnitType.UNITTYPE_TIME_HOUR:
                        return com.obtelio.let2.util.time.TimeUtil.H_FROM_MS(com.obtelio.let2.util.time.TimeUtil.MS_FROM_FS(inputTime));
                    case AUnitType.UNITTYPE_TIME_DAY:
                        return com.obtelio.let2.util.time.TimeUtil.D_FROM_MS(com.obtelio.let2.util.time.TimeUtil.MS_FROM_FS(inputTime));
                }
            }
            // Each break matters: without this one, a femtosecond source with an unmatched
            // destination would fall into the picosecond block and be converted as if its source
            // were picoseconds.
            break;
            case AUnitType.UNITTYPE_TIME_ps: {
                switch (dstUnit) {
                    case AUnitType.UNITTYPE_TIME_fs:
                        // Going to a smaller unit uses the TO helpers named after the source, for
                        // example PS_TO_FS for picoseconds to femtoseconds.
                        return com.obtelio.let2.util.time.TimeUtil.PS_TO_FS(inputTime);
                    case AUnitType.UNITTYPE_TIME_ps:
                        return inputTime;
                    case AUnitType.UNITTYPE_TIME_ns:
                        return com.obtelio.let2.util.time.TimeUtil.NS_FROM_PS(inputTime);
                    case AUnitType.UNITTYPE_TIME_us:
                        return com.obtelio.let2.util.time.TimeUtil.US_FROM_PS(inputTime);
                    case AUnitType.UNITTYPE_TIME_ms:
                        return com.obtelio.let2.util.time.TimeUtil.MS_FROM_PS(inputTime);
                    case AUnitType.UNITTYPE_TIME_s:
                        return com.obtelio.let2.util.time.TimeUtil.SEC_FROM_PS(inputTime);
                    case AUnitType.UNITTYPE_TIME_MIN:
                        return com.obtelio.let2.util.time.TimeUtil.MIN_FROM_MS(com.obtelio.let2.util.time.TimeUtil.MS_FROM_PS(inputTime));
                    case AUnitType.UNITTYPE_TIME_HOUR:
                        return com.obtelio.let2.util.time.TimeUtil.H_FROM_MS(com.obtelio.let2.util.time.TimeUtil.MS_FROM_PS(inputTime));
                    case AUnitType.UNITTYPE_TIME_DAY:
                        return com.obtelio.let2.util.time.TimeUtil.D_FROM_MS(com.obtelio.let2.util.time.TimeUtil.MS_FROM_PS(inputTime));
                }
            }
            break;
            case AUnitType.UNITTYPE_TIME_ns: {
                switch (dstUnit) {
                    case AUnitType.UNITTYPE_TIME_fs:
                        // The nanosecond source has direct helpers down to fs and ps and up to
                        // seconds, and it goes through milliseconds for minute, hour and day.
                        return com.obtelio.let2.util.time.TimeUtil.NS_TO_FS(inputTime);
                    case AUnitType.UNITTYPE_TIME_ps:
                        return com.obtelio.let2.util.time.TimeUtil.NS_TO_PS(inputTime);
                    case AUnitType.UNITTYPE_TIME_ns:
                        return inputTime;
                    case AUnitType.UNITTYPE_TIME_us:
                        return com.obtelio.let2.util.time.TimeUtil.US_FROM_NS(inputTime);
                    case AUnitType.UNITTYPE_TIME_ms:
                        return com.obtelio.let2.util.time.TimeUtil.MS_FROM_NS(inputTime);
                    case AUnitType.UNITTYPE_TIME_s:
                        return com.obtelio.let2.util.time.TimeUtil.SEC_FROM_NS(inputTime);
                    case AUnitType.UNITTYPE_TIME_MIN:
                        return com.obtelio.let2.util.time.TimeUtil.MIN_FROM_MS(com.obtelio.let2.util.time.TimeUtil.MS_FROM_NS(inputTime));
                    case AUnitType.UNITTYPE_TIME_HOUR:
                        return com.obtelio.let2.util.time.TimeUtil.H_FROM_MS(com.obtelio.let2.util.time.TimeUtil.MS_FROM_NS(inputTime));
                    case AUnitType.UNITTYPE_TIME_DAY:
                        return com.obtelio.let2.util.time.TimeUtil.D_FROM_MS(com.obtelio.let2.util.time.TimeUtil.MS_FROM_NS(inputTime));
                }
            }
            break;
            case AUnitType.UNITTYPE_TIME_us: {
                switch (dstUnit) {
                    case AUnitType.UNITTYPE_TIME_fs:
                        // The microsecond source has the same shape: direct helpers through
                        // seconds, and the millisecond route for minute, hour and day.
                        return com.obtelio.let2.util.time.TimeUtil.US_TO_FS(inputTime);
                    case AUnitType.UNITTYPE_TIME_ps:
                        return com.obtelio.let2.util.time.TimeUtil.US_TO_PS(inputTime);
                    case AUnitType.UNITTYPE_TIME_ns:
                        return com.obtelio.let2.util.time.TimeUtil.US_TO_NS(inputTime);
                    case AUnitType.UNITTYPE_TIME_us:
                        return inputTime;
                    case AUnitType.UNITTYPE_TIME_ms:
                        return com.obtelio.let2.util.time.TimeUtil.MS_FROM_US(inputTime);
                    case AUnitType.UNITTYPE_TIME_s:
                        return com.obtelio.let2.util.time.TimeUtil.SEC_FROM_US(inputTime);
                    case AUnitType.UNITTYPE_TIME_MIN:
                        return com.obtelio.let2.util.time.TimeUtil.MIN_FROM_MS(com.obtelio.let2.util.time.TimeUtil.MS_FROM_US(inputTime));
                    case AUnitType.UNITTYPE_TIME_HOUR:
                        return com.obtelio.let2.util.time.TimeUtil.H_FROM_MS(com.obtelio.let2.util.time.TimeUtil.MS_FROM_US(inputTime));
                    case AUnitType.UNITTYPE_TIME_DAY:
                        return com.obtelio.let2.util.time.TimeUtil.D_FROM_MS(com.obtelio.let2.util.time.TimeUtil.MS_FROM_US(inputTime));
                }
            }
            break;
            case AUnitType.UNITTYPE_TIME_ms: {
                switch (dstUnit) {
                    case AUnitType.UNITTYPE_TIME_fs:
                        // With a millisecond source, every destination, including minute, hour and
                        // day, has one direct helper and needs no intermediate step.
                        return com.obtelio.let2.util.time.TimeUtil.MS_TO_FS(inputTime);
                    case AUnitType.UNITTYPE_TIME_ps:
                        return com.obtelio.let2.util.time.TimeUtil.MS_TO_PS(inputTime);
                    case AUnitType.UNITTYPE_TIME_ns:
                        return com.obtelio.let2.util.time.TimeUtil.MS_TO_NS(inputTime);
                    case AUnitType.UNITTYPE_TIME_us:
                        return com.obtelio.let2.util.time.TimeUtil.MS_TO_US(inputTime);
                    case AUnitType.UNITTYPE_TIME_ms:
                        return inputTime;
                    case AUnitType.UNITTYPE_TIME_s:
                        return com.obtelio.let2.util.time.TimeUtil.SEC_FROM_MS(inputTime);
                    case AUnitType.UNITTYPE_TIME_MIN:
                        return com.obtelio.let2.util.time.TimeUtil.MIN_FROM_MS(inputTime);
                    case AUnitType.UNITTYPE_TIME_HOUR:
                        return com.obtelio.let2.util.time.TimeUtil.H_FROM_MS(inputTime);
                    case AUnitType.UNITTYPE_TIME_DAY:
                        return com.obtelio.let2.util.time.TimeUtil.D_FROM_MS(inputTime);
                }
            }
            break;
            case AUnitType.UNITTYPE_TIME_s: {
                switch (dstUnit) {
                    case AUnitType.UNITTYPE_TIME_fs:
                        // The seconds source also uses only direct helpers, including
                        // MIN_FROM_SEC, H_FROM_SEC and D_FROM_SEC, with no millisecond stage.
                        return com.obtelio.let2.util.time.TimeUtil.SEC_TO_FS(inputTime);
                    case AUnitType.UNITTYPE_TIME_ps:
                        return com.obtelio.let2.util.time.TimeUtil.SEC_TO_PS(inputTime);
                    case AUnitType.UNITTYPE_TIME_ns:
                        return com.obtelio.let2.util.time.TimeUtil.SEC_TO_NS(inputTime);
                    case AUnitType.UNITTYPE_TIME_us:
                        return com.obtelio.let2.util.time.TimeUtil.SEC_TO_US(inputTime);
                    case AUnitType.UNITTYPE_TIME_ms:
                        return com.obtelio.let2.util.time.TimeUtil.SEC_TO_MS(inputTime);
                    case AUnitType.UNITTYPE_TIME_s:
                        return inputTime;
                    case AUnitType.UNITTYPE_TIME_MIN:
                        return com.obtelio.let2.util.time.TimeUtil.MIN_FROM_SEC(inputTime);
                    case AUnitType.UNITTYPE_TIME_HOUR:
                        return com.obtelio.let2.util.time.TimeUtil.H_FROM_SEC(inputTime);
                    case AUnitType.UNITTYPE_TIME_DAY:
                        return com.obtelio.let2.util.time.TimeUtil.D_FROM_SEC(inputTime);
                }
            }
            break;
            case AUnitType.UNITTYPE_TIME_MIN: {
                switch (dstUnit) {
                    case AUnitType.UNITTYPE_TIME_fs:
                        // For a minute source going below milliseconds, the inner call runs first:
                        // MS_TO_FS is applied to the input, then MIN_TO_MS is applied to that
                        // result. The two helpers are chained this way because there is no single
                        // minute-to-femtosecond helper.
                        return com.obtelio.let2.util.time.TimeUtil.MIN_TO_MS(com.obtelio.let2.util.time.TimeUtil.MS_TO_FS(inputTime));
                    case AUnitType.UNITTYPE_TIME_ps:
                        return com.obtelio.let2.util.time.TimeUtil.MIN_TO_MS(com.obtelio.let2.util.time.TimeUtil.MS_TO_PS(inputTime));
                    case AUnitType.UNITTYPE_TIME_ns:
                        return com.obtelio.let2.util.time.TimeUtil.MIN_TO_MS(com.obtelio.let2.util.time.TimeUtil.MS_TO_NS(inputTime));
                    case AUnitType.UNITTYPE_TIME_us:
                        return com.obtelio.let2.util.time.TimeUtil.MIN_TO_MS(com.obtelio.let2.util.time.TimeUtil.MS_TO_US(inputTime));
                    case AUnitType.UNITTYPE_TIME_ms:
                        // Minutes to milliseconds and minutes to seconds each need one helper, and
                        // hours and days are reached with FROM_MIN helpers.
                        return com.obtelio.let2.util.time.TimeUtil.MIN_TO_MS(inputTime);
                    case AUnitType.UNITTYPE_TIME_s:
                        return com.obtelio.let2.util.time.TimeUtil.MIN_TO_SEC(inputTime);
                    case AUnitType.UNITTYPE_TIME_MIN:
                        return inputTime;
                    case AUnitType.UNITTYPE_TIME_HOUR:
                        return com.obtelio.let2.util.time.TimeUtil.H_FROM_MIN(inputTime);
                    case AUnitType.UNITTYPE_TIME_DAY:
                        return com.obtelio.let2.util.time.TimeUtil.D_FROM_MIN(inputTime);
                }
            }
            break;
            case AUnitType.UNITTYPE_TIME_HOUR: {
                switch (dstUnit) {
                    case AUnitType.UNITTYPE_TIME_fs:
                        // Hour sources follow the minute pattern: sub-millisecond targets nest a
                        // MS_TO_* call inside H_TO_MS, and coarser targets use one helper.
                        return com.obtelio.let2.util.time.TimeUtil.H_TO_MS(com.obtelio.let2.util.time.TimeUtil.MS_TO_FS(inputTime));
                    case AUnitType.UNITTYPE_TIME_ps:
                        return com.obtelio.let2.util.time.TimeUtil.H_TO_MS(com.obtelio.let2.util.time.TimeUtil.MS_TO_PS(inputTime));
                    case AUnitType.UNITTYPE_TIME_ns:
                        return com.obtelio.let2.util.time.TimeUtil.H_TO_MS(com.obtelio.let2.util.time.TimeUtil.MS_TO_NS(inputTime));
                    case AUnitType.UNITTYPE_TIME_us:
                        return com.obtelio.let2.util.time.TimeUtil.H_TO_MS(com.obtelio.let2.util.time.TimeUtil.MS_TO_US(inputTime));
                    case AUnitType.UNITTYPE_TIME_ms:
                        return com.obtelio.let2.util.time.TimeUtil.H_TO_MS(inputTime);
                    case AUnitType.UNITTYPE_TIME_s:
                        return com.obtelio.let2.util.time.TimeUtil.H_TO_SEC(inputTime);
                    case AUnitType.UNITTYPE_TIME_MIN:
                        return com.obtelio.let2.util.time.TimeUtil.H_TO_MIN(inputTime);
                    case AUnitType.UNITTYPE_TIME_HOUR:
                        return inputTime;
                    case AUnitType.UNITTYPE_TIME_DAY:
                        // Hours to days uses D_FROM_H directly, without going through minutes.
                        return com.obtelio.let2.util.time.TimeUtil.D_FROM_H(inputTime);
                }
            }
            break;
            case AUnitType.UNITTYPE_TIME_DAY: {
                switch (dstUnit) {
                    case AUnitType.UNITTYPE_TIME_fs:
                        // Day sources nest the same way, with D_TO_MS on the outside and the
                        // millisecond-to-target helper on the inside; seconds, minutes and hours
                        // use single D_TO_* helpers.
                        return com.obtelio.let2.util.time.TimeUtil.D_TO_MS(com.obtelio.let2.util.time.TimeUtil.MS_TO_FS(inputTime));
                    case AUnitType.UNITTYPE_TIME_ps:
                        return com.obtelio.let2.util.time.TimeUtil.D_TO_MS(com.obtelio.let2.util.time.TimeUtil.MS_TO_PS(inputTime));
                    case AUnitType.UNITTYPE_TIME_ns:
                        return com.obtelio.let2.util.time.TimeUtil.D_TO_MS(com.obtelio.let2.util.time.TimeUtil.MS_TO_NS(inputTime));
                    case AUnitType.UNITTYPE_TIME_us:
                        return com.obtelio.let2.util.time.TimeUtil.D_TO_MS(com.obtelio.let2.util.time.TimeUtil.MS_TO_US(inputTime));
                    case AUnitType.UNITTYPE_TIME_ms:
                        return com.obtelio.let2.util.time.TimeUtil.D_TO_MS(inputTime);
                    case AUnitType.UNITTYPE_TIME_s:
                        return com.obtelio.let2.util.time.TimeUtil.D_TO_SEC(inputTime);
                    case AUnitType.UNITTYPE_TIME_MIN:
                        return com.obtelio.let2.util.time.TimeUtil.D_TO_MIN(inputTime);
                    case AUnitType.UNITTYPE_TIME_HOUR:
                        return com.obtelio.let2.util.time.TimeUtil.D_TO_H(inputTime);
                    case AUnitType.UNITTYPE_TIME_DAY:
                        return inputTime;
                }
            }
            // After the last source block, every unmatched case reaches the return below, so a
            // caller cannot tell an unsupported pair from an identity conversion. For example,
            // convertTime(2, UNITTYPE_TIME_MONTH, UNITTYPE_TIME_DAY) returns 2.
            break;
        }
        // Unknown source or destination unit: value is returned unchanged
        return inputTime;
    }

}
