package com.obtelio.let2.ui.swt.controls.util;

import org.eclipse.swt.graphics.Color;

/**
 * An entry in the color library. It represents a single color.
 */
public class ColorLibraryEntry {
	/**
	 * internal color code
	 */
	private int colorCode = -1;
	
	/**
	 * underlying hardware object
	 */
	private Color colorSWT = null;
	
	/** color in java.awt */
	private java.awt.Color colorAWT = null;
	
	/**
	 * Constructor.
	 * @param colorCode Internal color code.
	 * @param colorSWT Hardware device for the eclipse API.
	 */
	public ColorLibraryEntry(int colorCode, Color colorSWT) {
		// colorSWT must not be null, because its red, green and blue values are read at once to
		// build the AWT copy.
		this.colorCode = colorCode;
		this.colorSWT = colorSWT;
		/* create also java.awt-equivalent */
		this.colorAWT = new java.awt.Color(colorSWT.getRed(), colorSWT.getGreen(),
			colorSWT.getBlue());
	}

	/**
	 * Release memory.
	 */
	public void dispose() {
		// Safe to call twice: the SWT color is disposed once, then both color getters return null.
		if (colorSWT != null) {
			if (!colorSWT.isDisposed())
				colorSWT.dispose();
			colorSWT = null;
		}
		if (colorAWT != null) {
			colorAWT = null;
		}
	}
	
	//
	// getter
	//
	
	/**
	 * @return the internal color code
	 */
	public int getColorCode() {
		return colorCode;
	}
	
	/**
	 * @return the underlying hardware object
	 */
	public Color getColorSWT() {
		return colorSWT;
	}
	
	/**
	 * @return color in java.awt
	 */
	public java.awt.Color getColorAWT() {
		return colorAWT;
	}
}
