/*
 * Static helpers for working with java.util.Date and Calendar values. They compare dates to the
 * second or millisecond, test whether two dates fall on the same day, and format dates as fixed
 * text such as "17.07.2022 14:18:35" or a file-name form, and parse some of those forms back. They
 * also shift a date by a number of units chosen by the int constants, and turn millisecond counts
 * into readable durations. Each Calendar and formatter is built fresh inside its method with
 * Locale.GERMAN, so no formatter state is shared between calls. The rest are unit conversions
 * between days and femtoseconds, in long and double overloads that chain each other one factor at
 * a time.
 */
package com.obtelio.let2.util.time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/**
	 * Unit selectors for getModifiedDate and isDateOlderThan; any other value falls through the
	 * switch's empty default and leaves the date unchanged.
	 */
	public static final int MILLIS = 0;
	public static final int SECONDS = 1;
	public static final int MINUTES = 2;
	public static final int HOURS = 3;
	public static final int DAYS = 4;
	public static final int MONTHS = 5;

	/**
	 * Integer factors between adjacent units, used by the long conversions and by
	 * getDurationStringWithMS.
	 */
	private static final long D_TO_H_L = 24;
	private static final long H_TO_MIN_L = 60;
	private static final long MIN_TO_SEC_L = 60;
	private static final long SEC_TO_MS_L = 1000;

	/**
	 * Double factors between adjacent units, down to femtoseconds, used by the double TO
	 * conversions.
	 */
	private static final double D_TO_H_D = 24;
	private static final double H_TO_MIN_D = 60;
	private static final double MIN_TO_SEC_D = 60;
	private static final double SEC_TO_MS_D = 1000;
	private static final double MS_TO_US_D = 1000;
	private static final double US_TO_NS_D = 1000;
	private static final double NS_TO_PS_D = 1000;
	private static final double PS_TO_FS_D = 1000;

	/**
	 * Reciprocal factors used by the FROM conversions, so they multiply rather than divide;
	 * results can differ in the last bits from a direct division.
	 */
	private static final double D_FROM_H = 1.0 / 24;
	private static final double H_FROM_MIN = 1.0 / 60;
	private static final double MIN_FROM_SEC = 1.0 / 60;
	private static final double SEC_FROM_MS = 1.0 / 1000;
	private static final double MS_FROM_US = 1.0 / 1000;
	private static final double US_FROM_NS = 1.0 / 1000;
	private static final double NS_FROM_PS = 1.0 / 1000;
	private static final double PS_FROM_FS = 1.0 / 1000;

	/**
	 * compares two times/dates and uses only the date with full seconds as value
	 * 
	 * @param dateBase
	 *            time/date to compare with
	 * @param date
	 *            time/date to be checked
	 * @return if date is equal or after dateBase: true, else false
	 */
	public static boolean isDateTimeInSEqualOrAfterBase(final Date dateBase, final Date date) {
		if ((dateBase == null) || (date == null)) {
			return false;
		}
		// Integer division drops the milliseconds, so 10:00:00.900 and 10:00:00.100 become the
		// same second and the method returns true for them in either order.
		long tDate = date.getTime() / SEC_TO_MS_L;
		long tDateBase = dateBase.getTime() / SEC_TO_MS_L;

		if (tDate >= tDateBase) {
			return true;
		}
		return false;
	}

	/**
	 * compares two times/dates with millisecond precision
	 * 
	 * @param dateBase
	 *            time/date to compare with
	 * @param date
	 *            time/date to be checked
	 * @return if date is equal or after dateBase: true, else false
	 */
	public static boolean isDateEqualOrAfterBase(final Date dateBase, final Date date) {
		if ((dateBase == null) || (date == null)) {
			return false;
		}

		// Date.compareTo compares the full millisecond values, so here 10:00:00.100 counts as
		// before 10:00:00.900.
		if (date.compareTo(dateBase) >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * checks if two <code>Date</code> objects are on different days.
	 * 
	 * @param dateBase
	 * @param date
	 * @return <code>true</code> in any not-applicable case (either <code>Date</code> is <code>null</code>) or when the
	 *         dates are on different days, <code>false</code> when both dates are on the same day.
	 */
	public static boolean isDateOnAnotherDayThanBase(final Date dateBase, final Date date) {
		// A null argument gives true here, while the two compare methods above return false for
		// null.
		if ((dateBase == null) || (date == null)) {
			return true;
		}

		try {
			// Both dates are formatted in the formatter's default time zone, and the day strings
			// are compared as text, so two instants only minutes apart across local midnight count
			// as different days.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
			if (!df.format(dateBase).equals(df.format(date))) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			return true;
		}
	}

	/**
	 * @param d
	 * @return a string containing the date, e.g. "17.07.2022 14:18:35"
	 */
	@SuppressWarnings("boxing")
	public static String getDateString(final Date d) {
		if (d == null) {
			return "null";
		}
		// The fields are read in the Calendar's default time zone, so the same Date can give
		// different text on hosts with different zones.
		Calendar c = Calendar.getInstance(Locale.GERMAN);
		c.setTime(d);

		String date = "";

		int part = c.get(Calendar.DAY_OF_MONTH);
		// Single-digit values get a leading zero, so day 7 becomes "07"; the same padding is
		// repeated for each later field.
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += ".";

		// Calendar.MONTH counts from zero, so one is added to give July as 7, shown as "07".
		part = c.get(Calendar.MONTH) + 1;
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += ".";

		// The year is appended unpadded and followed by the space before the time.
		date += c.get(Calendar.YEAR) + " ";

		part = c.get(Calendar.HOUR_OF_DAY);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += ":";

		part = c.get(Calendar.MINUTE);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += ":";

		part = c.get(Calendar.SECOND);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		return date;
	}

	/**
	 * 
	 * @param d
	 * @param dateFormat
	 * @return a string containing the date formatted as per String dateFormat
	 */
	public static String getDateString(final Date d, final String dateFormat) {
		// Returns null for a null date, a null or empty pattern, or when building or using the
		// formatter throws, for example on an invalid pattern.
		String sDate = null;

		if (d == null) {
			return sDate;
		}

		if (dateFormat == null) {
			return sDate;
		}

		if (dateFormat.isEmpty()) {
			return sDate;
		}

		try {
			DateFormat df = new SimpleDateFormat(dateFormat, Locale.GERMAN);
			sDate = df.format(d);
		} catch (Exception ex) {
		}

		return sDate;
	}

	/**
	 * The formatter is built outside the try, so a null or invalid pattern throws out of this
	 * method. A null or unparseable sDate only yields null. DateFormat.parse also accepts text
	 * with trailing characters, and a lenient formatter rolls out-of-range fields over.
	 */
	public static Date getDate(final String sDate, final String dateFormat) {
		Date d = null;
		DateFormat df = new SimpleDateFormat(dateFormat, Locale.GERMAN);
		try {
			d = df.parse(sDate);
		} catch (Exception ex) {
		}

		return d;
	}

	/**
	 * @param d
	 * @return a string containing the date, e.g. "17.07.2022 14:18" i.e. without seconds
	 */
	public static String getDateStringNoSeconds(final Date d) {
		// Same layout as getDateString but stops after the minutes, e.g. "17.07.2022 14:18".
		if (d == null) {
			return "null";
		}
		Calendar c = Calendar.getInstance(Locale.GERMAN);
		c.setTime(d);

		String date = "";

		int part = c.get(Calendar.DAY_OF_MONTH);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += ".";

		part = c.get(Calendar.MONTH) + 1;
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += ".";

		date += c.get(Calendar.YEAR) + " ";

		part = c.get(Calendar.HOUR_OF_DAY);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += ":";

		part = c.get(Calendar.MINUTE);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		return date;
	}

	/**
	 * @param d
	 * @return a string containing the date, e.g. "2022-07-17 14:18:35"
	 */
	@SuppressWarnings("boxing")
	public static String getDateStringYYYYMMDDHHmmss(final Date d) {
		if (d == null) {
			return "null";
		}
		Calendar c = Calendar.getInstance(Locale.GERMAN);
		c.setTime(d);

		String date = "";

		// The year comes first here, so strings of four-digit years sort in time order.
		date += c.get(Calendar.YEAR) + "-";

		int part = c.get(Calendar.MONTH) + 1;
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += "-";

		part = c.get(Calendar.DAY_OF_MONTH);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += " ";

		part = c.get(Calendar.HOUR_OF_DAY);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += ":";

		part = c.get(Calendar.MINUTE);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += ":";

		part = c.get(Calendar.SECOND);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		return date;
	}

	/**
	 * @param d
	 * @param x
	 *            separator between the parts
	 * @return a string containing the date, e.g. dd.mm.yy, where yy is the year minus 2000
	 */
	@SuppressWarnings("boxing")
	public static String getDateStringDDxMMxYY(final Date d, String x) {
		// The separator x is placed between the day and month and between the month and year. It
		// is appended as given, so a null x is added as the text "null".
		if (d == null) {
			return "null";
		}
		Calendar c = Calendar.getInstance(Locale.GERMAN);
		c.setTime(d);

		String date = "";

		int part = c.get(Calendar.DAY_OF_MONTH);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += x;

		part = c.get(Calendar.MONTH) + 1;
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += x;

		// The year is reduced by 2000 and not padded: 2022 gives "22", while 2005 gives "5".
		date += (c.get(Calendar.YEAR) - 2000);
		return date;
	}

	/**
	 * @return now as formated String
	 */
	public static String getDateFileString() {
		// Formats the current time by delegating to the Date overload.
		return getDateFileString(new Date(System.currentTimeMillis()));
	}

	/**
	 * @param d
	 * @return a string containing the date, e.g. "2022-07-17_14-18-35"
	 */
	@SuppressWarnings("boxing")
	public static String getDateFileString(final Date d) {
		// Hyphens and an underscore replace the dots, spaces and colons, giving text like
		// "2022-07-17_14-18-35". parseDateFileString reads this layout back to the second.
		if (d == null) {
			return "null";
		}
		Calendar c = Calendar.getInstance(Locale.GERMAN);
		c.setTime(d);

		String date = "";

		date += c.get(Calendar.YEAR) + "-";

		int part = c.get(Calendar.MONTH) + 1;
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += "-";

		part = c.get(Calendar.DAY_OF_MONTH);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += "_";

		part = c.get(Calendar.HOUR_OF_DAY);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += "-";

		part = c.get(Calendar.MINUTE);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		date += "-";

		part = c.get(Calendar.SECOND);
		if (part <= 9) {
			date += "0" + part;
		} else {
			date += part;
		}
		return date;
	}

	/**
	 * 
	 * @param sDate
	 *            the date to be parsed
	 * @return <code>null</code> on: non-parseable <code>String</code> OR input string is <code>null</code>, else valid
	 *         <code>Date</code>
	 */
	public static Date parseDateFileString(final String sDate) {
		Date d = null;
		// The pattern mirrors what getDateFileString writes, so its output parses back to the same
		// second. A null sDate is caught inside the try and yields null.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMAN);
		try {
			d = df.parse(sDate);
		} catch (Exception ex) {
		}

		return d;
	}

	/**
	 * Every "v" is removed before parsing, so "v20220717" becomes 17 July 2022 at midnight. A null
	 * argument fails inside the try and yields null.
	 */
	public static Date parseDateVersionString(final String sVersionDate) {
		Date d = null;
		DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.GERMAN);
		try {
			d = df.parse(sVersionDate.replace("v", ""));
		} catch (Exception ex) {
		}

		return d;
	}

	/**
	 * changes the input Date by adding or subtracting the desired amount of time.
	 * 
	 * @param type
	 *            see static final int in this class
	 * @param amount
	 *            amount in the specified {@code type}
	 * @param isAdd
	 *            true: {@code amount} is added to input {@code date}, else it is subtracted
	 * @param date
	 *            base date to be modified, if null is provided, <code>new Date()</code> is used as base date
	 * @return
	 */
	public static Date getModifiedDate(final int type, int amount, final boolean isAdd, Date date) {
		// A null date is replaced by the current time, so the shift is applied to now.
		Date d = date;
		if (d == null) {
			d = new Date();
		}

		Calendar c = Calendar.getInstance(Locale.GERMAN);

		c.setTime(d);

		// Subtraction is done by negating amount, so each case below needs only Calendar.add.
		if (!isAdd) {
			amount *= -1;
		}

		// Calendar.add handles rollover. Adding one month to 31 January gives the last day of
		// February. Adding days across a daylight-saving change keeps the wall-clock time, while
		// adding hours keeps the elapsed time.
		switch (type) {
		case MILLIS:
			c.add(Calendar.MILLISECOND, amount);
			break;
		case SECONDS:
			c.add(Calendar.SECOND, amount);
			break;
		case MINUTES:
			c.add(Calendar.MINUTE, amount);
			break;
		case HOURS:
			c.add(Calendar.HOUR, amount);
			break;
		case DAYS:
			c.add(Calendar.DAY_OF_MONTH, amount);
			break;
		case MONTHS:
			c.add(Calendar.MONTH, amount);
			break;
		default:
		}
		return c.getTime();
	}

	/**
	 * returns true if date is older than date calculated from current date and specified duration
	 * 
	 * @param type
	 *            see static final int in this class
	 * @param amount
	 *            to be checked in the specified {@code type}
	 * @param date
	 * @return
	 */
	public static boolean isDateOlderThan(final int type, final int amount, final Date date) {
		// The Calendar starts at the current time and is moved back by amount units, which makes
		// it the cutoff point.
		Calendar c = Calendar.getInstance(Locale.GERMAN);

		switch (type) {
		case MILLIS:
			c.add(Calendar.MILLISECOND, -amount);
			break;
		case SECONDS:
			c.add(Calendar.SECOND, -amount);
			break;
		case MINUTES:
			c.add(Calendar.MINUTE, -amount);
			break;
		case HOURS:
			c.add(Calendar.HOUR, -amount);
			break;
		case DAYS:
			c.add(Calendar.DAY_OF_MONTH, -amount);
			break;
		case MONTHS:
			c.add(Calendar.MONTH, -amount);
			break;
		default:
		}
		// The result is true only when date is strictly before the cutoff. With HOURS and amount 2
		// at 12:00, the cutoff is 10:00, so 09:59 gives true and exactly 10:00 gives false.
		if (c.getTime().after(date)) {
			return true;
		}
		return false;
	}

	/**
	 * If either date is null, both millisecond values stay 0 and the result is the zero duration
	 * "00s". The Calendar round trip yields the same millisecond values the Dates hold.
	 */
	public static String getDurationString(final Date startDate, final Date endDate) {
		long startMS = 0;
		long endMS = 0;
		Calendar c = Calendar.getInstance(Locale.GERMAN);
		if ((startDate != null) && (endDate != null)) {
			c.setTime(startDate);

			startMS = c.getTimeInMillis();
			c.setTime(endDate);
			endMS = c.getTimeInMillis();
		}
		return getDurationString(endMS - startMS);
	}

	/**
	 * Milliseconds are truncated to whole seconds, then split into 86400-second days and
	 * 3600-second hours. A leading unit is shown only when it or a larger unit is nonzero.
	 * Example: 3,725,000 ms becomes 3725 s, which is 1 h and 125 s, which is 2 min and 5 s, giving
	 * "1h 02m 05s".
	 */
	public static String getDurationString(long milliseconds) {
		long sec = milliseconds / SEC_TO_MS_L;
		long day = 0;
		long hour = 0;
		long min = 0;
		day = sec / 86400;
		sec -= (day * 86400);
		hour = sec / 3600;
		sec -= (hour * 3600);
		min = sec / MIN_TO_SEC_L;
		sec -= (min * MIN_TO_SEC_L);
		String sTime = "";
		if (day > 0) {
			sTime += day + "d ";
		}
		if ((hour > 0) || (day > 0)) {
			sTime += hour + "h ";
		}
		if ((min > 0) || (hour > 0) || (day > 0)) {
			if (min <= 9) {
				sTime += "0";
			}
			sTime += min + "m ";
		}
		if (sec <= 9) {
			sTime += "0";
		}
		sTime += sec + "s";

		return sTime;
	}

	/**
	 * Each unit is peeled off by division and subtraction, and milliseconds are padded to three
	 * digits. Example: 90,061,001 ms gives 1 day with 3,661,001 left, then 1 h with 61,001 left,
	 * then 1 min with 1,001 left, then 1 s and 1 ms, so "1d 1h 01m 01s 001ms". With no larger
	 * unit, 5 ms gives "005ms".
	 */
	public static String getDurationStringWithMS(long milliseconds) {
		long ms = 0;
		long sec = 0;
		long day = 0;
		long hour = 0;
		long min = 0;

		day = milliseconds / (D_TO_H_L * H_TO_MIN_L * MIN_TO_SEC_L * SEC_TO_MS_L);
		milliseconds -= (day * D_TO_H_L * H_TO_MIN_L * MIN_TO_SEC_L * SEC_TO_MS_L);
		hour = milliseconds / (H_TO_MIN_L * MIN_TO_SEC_L * SEC_TO_MS_L);
		milliseconds -= (hour * H_TO_MIN_L * MIN_TO_SEC_L * SEC_TO_MS_L);
		min = milliseconds / (MIN_TO_SEC_L * SEC_TO_MS_L);
		milliseconds -= (min * MIN_TO_SEC_L * SEC_TO_MS_L);
		sec = milliseconds / (SEC_TO_MS_L);
		milliseconds -= (sec * SEC_TO_MS_L);
		ms = milliseconds;
		String sTime = "";
		if (day > 0) {
			sTime += day + "d ";
		}
		if ((hour > 0) || (day > 0)) {
			sTime += hour + "h ";
		}
		if ((min > 0) || (hour > 0) || (day > 0)) {
			if (min <= 9) {
				sTime += "0";
			}
			sTime += min + "m ";
		}
		if ((sec > 0) || (min > 0) || (hour > 0) || (day > 0)) {
			if (sec <= 9) {
				sTime += "0";
			}
			sTime += sec + "s ";
		}
		if (ms <= 9) {
			sTime += "00";
		} else if (ms <= 99) {
			sTime += "0";
		}
		sTime += ms + "ms";

		return sTime;
	}

	/**
	 * converting days to hours
	 * 
	 * @param days
	 * @return
	 */
	public static long D_TO_H(long days) {
		return days * D_TO_H_L;
	}

	public static long D_TO_MIN(long days) {
		return H_TO_MIN(D_TO_H(days));
	}

	public static long D_TO_SEC(long days) {
		return MIN_TO_SEC(H_TO_MIN(D_TO_H(days)));
	}

	/**
	 * converting days to milliseconds
	 * 
	 * @param days
	 * @return
	 */
	public static long D_TO_MS(long days) {
		// Chains four factors, so one day becomes 24 * 60 * 60 * 1000 = 86,400,000 ms.
		return SEC_TO_MS(MIN_TO_SEC(H_TO_MIN(D_TO_H(days))));
	}

	public static long H_TO_MIN(long hours) {
		return hours * H_TO_MIN_L;
	}

	public static long H_TO_SEC(long hours) {
		return MIN_TO_SEC(H_TO_MIN(hours));
	}

	public static long H_TO_MS(long hours) {
		return SEC_TO_MS(MIN_TO_SEC(H_TO_MIN(hours)));
	}

	public static long MIN_TO_SEC(long minutes) {
		return minutes * MIN_TO_SEC_L;
	}

	public static long MIN_TO_MS(long minutes) {
		return SEC_TO_MS(MIN_TO_SEC(minutes));
	}

	public static long SEC_TO_MS(long seconds) {
		return seconds * SEC_TO_MS_L;
	}

	/**
	 * converting days to hours
	 * 
	 * @param days
	 * @return
	 */
	public static double D_TO_H(double days) {
		return days * D_TO_H_D;
	}

	public static double D_TO_MIN(double days) {
		return H_TO_MIN(D_TO_H(days));
	}

	public static double D_TO_SEC(double days) {
		return MIN_TO_SEC(H_TO_MIN(D_TO_H(days)));
	}

	/**
	 * converting days to milliseconds
	 * 
	 * @param days
	 * @return
	 */
	public static double D_TO_MS(double days) {
		return SEC_TO_MS(MIN_TO_SEC(H_TO_MIN(D_TO_H(days))));
	}

	public static double H_TO_MIN(double hours) {
		return hours * H_TO_MIN_D;
	}

	public static double H_TO_SEC(double hours) {
		return MIN_TO_SEC(H_TO_MIN(hours));
	}

	public static double H_TO_MS(double hours) {
		return SEC_TO_MS(MIN_TO_SEC(H_TO_MIN(hours)));
	}

	public static double MIN_TO_SEC(double minutes) {
		return minutes * MIN_TO_SEC_D;
	}

	public static double MIN_TO_MS(double minutes) {
		return SEC_TO_MS(MIN_TO_SEC(minutes));
	}

	public static double SEC_TO_MS(double seconds) {
		return seconds * SEC_TO_MS_D;
	}

	public static double SEC_TO_US(double seconds) {
		return MS_TO_US(SEC_TO_MS(seconds));
	}

	public static double SEC_TO_NS(double seconds) {
		return US_TO_NS(MS_TO_US(SEC_TO_MS(seconds)));
	}

	public static double SEC_TO_PS(double seconds) {
		return NS_TO_PS(US_TO_NS(MS_TO_US(SEC_TO_MS(seconds))));
	}

	/**
	 * Five factors of 1000 are chained, so one second becomes 1e15 femtoseconds.
	 */
	public static double SEC_TO_FS(double seconds) {
		return PS_TO_FS(NS_TO_PS(US_TO_NS(MS_TO_US(SEC_TO_MS(seconds)))));
	}

	public static double MS_TO_US(double ms) {
		return ms * MS_TO_US_D;
	}

	public static double MS_TO_NS(double ms) {
		return US_TO_NS(MS_TO_US(ms));
	}

	public static double MS_TO_PS(double ms) {
		return NS_TO_PS(US_TO_NS(MS_TO_US(ms)));
	}

	public static double MS_TO_FS(double ms) {
		return PS_TO_FS(NS_TO_PS(US_TO_NS(MS_TO_US(ms))));
	}

	public static double US_TO_NS(double us) {
		return us * US_TO_NS_D;
	}

	public static double US_TO_PS(double us) {
		return NS_TO_PS(US_TO_NS(us));
	}

	public static double US_TO_FS(double us) {
		return PS_TO_FS(NS_TO_PS(US_TO_NS(us)));
	}

	public static double NS_TO_PS(double ns) {
		return ns * NS_TO_PS_D;
	}

	public static double NS_TO_FS(double ns) {
		return PS_TO_FS(NS_TO_PS(ns));
	}

	public static double PS_TO_FS(double ps) {
		return ps * PS_TO_FS_D;
	}

	/**
	 * converts hours to fraction of day
	 * 
	 * @param hours
	 * @return
	 */
	public static double D_FROM_H(double hours) {
		return hours * D_FROM_H;
	}

	public static double D_FROM_MIN(double minutes) {
		return D_FROM_H(H_FROM_MIN(minutes));
	}

	public static double D_FROM_SEC(double seconds) {
		return D_FROM_H(H_FROM_MIN(MIN_FROM_SEC(seconds)));
	}

	public static double D_FROM_MS(double millis) {
		// Chains four reciprocal factors, so 86,400,000 ms gives 1.0 day up to rounding.
		return D_FROM_H(H_FROM_MIN(MIN_FROM_SEC(SEC_FROM_MS(millis))));
	}

	public static double H_FROM_MIN(double minutes) {
		return minutes * H_FROM_MIN;
	}

	public static double H_FROM_SEC(double seconds) {
		return H_FROM_MIN(MIN_FROM_SEC(seconds));
	}

	public static double H_FROM_MS(double millis) {
		return H_FROM_MIN(MIN_FROM_SEC(SEC_FROM_MS(millis)));
	}

	public static double MIN_FROM_SEC(double seconds) {
		return seconds * MIN_FROM_SEC;
	}

	public static double MIN_FROM_MS(double millis) {
		return MIN_FROM_SEC(SEC_FROM_MS(millis));
	}

	public static double SEC_FROM_MS(double millis) {
		return millis * SEC_FROM_MS;
	}

	public static double SEC_FROM_US(double us) {
		return SEC_FROM_MS(MS_FROM_US(us));
	}

	public static double SEC_FROM_NS(double ns) {
		return SEC_FROM_MS(MS_FROM_US(US_FROM_NS(ns)));
	}

	public static double SEC_FROM_PS(double ps) {
		return SEC_FROM_MS(MS_FROM_US(US_FROM_NS(NS_FROM_PS(ps))));
	}

	public static double SEC_FROM_FS(double fs) {
		// Applies five factors of 1/1000, so 1e15 femtoseconds gives 1.0 second up to rounding.
		return SEC_FROM_MS(MS_FROM_US(US_FROM_NS(NS_FROM_PS(PS_FROM_FS(fs)))));
	}

	public static double MS_FROM_US(double us) {
		return us * MS_FROM_US;
	}

	public static double MS_FROM_NS(double ns) {
		return MS_FROM_US(US_FROM_NS(ns));
	}

	public static double MS_FROM_PS(double ps) {
		return MS_FROM_US(US_FROM_NS(NS_FROM_PS(ps)));
	}

	public static double MS_FROM_FS(double fs) {
		return MS_FROM_US(US_FROM_NS(NS_FROM_PS(PS_FROM_FS(fs))));
	}

	public static double US_FROM_NS(double ns) {
		return ns * US_FROM_NS;
	}

	public static double US_FROM_PS(double ps) {
		return US_FROM_NS(NS_FROM_PS(ps));
	}

	public static double US_FROM_FS(double fs) {
		return US_FROM_NS(NS_FROM_PS(PS_FROM_FS(fs)));
	}

	public static double NS_FROM_PS(double ps) {
		return ps * NS_FROM_PS;
	}

	public static double NS_FROM_FS(double fs) {
		return NS_FROM_PS(PS_FROM_FS(fs));
	}

	public static double PS_FROM_FS(double fs) {
		return fs * PS_FROM_FS;
	}
}
