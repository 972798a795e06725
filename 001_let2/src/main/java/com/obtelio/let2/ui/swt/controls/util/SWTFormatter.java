package com.obtelio.let2.ui.swt.controls.util;

/**
 * Utility class for default formatting.
 */
public class SWTFormatter {
	
	/**
	 * Estimates the width of a text.
	 * @param name String with content.
	 * @return Needed width in pixel for initial config.
	 */
	public static int getStringSize(String name) {
		// 50 pixels for each started block of 6 characters. Example: 13 characters give 2*50 + 50
		// = 150, 12 give 100, and empty gives 0. name must not be null.
		int arialWidth6 = 6;
		int width = name.length();
		/* every 6 letters there will be 50 pixel needed
		 * to avoid harsh rounding errors
		 */
		int width1 = 50 * (width / arialWidth6);
		width -= arialWidth6 * (width / arialWidth6);
		if ((width > 0) && (width % arialWidth6 != 0))
			width1 += 50;
		return width1;
	}
}
