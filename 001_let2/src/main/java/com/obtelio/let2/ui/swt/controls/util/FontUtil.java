package com.obtelio.let2.ui.swt.controls.util;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class.
 * Font registry with predefined Arial fonts.
 */
public class FontUtil extends FontRegistry {

	// names to identify the font size by keys
	public static final String FONT_ARIAL_6_BOLD = "Arial6Bold"; //$NON-NLS-1$
	public static final String FONT_ARIAL_8_BOLD = "Arial8Bold"; //$NON-NLS-1$
	public static final String FONT_ARIAL_10_BOLD = "Arial10Bold"; //$NON-NLS-1$
	public static final String FONT_ARIAL_12_BOLD = "Arial12Bold"; //$NON-NLS-1$
	public static final String FONT_ARIAL_6_ITALIC = "Arial6Italic"; //$NON-NLS-1$
	public static final String FONT_ARIAL_8_ITALIC = "Arial8Italic"; //$NON-NLS-1$
	public static final String FONT_ARIAL_10_ITALIC = "Arial10Italic"; //$NON-NLS-1$
	public static final String FONT_ARIAL_12_ITALIC = "Arial12Italic"; //$NON-NLS-1$
	
	/** singleton instance */
	private static FontUtil instance = null;

	/**
	 * Constructor
	 * Set basic font configuration for ARIAL.
	 */
	public FontUtil(Display display) {
		// Only font descriptions are stored here; the registry creates the Font objects when get()
		// first asks for a key.
		super(display);
		// initialize fonts for bold
		// 6pt
		this.put(FONT_ARIAL_6_BOLD, new FontData[] {
				new FontData("Arial", 6, SWT.BOLD)}); //$NON-NLS-1$
		// 8pt
		this.put(FONT_ARIAL_8_BOLD, new FontData[] {
				new FontData("Arial", 8, SWT.BOLD)}); //$NON-NLS-1$
		// 10pt
		this.put(FONT_ARIAL_10_BOLD, new FontData[] {
				new FontData("Arial", 10, SWT.BOLD)}); //$NON-NLS-1$
		// 12pt
		this.put(FONT_ARIAL_12_BOLD, new FontData[] {
				new FontData("Arial", 12, SWT.BOLD)}); //$NON-NLS-1$
		// initialize fonts for italic
		// 6pt
		this.put(FONT_ARIAL_6_ITALIC, new FontData[] {
				new FontData("Arial", 6, SWT.ITALIC)}); //$NON-NLS-1$
		// 8pt
		this.put(FONT_ARIAL_8_ITALIC, new FontData[] {
				new FontData("Arial", 8, SWT.ITALIC)}); //$NON-NLS-1$
		// 10pt
		this.put(FONT_ARIAL_10_ITALIC, new FontData[] {
				new FontData("Arial", 10, SWT.ITALIC)}); //$NON-NLS-1$
		// 12pt
		this.put(FONT_ARIAL_12_ITALIC, new FontData[] {
				new FontData("Arial", 12, SWT.ITALIC)}); //$NON-NLS-1$
	}

	/**
	 * Singleton getter-method.
	 * @param display Display needed for construction.
	 * @return The instance. Never null.
	 */
	public static FontUtil getInstance(Display display) {
		// The display is used only on the first call. Later calls return the same registry
		// whatever display they pass. There is no locking around this check, so make the first
		// call from the UI thread.
		if (instance == null) {
			instance = new FontUtil(display);
			return instance;
		}
		return instance;
	}

	/**
	 * Frees all resources.
	 * Call each time at the final of the program.
	 */
	public void dispose() {
		// Disposes the fonts created from this registry. The singleton reference is kept, so
		// getInstance still returns this object afterwards.
		this.clearCaches();
	}
}
