/*
 * Describes one selectable locale by its numeric code, its short specifier and a display name
 * derived once from the code at construction, using translated strings from Z_NLS. NLS_Support
 * builds its locale library from these entries, and the two comparators let callers sort lists of
 * them by display name or by specifier.
 */
package com.obtelio.let2.util.nls.locale;

import com.obtelio.let2.util.nls.service.NLS_Support;

import java.util.Comparator;

public class LocaleEntry {

	private static final String SLOCALE_NONE = "N/A";
	/**
	 * Reading these non-constant fields triggers Z_NLS class initialization, which runs its static
	 * block.
	 */
	private static final String SLOCALE_EN = Z_NLS.LocaleEntry_SLOCALE_EN;
	private static final String SLOCALE_DE = Z_NLS.LocaleEntry_SLOCALE_DE;
	private static final String SLOCALE_CS = Z_NLS.LocaleEntry_SLOCALE_CS;
	private static final String SLOCALE_ES = Z_NLS.LocaleEntry_SLOCALE_ES;


	private int localeCode = -1;

	private String localeName = null;

	private String localeSpecifier = null;

	/**
	 * @param localeCode
	 * @param localeSpecifier
	 */
	public LocaleEntry(int localeCode, String localeSpecifier) {
		super();
		this.localeCode = localeCode;
		this.localeSpecifier = localeSpecifier;
		updateLocaleName();
	}

	/**
	 * Resolves the display name of the locale from its code.
	 */
	private void updateLocaleName() {
		switch (localeCode) {
		case NLS_Support.LOCALE_EN:
			localeName = SLOCALE_EN;
			break;
		case NLS_Support.LOCALE_DE:
			localeName = SLOCALE_DE;
			break;
		case NLS_Support.LOCALE_CS:
			localeName = SLOCALE_CS;
			break;
		case NLS_Support.LOCALE_ES:
			localeName = SLOCALE_ES;
			break;
		// Any other code, such as NLS_Support.NONE (-1), gets the fixed "N/A" name instead of a
		// translated one.
		default:
			localeName = SLOCALE_NONE;
			break;
		}
	}

	/**
	 * After this both name and specifier getters return null, so a disposed entry must not be
	 * passed to the comparators below.
	 */
	public void dispose() {
		if (localeName != null) {
			localeName = null;
		}
		if (localeSpecifier != null) {
			localeSpecifier = null;
		}
	}

	/**
	 * @return the localeCode
	 */
	public int getLocaleCode() {
		return localeCode;
	}

	/**
	 * @return the localeName
	 */
	public String getLocaleName() {
		return localeName;
	}

	/**
	 * @return the localeSpecifier
	 */
	public String getLocaleSpecifier() {
		return localeSpecifier;
	}

	//Auxiliary methods for sorting
	public static Comparator<LocaleEntry> SORT_BY_NAME = new Comparator<LocaleEntry>() {
		public int compare(LocaleEntry locale1, LocaleEntry locale2) {
			return locale1.getLocaleName().compareTo(locale2.getLocaleName());
		}
	};
	public static Comparator<LocaleEntry> SORT_BY_SPECIFIER = new Comparator<LocaleEntry>() {
		public int compare(LocaleEntry locale1, LocaleEntry locale2) {
			return locale1.getLocaleSpecifier().compareTo(locale2.getLocaleSpecifier());
		}
	};


}
