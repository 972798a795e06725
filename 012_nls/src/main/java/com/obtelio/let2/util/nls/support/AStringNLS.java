/*
 * Base for objects that keep one string holding values for several locales, read and written
 * through NLS_Util with an active and a default specifier. Subclasses implement updateNLS to
 * refresh their values, and both locale setters call it after storing the new specifiers.
 */
package com.obtelio.let2.util.nls.support;

import com.obtelio.let2.util.nls.service.NLS_Support;
import com.obtelio.let2.util.nls.util.NLS_Util;

public abstract class AStringNLS {

	/**
	 * Field initializers run before the constructor body, so building any subclass also creates
	 * the NLS_Support singleton if missing; the specifier is captured once and falls back to "en"
	 * when no active locale is found.
	 */
	private transient String localeActive = NLS_Support.getInstance().getActiveLocale() != null
			? NLS_Support.getInstance().getActiveLocale().getLocaleSpecifier()
			: NLS_Support.localeTypeToSpecifier(NLS_Support.DEF_LOCALE);

	/**
	 * The constructor always replaces this "en" with its argument.
	 */
	private transient String localeDefault = NLS_Support.localeTypeToSpecifier(NLS_Support.DEF_LOCALE);

	/**
	 * @param defaultLocale
	 */
	public AStringNLS(String defaultLocale) {
		super();
		this.localeDefault = defaultLocale;

	}

	/**
	 * @param locale
	 * @param defaultLocale
	 */
	public void setLocale(String locale, String defaultLocale) {
		this.localeActive = locale;
		this.localeDefault = defaultLocale;

		updateNLS();
	}

	/**
	 * @param defaultLocale
	 */
	public void setLocaleDefault(String defaultLocale) {
		this.localeDefault = defaultLocale;

		updateNLS();
	}

	/**
	 * @return the locale
	 */
	public String getLocale() {
		return localeActive;
	}

	/**
	 * @return the default locale
	 */
	public String getLocaleDefault() {
		return localeDefault;
	}

	protected abstract void updateNLS();

	protected String fromStringNLS(String nlsString) {
		return fromStringNLS(nlsString, localeActive, true);
	}

	protected String fromStringNLS(String nlsString, String localeSpecifier) {

		return fromStringNLS(nlsString, localeSpecifier, true);
	}

	/**
	 * @return the value for the locale, falling back to the default locale if enabled
	 */
	protected String fromStringNLS(String nlsString, String localeSpecifier, boolean isUseDefaultForNothing) {
		// With isUseDefaultForNothing false the fallback is null, so an empty result stays empty.
		return NLS_Util.extractFromString(nlsString, localeSpecifier, isUseDefaultForNothing ? localeDefault : null);
	}

	protected String toStringNLS(String nlsString, String value) {
		return NLS_Util.addToString(nlsString, localeActive, value);
	}

	protected String toStringNLS(String nlsString, String value, String localeSpecifier) {
		return NLS_Util.addToString(nlsString, localeSpecifier, value);
	}
}
