/*
 * Reads and writes one value per locale inside a single string such as de='Wert'/en='Value',
 * entries joined by /. extractFromString finds an entry by specifier with an optional fallback
 * specifier, and addToString replaces or adds one entry and rebuilds the string in sorted order;
 * both return an empty string instead of throwing.
 */
package com.obtelio.let2.util.nls.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NLS_Util {

	private static final String NONE = "";
	private static final String STRING_SEP = "/";
	private static final String VALUE_SEP = "=";
	private static final String VALUE = "'";
	private static final String SEP_IDENTIFER = VALUE + STRING_SEP;
	private static final String VALUE_IDENTIFER = VALUE_SEP + VALUE;



	/**
	 * @param sNLS
	 * @param localeSpecifier
	 * @param defLocaleSpecifier
	 * @return
	 */
	public static String extractFromString(String sNLS, String localeSpecifier, String defLocaleSpecifier) {
		// An entry that exists but is empty also triggers the fallback: for "en=''" the en lookup
		// yields "" and the default specifier is tried.
		String s = extractFromString(sNLS, localeSpecifier);
		if (s.equals(NONE) && defLocaleSpecifier != null){
			s = extractFromString(sNLS, defLocaleSpecifier);
		}
		return s;
	}

	/**
	 * @param sNLS
	 * @param localeSpecifier
	 * @return
	 */
	private static String extractFromString(String sNLS, String localeSpecifier) {
		try {
			if (sNLS == null) {
				return NONE;
			}

			if (sNLS.isEmpty()) {
				return NONE;
			}

			// For "de='Wert'/en='Value'" and "en" the match is at 10, the tail is "en='Value'",
			// the first quote cuts it to "Value'", and the next quote leaves "Value"; a missing
			// closing quote makes substring throw and yields "".
			int idx1 = sNLS.indexOf(localeSpecifier + VALUE_IDENTIFER);
			if (idx1 < 0) {
				return NONE;
			}
			String sResult = sNLS.substring(idx1, sNLS.length());
			idx1 = sResult.indexOf(VALUE);
			sResult = sResult.substring(idx1 + 1, sResult.length());
			idx1 = sResult.indexOf(VALUE);
			sResult = sResult.substring(0, idx1);
			return sResult;
		} catch (Exception e) {
			return NONE;
		}
	}

	/**
	 * @param sNLS
	 * @param localeSpecifier
	 * @param localeValue
	 * @return
	 */
	public static String addToString(String sNLS, String localeSpecifier, String localeValue) {

		try {
			String sResult;
			if (sNLS == null) {
				sResult = NONE;
			} else {
				sResult = sNLS;
			}

			int idx = -1;

			// Extract all values that are already available and not in the current specifier. The
			// last entry's closing quote is cut first, as the split cuts the others'.
			String sNLSsplit[] = (sResult.endsWith(VALUE) ? sResult.substring(0, sResult.length() - 1) : sResult).split(SEP_IDENTIFER);
			List<String> sNLSList = new ArrayList<String>(sNLSsplit.length);
			for (idx = 0; idx < sNLSsplit.length; idx++) {
				if (sNLSsplit[idx] == null) {
					continue;
				}
				if (sNLSsplit[idx].isEmpty()) {
					continue;
				}
				if (!sNLSsplit[idx].contains(VALUE_IDENTIFER)) {
					continue;
				}
				// The old entry for this specifier is dropped so the new value replaces it instead
				// of duplicating it.
				if (sNLSsplit[idx].startsWith(localeSpecifier + VALUE_IDENTIFER)) {
					continue;
				}
				sNLSList.add(sNLSsplit[idx]);
				sNLSsplit[idx] = null;
			}
			sNLSsplit = null;

			// Add new current specifier
			sResult = new StringBuilder().append(localeSpecifier).append(VALUE_IDENTIFER)
					.append((localeValue == null) ? NONE : localeValue).toString();
			// A null value is stored as empty, which extraction later treats like a missing entry.
			sNLSList.add(sResult);

			// Sort by specifier
			Collections.sort(sNLSList, SORT_BY_SPECIFIER);

			// Combine final string
			String sReturn = NONE;
			// Each entry gets its closing quote back and all but the last a separator, so
			// "de='Wert" and "en='Hello" become "de='Wert'/en='Hello'".
			for (idx = 0; idx < sNLSList.size(); idx++) {
				sReturn += sNLSList.get(idx) + VALUE;
				if (idx < sNLSList.size() - 1) {
					sReturn += STRING_SEP;
				}
			}
			return sReturn;
		} catch (Exception e) {
			return NONE;
		}
	}

	// Auxiliary methods for sorting
	private static Comparator<String> SORT_BY_SPECIFIER = new Comparator<String>() {
		// Compares whole entry strings in natural order, so entries with distinct two-letter
		// specifiers end up ordered by specifier.
		public int compare(String locale1, String locale2) {
			return (locale1.compareTo(locale2));
		}
	};

}
