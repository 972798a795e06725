package com.obtelio.let2.file.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Wraps the SWT directory dialog and remembers the last directory between opens of the same
 * instance.
 */
public class DirectoryDialog {
	
	//****************************************************************************//
	// Member
	//****************************************************************************//
	private String lastFilterPath                   = null;				// last selected directory		
	private org.eclipse.swt.widgets.DirectoryDialog dialog  = null;	// directory dialog
		
	/**
	 * Instantiate this directory dialog with some setting.
	 * @param parent The parent shell.
	 * @param style The style.
	 * @param text The dialog title.
	 * @param path The initial/last directory path.
	 */
	public DirectoryDialog( Shell parent, int style, String text, String path) {
		dialog = new org.eclipse.swt.widgets.DirectoryDialog( parent, style|SWT.OPEN);
		dialog.setText( text);
		
		lastFilterPath = path;
	}
	
	/**
	 * Display the directory dialog.
	 * @return The selected directory or <code>null</code>
	 * if the dialog was cancelled.
	 */
	public String open() {
		String selected = null;
		
		if( dialog != null) {
			dialog.setFilterPath( lastFilterPath);	
			
			selected = dialog.open();
			
			// Read back after every open, cancelled or not, so the next open starts from the path
			// the dialog reports.
			lastFilterPath = dialog.getFilterPath();			
		}
		return selected;
	}
}
