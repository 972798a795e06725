/*
 * Shows a status as the background color of a single label 25 pixels wide. setStatus(int) maps a
 * StatusObject code to a color, setStatus(boolean) is a shortcut to OK or NOK, and resetStatus
 * returns to the code given at construction. Colors are fetched once from the ColorLibrary
 * singleton in init, and both constructors use SWT.NONE for the composite.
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
 * control to view a statuscolor
 */
public class StatusColor extends PropertyComp {

	private ColorLibrary colorLibrary = ColorLibrary.getInstance();
	
	private Color COLOR_INIT = null;
	private Color COLOR_SKIP = null;
	private Color COLOR_START = null;
	
	private Color COLOR_OK = null;
	private Color COLOR_NOK = null;
	private Color COLOR_ERROR = null;
	
	private Label lblStatus;
	
	private int curStatus = StatusObject.STATUS_NONE;
	private int initStatus = StatusObject.STATUS_NONE;
	
	public StatusColor(Composite parent) {
		super(parent, SWT.NONE);
		
		init(parent, StatusObject.STATUS_NONE);
	}
	
	public StatusColor(Composite parent, int initStatus) {
		super(parent, SWT.NONE);
		
		init(parent, initStatus);
	}
	
	private void init(Composite parent, int initStatus) {
		setLayout(new GridLayout(1, true));
		
		// Without a library every color stays null, so each status shows the default background.
		if(colorLibrary != null) {
			COLOR_INIT = colorLibrary.getColorSWT(ColorLibrary.MAGENTA_SOFT);
			COLOR_START = colorLibrary.getColorSWT(ColorLibrary.BLUE_SOFT);
			
			COLOR_SKIP = colorLibrary.getColorSWT(ColorLibrary.GRAY);
			
			COLOR_OK = colorLibrary.getColorSWT(ColorLibrary.GREEN_SOFT);
			COLOR_NOK = colorLibrary.getColorSWT(ColorLibrary.RED_SOFT);
			COLOR_ERROR = colorLibrary.getColorSWT(ColorLibrary.RED);
		}
		
		lblStatus = new Label(this, SWT.SHADOW_OUT);
		lblStatus.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		((GridData)lblStatus.getLayoutData()).widthHint = 25;
		
		// initStatus is kept so resetStatus can reapply it later through the same setStatus path.
		this.initStatus = initStatus;
		setStatus(initStatus);
	}
	
	/**
	 * reset status to initial status
	 * returns false if the status can not be set
	 * @return boolean
	 */
	public boolean resetStatus() {
		return setStatus(initStatus);
	}
	
	/**
	 * set status
	 * returns false if the status can not be set
	 * @param iStatus
	 * @return boolean
	 */
	public boolean setStatus(int iStatus) {
		// Returns false, leaving curStatus unchanged, when GUIUtils.isValid rejects the label.
		if(!GUIUtils.isValid(lblStatus))
			return false;
		
		curStatus = iStatus;
		
		// Each listed code only recolors the label; unlisted codes clear it to the default, while
		// curStatus still records the raw code.
		switch(iStatus) {
		case StatusObject.STATUS_INIT:
			lblStatus.setBackground(COLOR_INIT);
			break;
		case StatusObject.STATUS_START:
			lblStatus.setBackground(COLOR_START);
			break;
		case StatusObject.STATUS_SKIP:
			lblStatus.setBackground(COLOR_SKIP);
			break;
		case StatusObject.STATUS_OK:
			lblStatus.setBackground(COLOR_OK);
			break;
		case StatusObject.STATUS_NOK:
			lblStatus.setBackground(COLOR_NOK);
			break;
		case StatusObject.STATUS_ERROR:
			lblStatus.setBackground(COLOR_ERROR);
			break;
		default:
			lblStatus.setBackground(null);
			break;
		}
		
		return true;
	}
	
	/**
	 * set status, by default to OK or NOK
	 * returns false if the status can not be set
	 * 
	 * @param isOK
	 * @return
	 */
	public boolean setStatus(boolean isOK) {
		// Gives the same result as passing STATUS_OK or STATUS_NOK to setStatus(int), but sets the
		// field and color directly.
		if(!GUIUtils.isValid(lblStatus))
			return false;
		
		if(isOK) {
			curStatus = StatusObject.STATUS_OK;
			lblStatus.setBackground(COLOR_OK);
		}
		else {
			curStatus = StatusObject.STATUS_NOK;
			lblStatus.setBackground(COLOR_NOK);
		}
		
		return true;
	}
	
	/**
	 * returns current status
	 * @return int
	 */
	public int getStatus() {
		return curStatus;
	}

	/**
	 * The tooltip is put on the status label rather than on this composite, and nothing is set
	 * when GUIUtils.isValid rejects the label.
	 */
	@Override
	public void setToolTipText(String string) {
		if(GUIUtils.isValid(lblStatus))
			lblStatus.setToolTipText(string);
	}
}
