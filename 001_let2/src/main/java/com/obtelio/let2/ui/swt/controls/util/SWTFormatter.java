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
		int charCount = name.length();
		/* every 6 letters there will be 50 pixel needed
		 * to avoid harsh rounding errors
		 */
		int pixelWidth = 50 * (charCount / arialWidth6);
		charCount -= arialWidth6 * (charCount / arialWidth6);
		if ((charCount > 0) && (charCount % arialWidth6 != 0))
			pixelWidth += 50;
		return pixelWidth;
	}
}
