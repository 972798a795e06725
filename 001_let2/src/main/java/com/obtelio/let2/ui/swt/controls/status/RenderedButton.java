/*
 * Shows a button, created with the caller's style, inside a composite whose background is tinted
 * according to a StatusObject status code. init fetches the colors once from the ColorLibrary
 * singleton, creates the button and applies the initial status. setStatus maps a code to a color
 * and records it, resetStatus returns to the code given at construction, and updateLayout sizes
 * the composite and button when the parent uses GridData.
 */
package com.obtelio.let2.ui.swt.controls.status;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.controls.util.ColorLibrary;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Statusbutton
 * - choose background depending on status
 */
public class RenderedButton extends PropertyComp {

	private ColorLibrary colorLibrary = ColorLibrary.getInstance();
	
	private Color COLOR_INIT = null;
	private Color COLOR_SKIP = null;
	private Color COLOR_START = null;
	
	private Color COLOR_OK = null;
	private Color COLOR_NOK = null;
	private Color COLOR_ERROR = null;
	
	private Button btnStatus;
	
	private int curStatus = StatusObject.STATUS_NONE;
	private int initStatus = StatusObject.STATUS_NONE;
	
	public RenderedButton(Composite parent, int btnStyle) {
		super(parent, SWT.NONE);
		
		// The composite gets SWT.NONE here; btnStyle only affects the inner button.
		init(parent, btnStyle, StatusObject.STATUS_NONE);
	}
	
	public RenderedButton(Composite parent, int style, int btnStyle) {
		super(parent, style);
		
		init(parent, btnStyle, StatusObject.STATUS_NONE);
	}
	
	public RenderedButton(Composite parent, int style, int btnStyle, int initStatus) {
		super(parent, style);
		
		init(parent, btnStyle, initStatus);
	}
	
	private void init(Composite parent, int btnStyle, int initStatus) {
		setLayout(new GridLayout(1, true));
		
		// colors
		if(colorLibrary != null) {
			COLOR_INIT = colorLibrary.getColorSWT(ColorLibrary.MAGENTA_SOFT);
			COLOR_START = colorLibrary.getColorSWT(ColorLibrary.BLUE_SOFT);
			
			COLOR_SKIP = colorLibrary.getColorSWT(ColorLibrary.GRAY);
			
			COLOR_OK = colorLibrary.getColorSWT(ColorLibrary.GREEN_SOFT);
			COLOR_NOK = colorLibrary.getColorSWT(ColorLibrary.RED_SOFT);
			COLOR_ERROR = colorLibrary.getColorSWT(ColorLibrary.RED);
		}
		
		btnStatus = new Button(this, btnStyle);
		btnStatus.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		this.initStatus = initStatus;
		setStatus(initStatus);
	}
	
	public void updateLayout() {
		if(getLayoutData() instanceof GridData) {
			// Measures the preferred width at a fixed height of 35. The button gets that width
			// minus 10, but never less than 10: p.x 80 gives 70, p.x 15 gives 10. Nothing changes
			// if the layout data is not GridData.
			Point p = computeSize(SWT.DEFAULT, 35);
			((GridData)getLayoutData()).heightHint = 35;
			
			((GridData)btnStatus.getLayoutData()).heightHint = 25;
			((GridData)btnStatus.getLayoutData()).widthHint = p.x-10 > 10 ? p.x-10 : 10;
		}
	}
	
	public Button getButton() {
		return btnStatus;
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
		// Returns false, and records nothing, when GUIUtils.isValid rejects the button.
		if(!GUIUtils.isValid(btnStatus))
			return false;
		
		curStatus = iStatus;
		
		// The composite is painted, not the button. Any code not listed clears to the default
		// background, while curStatus still keeps that raw code.
		switch(iStatus) {
		case StatusObject.STATUS_INIT:
			setBackground(COLOR_INIT);
			break;
		case StatusObject.STATUS_START:
			setBackground(COLOR_START);
			break;
		case StatusObject.STATUS_SKIP:
			setBackground(COLOR_SKIP);
			break;
		case StatusObject.STATUS_OK:
			setBackground(COLOR_OK);
			break;
		case StatusObject.STATUS_NOK:
			setBackground(COLOR_NOK);
			break;
		case StatusObject.STATUS_ERROR:
			setBackground(COLOR_ERROR);
			break;
		default:
			setBackground(null);
			break;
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
}
