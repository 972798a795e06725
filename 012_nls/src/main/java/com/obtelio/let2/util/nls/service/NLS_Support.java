/*
 * Lazily created singleton that owns the application's UI locale: on creation it reads the stored
 * locale code from Eclipse instance-scope preferences, sets the JVM default Locale and the osgi.nl
 * property from it, and fills a library of four LocaleEntry objects. Lookups scan that library by
 * code, setActiveLocale switches the code and writes it back, and disposeInstance tears the
 * library down so the next getInstance starts over. Static helpers map codes to two-letter
 * specifiers and gate debug output.
 */
package com.obtelio.let2.util.nls.service;

import com.obtelio.let2.util.debug.DebugSupport;
import com.obtelio.let2.util.nls.locale.LocaleEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

public class NLS_Support {

	/********************************************************************************************************************************
	 * Debugging
	 *
	 ********************************************************************************************************************************/
	/** Flag for enabling debugging */
	public static boolean IS_DEBUG = true;
	/** Title/Name of debug messages */
	protected static final String DEBUG_IDENTIFIER = "NLS Support";

	/** Print debug messages (if enabled) */
	public static void debug(String msg) {
		if (IS_DEBUG) {
			DebugSupport.printDebugConsole(DEBUG_IDENTIFIER, msg);
		}
	}

	/********************************************************************************************************************************
	 *
	 * Static
	 *
	 ********************************************************************************************************************************/

	private static NLS_Support INSTANCE = null;

	private static void createInstance() {
		if (INSTANCE == null) {
			INSTANCE = new NLS_Support();
		}
	}

	/**
	 * @return singleton instance
	 */
	public static NLS_Support getInstance() {
		// Later calls return the same object until disposeInstance is called.
		createInstance();
		return INSTANCE;
	}

	/**
	 * The next getInstance builds a new instance that rereads the preferences, while the static
	 * preference node is kept and reused.
	 */
	public static void disposeInstance() {
		if (INSTANCE != null) {
			INSTANCE.dispose();
			INSTANCE = null;
		}
	}

	/********************************************************************************************************************************
	 *
	 * LOCALE
	 *
	 ********************************************************************************************************************************/

	public static final int NONE = -1;
	public static final int LOCALE_EN = 1000;
	private static final String SLOCALE_EN = "en";
	public static final int LOCALE_DE = 2000;
	private static final String SLOCALE_DE = "de";
	public static final int LOCALE_CS = 3000;
	private static final String SLOCALE_CS = "cs";
	public static final int LOCALE_ES = 4000;
	private static final String SLOCALE_ES = "es";

	public static boolean isLocaleSupported(int locale) {
		switch (locale) {
		case LOCALE_EN:
		case LOCALE_DE:
		case LOCALE_CS:
		case LOCALE_ES:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Unknown codes fall through to "en": 4000 gives "es", but -1 (NONE) or 5000 give "en".
	 */
	public static String localeTypeToSpecifier(int localeType) {
		switch (localeType) {
		case LOCALE_DE:
			return SLOCALE_DE;
		case LOCALE_CS:
			return SLOCALE_CS;
		case LOCALE_ES:
			return SLOCALE_ES;
		case LOCALE_EN:
		default:
			return SLOCALE_EN;

		}
	}

	/********************************************************************************************************************************
	 *
	 * NLS Support functionality
	 *
	 ********************************************************************************************************************************/

	/**
	 * @return the activeLocale
	 */
	public LocaleEntry getActiveLocale() {
		// Returns null when activeLocalCode is not one of the four library codes, for example NONE
		// after a failed load or an unrecognised stored value.
		for (LocaleEntry locale : localeLibrary) {
			if (locale.getLocaleCode() == activeLocalCode) {
				return locale;
			}
		}
		return null;
	}

	public LocaleEntry getLocale(int localeCode) {
		for (LocaleEntry locale : localeLibrary) {
			if (locale.getLocaleCode() == localeCode) {
				return locale;
			}
		}
		return null;
	}

	/**
	 * @param localeCode
	 *            the code of the locale to activate
	 * @return true if the locale was changed and saved
	 */
	public boolean setActiveLocale(int localeCode) {
		// Library codes are distinct, so at most one entry matches; an unknown code matches
		// nothing and returns false with no change.
		for (LocaleEntry locale : localeLibrary) {
			if (locale.getLocaleCode() == localeCode) {
				if (activeLocalCode != localeCode) {
					LocaleEntry oldLocale = getActiveLocale();
					// The code switches in memory before saving, so if saveSettings fails the new
					// locale stays active but false is returned; re-selecting the current code
					// also returns false. The JVM default Locale is not updated here.
					activeLocalCode = localeCode;
					LocaleEntry newLocale = getActiveLocale();
					debug("Locale change from '" + (oldLocale == null ? null : oldLocale.getLocaleSpecifier()) + "' to '" + newLocale.getLocaleSpecifier()
							+ "'...");
					if (saveSettings()) {
						debug("...successful!");
						return true;
					} else {
						debug("...failed!");
					}

				} else {
					LocaleEntry activeLocale = getActiveLocale();
					debug("Locale is already configured to '" + activeLocale.getLocaleSpecifier() + "!");
				}
			}
		}
		return false;
	}

	private int activeLocalCode = NONE;
	private List<LocaleEntry> localeLibrary = new ArrayList<LocaleEntry>();

	private NLS_Support() {
		super();

		// Loading first lets the default Locale below follow the stored choice; if loading fails,
		// activeLocalCode stays NONE and localeTypeToSpecifier turns that into "en".
		loadSettings();

		Locale defaultLocale = new Locale(localeTypeToSpecifier(activeLocalCode));
		Locale.setDefault(defaultLocale);
		System.setProperty("osgi.nl", localeTypeToSpecifier(activeLocalCode));

		localeLibrary.add(new LocaleEntry(LOCALE_EN, SLOCALE_EN));
		localeLibrary.add(new LocaleEntry(LOCALE_DE, SLOCALE_DE));
		localeLibrary.add(new LocaleEntry(LOCALE_CS, SLOCALE_CS));
		localeLibrary.add(new LocaleEntry(LOCALE_ES, SLOCALE_ES));

	}

	private void dispose() {
		for (LocaleEntry locale : localeLibrary) {
			locale.dispose();
			locale = null;
		}
		// The list is set to null, so the instance is unusable afterwards; disposeInstance drops
		// it at once.
		localeLibrary.clear();
		localeLibrary = null;
	}

	/********************************************************************************************************************************
	 *
	 * Settings Handling
	 *
	 ********************************************************************************************************************************/
	/** Preference node identifier */
	public static final String PREF_ID = NLS_Support.class.getName();
	/** Preference node used in this instance */
	private static IEclipsePreferences instancePrefNode;

	/** Preference locale code */
	private static final String PREF_LOCALE = "Locale";
	/** Default locale value */
	public static final int DEF_LOCALE = LOCALE_EN;

	private boolean loadSettings() {
		// The node is cached statically under PREF_ID, the class name, and shared by load, save
		// and every later instance.
		if (instancePrefNode == null) {
			instancePrefNode = InstanceScope.INSTANCE.getNode(PREF_ID);
		}
		if (instancePrefNode == null) {
			return false;
		}
		try {
			// sync pulls in changes from the backing store before reading; a missing key yields
			// DEF_LOCALE (1000, English).
			instancePrefNode.sync();
			activeLocalCode = instancePrefNode.getInt(PREF_LOCALE, DEF_LOCALE);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean saveSettings() {
		if (instancePrefNode == null) {
			instancePrefNode = InstanceScope.INSTANCE.getNode(PREF_ID);
		}
		if (instancePrefNode == null) {
			return false;
		}
		try {
			// flush persists the write immediately; any exception is printed and reported as
			// false, leaving the in-memory code as set.
			instancePrefNode.putInt(PREF_LOCALE, activeLocalCode);
			instancePrefNode.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
