package com.obtelio.let2.ui.swt.controls.util;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

/**
 * Helper class for GUI operations.
 */
public class GUIUtils {

	/** new line symbol */
	public static final String NEWLINE = System.getProperty("line.separator"); //$NON-NLS-1$
	
	/**
	 * Checker
	 * @param display Display object.
	 * @return Shows if the object is in a valid state.
	 */
	public static boolean isValid(Display display) {
		// Null and disposed both count as invalid; SWT throws on most calls to a disposed object.
		if (display == null)
			return false;
		if (display.isDisposed())
			return false;
		return true;
	}
	
	/**
	 * Checker
	 * @param control Control object.
	 * @return Shows if the object is in a valid state.
	 */
	public static boolean isValid(Control control) {
		// Same rule as the Widget overload; Control arguments resolve to this one at compile time.
		if (control == null)
			return false;
		if (control.isDisposed())
			return false;
		return true;
	}
	
	/**
	 * Checker
	 * @param widget Widget object.
	 * @return Shows if the object is in a valid state.
	 */
	public static boolean isValid(Widget widget) {
		if (widget == null)
			return false;
		if (widget.isDisposed())
			return false;
		return true;
	}
	
	/**
	 * Check, if the given GUI element is too small for show the whole text and if so,
	 * return <code>true</code>. Usually it means the text gets cutted off.
	 * @param c {@link Control} from GUI.
	 * @return true, if the GUI element needs to be increased. Otherwise false.
	 */
	public static boolean requiresGUIUpdate(Control c) {
		// A disposed control, or one with zero width because it has not been laid out, never asks
		// to grow.
		if (!isValid(c))
			return false;
		int widthActual = c.getBounds().width;
		if (widthActual <= 0)
			return false;
		// Preferred width without hints. Example: bounds width 80 and preferred width 95 give
		// true; 95 and 95 give false.
		int widthRequired = c.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		if (widthRequired <= widthActual)
			return false;
		return true;
	}
	
	/**
	 * Sets minimal spacing and margins of a GridLayout.
	 * @param layout Layout to modify (may be null).
	 * @return Modified {@link GridLayout} object.
	 */
	public static GridLayout minimizeLayout(GridLayout layout) {
		// Null is passed back unchanged. Otherwise the same object is returned, so the call can be
		// nested in setLayout(...).
		if (layout == null)
			return layout;
		layout.horizontalSpacing = 1;
		layout.verticalSpacing = 1;
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		return layout;
	}
	
	/**
	 * Duplication of the '&amp;'-sign.
	 * This sign is typically used as short-cut for certain
	 * labels in SWT-elements (like menu entries).
	 * If it's surrounded by another one, it will not have an effect at all.
	 * @param s {@link String} object.
	 * @return Modified String for SWT-labels.
	 */
	public static String duplicateAndForLabels(String s) {
		if (s == null)
			return s;
		if (s.isEmpty())
			return s;
		// replaceAll takes a regex, but '&' is not special in the pattern or in the replacement.
		// So "A&B" becomes "A&&B", which SWT shows as "A&B" with no mnemonic.
		return s.replaceAll("&", "&&"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Create a new movable column for a given {@link TableViewer}.
	 * @param sViewer Caller.
	 * @param text Name of the column.
	 * @param width Initial column width.
	 * @return Instance of the new column.
	 */
	public static TableViewerColumn createColumn(TableViewer sViewer, String text, int width) {
		// SWT.NONE gives a plain column without check boxes.
		return createColumn(sViewer, text, width, SWT.NONE);
	}
	
	/**
	 * Create a new movable column for a given {@link TableViewer}.
	 * @param sViewer Caller.
	 * @param text Name of the column.
	 * @param width Initial column width.
	 * @param style Style bits (can be {@link SWT#CHECK} or {@link SWT#NULL}.
	 * @return Instance of the new column.
	 */
	public static TableViewerColumn createColumn(TableViewer sViewer, String text, int width,
			int style) {
		// The tooltip repeats the header text, so a header cut off by a narrow width can still be
		// read.
		TableViewerColumn column = new TableViewerColumn(sViewer, style);
		column.getColumn().setText(text);
		column.getColumn().setToolTipText(text);
		column.getColumn().setWidth(width);
		column.getColumn().setMoveable(true);
		return column;
	}
	
	/**
	 * Create a new movable column for a given {@link TreeViewer}.
	 * @param sViewer Caller.
	 * @param text Name of the column.
	 * @param width Initial column width.
	 * @return Instance of the new column.
	 */
	public static TreeViewerColumn createColumn(TreeViewer sViewer, String text, int width) {
		// SWT.NONE gives a plain column without check boxes.
		return createColumn(sViewer, text, width, SWT.NONE);
	}
	
	/**
	 * Create a new movable column for a given {@link TreeViewer}.
	 * @param sViewer Caller.
	 * @param text Name of the column.
	 * @param width Initial column width.
	 * @param style Style bits (can be {@link SWT#CHECK} or {@link SWT#NULL}.
	 * @return Instance of the new column.
	 */
	public static TreeViewerColumn createColumn(TreeViewer sViewer, String text, int width,
			int style) {
		// Same setup as the TableViewer variant: text, matching tooltip, width, and movable.
		TreeViewerColumn column = new TreeViewerColumn(sViewer, style);
		column.getColumn().setText(text);
		column.getColumn().setToolTipText(text);
		column.getColumn().setWidth(width);
		column.getColumn().setMoveable(true);
		return column;
	}
}
