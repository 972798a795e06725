/*
 * Checks TimeUtil's static helpers against fixed inputs: the duration text, the file-name date
 * format and its parsing back, and age comparisons on dates built with getModifiedDate.
 */
package com.obtelio.let2.util.time;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class TimeUtilTest {

	@Test
	void durationStringShowsUnitsFromTheFirstNonZeroOne() {
		// 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one of each unit; minutes and seconds
		// are padded to two digits.
		assertEquals("1d 1h 01m 01s", TimeUtil.getDurationString(90061000L));
		assertEquals("1h 00m 00s", TimeUtil.getDurationString(3600000L));
		// 125999 ms is 125.999 s; the fraction is dropped, not rounded, giving 2 min 5 s, just as
		// 999 ms gives 00s.
		assertEquals("02m 05s", TimeUtil.getDurationString(125999L));
		assertEquals("59s", TimeUtil.getDurationString(59999L));
		assertEquals("00s", TimeUtil.getDurationString(999L));
	}

	@Test
	void durationBetweenDates() {
		Date start = new Date(1_000_000L);
		assertEquals("01m 30s", TimeUtil.getDurationString(start, new Date(1_090_000L)));
		// A null end date yields a zero duration instead of failing.
		assertEquals("00s", TimeUtil.getDurationString(start, null));
	}

	@Test
	void dateFileStringParsesBackToTheSecond() {
		Calendar c = Calendar.getInstance();
		c.set(2022, Calendar.JULY, 7, 4, 8, 5);
		c.set(Calendar.MILLISECOND, 450);
		Date date = c.getTime();

		String s = TimeUtil.getDateFileString(date);
		assertEquals("2022-07-07_04-08-05", s);
		// The string holds whole seconds only, so parsing it back loses the 450 ms.
		assertEquals(date.getTime() - 450, TimeUtil.parseDateFileString(s).getTime());

		assertNull(TimeUtil.parseDateFileString("2022-07-07"));
		assertNull(TimeUtil.parseDateFileString(null));
		assertEquals("null", TimeUtil.getDateFileString(null));
	}

	@Test
	void isDateOlderThanComparesWithNowMinusTheAmount() {
		// ConsoleLogging deletes log files older than the retention in days.
		Date now = new Date();
		assertTrue(TimeUtil.isDateOlderThan(TimeUtil.DAYS, 4, TimeUtil.getModifiedDate(TimeUtil.DAYS, 5, false, now)));
		assertFalse(TimeUtil.isDateOlderThan(TimeUtil.DAYS, 4, TimeUtil.getModifiedDate(TimeUtil.DAYS, 3, false, now)));
		// The units may differ: 61 minutes back counts as older than 1 hour, while now itself does
		// not.
		assertTrue(TimeUtil.isDateOlderThan(TimeUtil.HOURS, 1, TimeUtil.getModifiedDate(TimeUtil.MINUTES, 61, false, now)));
		assertFalse(TimeUtil.isDateOlderThan(TimeUtil.HOURS, 1, now));
	}
}
