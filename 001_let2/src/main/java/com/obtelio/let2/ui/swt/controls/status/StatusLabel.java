/*
 * Shows a line of text inside a composite whose background, along with that of the text label, is
 * colored by one of the StatusObject status codes. Each constructor hands off to init, which
 * builds a one-column layout and the inner Label, loads six colors from the ColorLibrary
 * singleton, and applies the initial status. That initial status is kept so resetStatus can return
 * to it. getStatus reports the last code passed to a status setter, whether or not that code has a
 * color.
 */
package com.obtelio.let2.ui.swt.controls.status;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.controls.util.ColorLibrary;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A {@link PropertyComp} that displays information about its status.
 */
public class StatusLabel extends PropertyComp {

	/**
	 * Instance initializers run after super(...) returns, so this is already assigned when the
	 * constructor calls init.
	 */
	private ColorLibrary colorLibrary = ColorLibrary.getInstance();
	
	/**
	 * One color per known status; they stay null if the library is null, and setBackground(null)
	 * then falls back to the default background.
	 */
	private Color 	
		COLOR_INIT 	= null,
		COLOR_SKIP 	= null,
		COLOR_START	= null,
		COLOR_OK 	= null,
		COLOR_NOK 	= null, 
		COLOR_ERROR = null;
	
	private Label lblStatus;
	/**
	 * Holds the last code passed to setStatus, unknown codes included; initStatus is the target of
	 * resetStatus.
	 */
	private int curStatus = StatusObject.STATUS_NONE;
	private int initStatus = StatusObject.STATUS_NONE;
	
	
	/**
	 * Creates a new {@link StatusLabel} with the given style bits and the given text to display, without
	 * an initial status.
	 * 
	 * @param parent
	 * @param style
	 * @param statusMsg
	 */
	public StatusLabel(Composite parent, int style, String statusMsg) {		
		super(parent, style);
		
		init(parent, style, statusMsg, StatusObject.STATUS_NONE);
	}
	
	/**
	 * Creates a new {@link StatusLabel} with the given style bits, the given text to display and the given
	 * initial status. The text should describe this {@link StatusLabel}.
	 * 
	 * @param parent
	 * @param style
	 * @param statusMsg
	 * @param initStatus
	 */
	public StatusLabel(Composite parent, int style, String statusMsg, int initStatus) {		
		super(parent, style);
		
		init(parent, style, statusMsg, initStatus);
	}
	
	/**
	 * Runs once per instance; it creates lblStatus, which every setter checks first, and ends by
	 * applying initStatus so curStatus and the colors match it from the start.
	 */
	private void init(Composite parent, int style, String statusMsg, int initStatus) {
		setLayout(new GridLayout(1, true));	
		
		// colors
		if(colorLibrary != null) {
			COLOR_INIT 	= colorLibrary.getColorSWT(ColorLibrary.MAGENTA_SOFT);
			COLOR_START = colorLibrary.getColorSWT(ColorLibrary.BLUE_SOFT);
			COLOR_SKIP 	= colorLibrary.getColorSWT(ColorLibrary.GRAY);
			COLOR_OK 	= colorLibrary.getColorSWT(ColorLibrary.GREEN_SOFT);
			COLOR_NOK 	= colorLibrary.getColorSWT(ColorLibrary.RED_SOFT);
			COLOR_ERROR = colorLibrary.getColorSWT(ColorLibrary.RED);
		}
	
		// The same style bits go to the composite and to this label, so a style such as SWT.BORDER
		// shows on both.
		lblStatus = new Label(this, style);
		lblStatus.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblStatus.setText(statusMsg);
		
		this.initStatus = initStatus;
		setStatus(initStatus);
	}
	
	/**
	 * Changes only the text; curStatus and the colors are left as they are.
	 */
	public boolean setStatus(String statusMsg) {
		if(!GUIUtils.isValid(lblStatus))
			return false;
		
		lblStatus.setText(statusMsg);
		return true;
	}
	
	/**
	 * For the three-argument constructor the initial status is STATUS_NONE, so a reset clears the
	 * colors.
	 */
	public boolean resetStatus() {
		return setStatus(initStatus);
	}
	
	/**
	 * Both the label and the composite are painted so no margin of the old color stays around the
	 * label. Example: STATUS_OK (21) applies COLOR_OK to both; STATUS_NONE (-1) or an unlisted
	 * code such as 11 falls to default and clears both to null, yet curStatus still becomes that
	 * code.
	 */
	public boolean setStatus(int iStatus) {
		if(!GUIUtils.isValid(lblStatus))
			return false;
		
		curStatus = iStatus;
		
		switch (iStatus) {
			case StatusObject.STATUS_INIT: 
				lblStatus.setBackground(COLOR_INIT); 
				setBackground(COLOR_INIT);
				break;
			case StatusObject.STATUS_START: 
				lblStatus.setBackground(COLOR_START);
				setBackground(COLOR_START);
				break;
			case StatusObject.STATUS_SKIP: 
				lblStatus.setBackground(COLOR_SKIP);
				setBackground(COLOR_SKIP);
				break;
			case StatusObject.STATUS_OK: 
				lblStatus.setBackground(COLOR_OK);
				setBackground(COLOR_OK);
				break;
			case StatusObject.STATUS_NOK: 
				lblStatus.setBackground(COLOR_NOK);
				setBackground(COLOR_NOK);
				break;
			case StatusObject.STATUS_ERROR: 
				lblStatus.setBackground(COLOR_ERROR);
				setBackground(COLOR_ERROR);
				break;
			default: 
				lblStatus.setBackground(null);
				setBackground(null);
		}
		
		return true;
	}
	
	/**
	 * Same mapping as setStatus(int) plus the text in one call; when a status is added, both
	 * switches must be changed together.
	 */
	public boolean setStatus(String statusMsg, int iStatus) {
		if(!GUIUtils.isValid(lblStatus))
			return false;
		
		lblStatus.setText(statusMsg);
		
		curStatus = iStatus;
		switch (iStatus) {
			case StatusObject.STATUS_INIT: 
				lblStatus.setBackground(COLOR_INIT); 
				setBackground(COLOR_INIT);
				break;
			case StatusObject.STATUS_START: 
				lblStatus.setBackground(COLOR_START);
				setBackground(COLOR_START);
				break;
			case StatusObject.STATUS_SKIP: 
				lblStatus.setBackground(COLOR_SKIP);
				setBackground(COLOR_SKIP);
				break;
			case StatusObject.STATUS_OK: 
				lblStatus.setBackground(COLOR_OK);
				setBackground(COLOR_OK);
				break;
			case StatusObject.STATUS_NOK: 
				lblStatus.setBackground(COLOR_NOK);
				setBackground(COLOR_NOK);
				break;
			case StatusObject.STATUS_ERROR: 
				lblStatus.setBackground(COLOR_ERROR);
				setBackground(COLOR_ERROR);
				break;
			default: 
				lblStatus.setBackground(null);
				setBackground(null);
		}
		
		return true;
	}
	
	public int getStatus() {
		return curStatus;
	}

}
