package com.obtelio.let2.device.general.util;

/**
 * Device helper class.
 */
public class GenDeviceUtil {

	/** Indicates content that is not available */
	public static final int      ICONTENT_NA = -1;
	public static final String   CONTENT_NA  = "N/A";
	/** Indicates empty content */
	public static final int      ICONTENT_NONE = 0;
	public static final String   CONTENT_NONE  = "";
	
	/**
	 * Read once at class load, so it is "\r\n" on Windows and "\n" on Unix.
	 */
	public static final String   NEWLINE     = System.getProperty("line.separator");
	
}
