/*
 * Holds the translated locale display names as public static strings; the static block passes
 * BUNDLE_NAME and this class to ExtendedNLS.initializeMessages when the class is first
 * initialized, for example by LocaleEntry's constants.
 */
package com.obtelio.let2.util.nls.locale;

import com.obtelio.let2.util.nls.support.ExtendedNLS;

import org.eclipse.osgi.util.NLS;

public class Z_NLS extends NLS {

	private static final String BUNDLE_NAME = "com.obtelio.let2.util.nls.locale.Z_nls"; //$NON-NLS-1$

	public static String LocaleEntry_SLOCALE_CS;
	public static String LocaleEntry_SLOCALE_DE;
	public static String LocaleEntry_SLOCALE_EN;
	public static String LocaleEntry_SLOCALE_ES;

	static {
		// initialize resource bundle
		ExtendedNLS.initializeMessages(BUNDLE_NAME, Z_NLS.class);
	}

	private Z_NLS() {
	}
}
