/*
 * Holds the display names of the checksum type constants in public static fields, filled from the
 * resource bundle named by BUNDLE_NAME when the class first loads. The checksum class's
 * type-to-name switch returns these strings.
 */
package com.obtelio.let2.util.checksum;

import com.obtelio.let2.util.nls.support.ExtendedNLS;

import org.eclipse.osgi.util.NLS;

public class Z_NLS extends NLS {
	private static final String	BUNDLE_NAME	= "com.obtelio.let2.util.checksum.Z_nls"; //$NON-NLS-1$

	public static String		LETChecksum_TYPE_CRC32;

	public static String		LETChecksum_TYPE_MD5;

	public static String		LETChecksum_TYPE_SHA1;

	public static String		LETChecksum_TYPE_LRC_16B;

	public static String		LETChecksum_TYPE_LRC_32B;

	public static String		LETChecksum_TYPE_LRC_8B;

	public static String		LETChecksum_TYPE_LRC_7B;

	public static String		LETChecksum_TYPE_LRC_7B_MSB;

	private Z_NLS() {}

	static {
		// initialize resource bundle
		ExtendedNLS.initializeMessages(BUNDLE_NAME, Z_NLS.class);
	}

}
