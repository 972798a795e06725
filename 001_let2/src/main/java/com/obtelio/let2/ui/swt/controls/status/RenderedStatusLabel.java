/*
 * Shows a name label beside a small colored status swatch, both inside an inner two-column
 * composite. setStatus colors the swatch from a StatusObject code, and the NOK and ERROR codes
 * also tint the whole control. select toggles a highlight color on the whole control. Colors are
 * fetched once from the ColorLibrary singleton in init, and resetStatus returns to the code given
 * at construction.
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
 * Statuslabel
 * - label with a name and a statuscolor
 * 
 */
public class RenderedStatusLabel extends PropertyComp {

	private ColorLibrary colorLibrary = ColorLibrary.getInstance();
	
	private Color COLOR_MARK = null;
	
	private Color COLOR_INIT = null;
	private Color COLOR_SKIP = null;
	private Color COLOR_START = null;
	
	private Color COLOR_OK = null;
	private Color COLOR_NOK = null;
	private Color COLOR_ERROR = null;
	
	private Composite comp;
	
	private Label lblName;
	private Label lblStatus;
	
	private int curStatus = StatusObject.STATUS_NONE;
	private int initStatus = StatusObject.STATUS_NONE;
	
	public RenderedStatusLabel(Composite parent, int style, String name) {
		super(parent, style);
		
		init(parent, style, name, StatusObject.STATUS_NONE);
	}
	
	public RenderedStatusLabel(Composite parent, int style, String name, int initStatus) {
		super(parent, style);
		
		init(parent, style, name, initStatus);
	}
	
	private void init(Composite parent, int style, String name, int initStatus) {
		setLayout(new GridLayout(1, true));
		
		// Without a library every color stays null, so both the highlight and every status show
		// the default background.
		if(colorLibrary != null) {
			COLOR_MARK = colorLibrary.getColorSWT(ColorLibrary.YELLOW_SOFT);
			
			COLOR_INIT = colorLibrary.getColorSWT(ColorLibrary.MAGENTA_SOFT);
			COLOR_START = colorLibrary.getColorSWT(ColorLibrary.BLUE_SOFT);
			
			COLOR_SKIP = colorLibrary.getColorSWT(ColorLibrary.GRAY);
			
			COLOR_OK = colorLibrary.getColorSWT(ColorLibrary.GREEN_SOFT);
			COLOR_NOK = colorLibrary.getColorSWT(ColorLibrary.RED_SOFT);
			COLOR_ERROR = colorLibrary.getColorSWT(ColorLibrary.RED);
		}
		
		// The inner composite has a 25-pixel height hint. The name label takes the free width on
		// the left; the swatch stays 25 wide on the right.
		comp = new Composite(this, SWT.NONE);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		((GridData)comp.getLayoutData()).heightHint = 25;
		comp.setLayout(new GridLayout(2, false));
		
		lblName = new Label(comp, SWT.NONE);
		lblName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		((GridData)lblName.getLayoutData()).heightHint = 25;
		lblName.setText(name);
		
		lblStatus = new Label(comp, SWT.NONE);
		lblStatus.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1));
		((GridData)lblStatus.getLayoutData()).widthHint = 25;
		
		this.initStatus = initStatus;
		setStatus(initStatus);
	}
	
	/**
	 * select the statusrenderer
	 * @param isSelected
	 */
	public void select(boolean isSelected) {
		// Overwrites the outer background, including a NOK or ERROR tint set by setStatus; false
		// clears it to the default rather than restoring that tint.
		if(isSelected)
			setBackground(COLOR_MARK);
		else
			setBackground(null);
	}

	/**
	 * set the name of the status
	 * returns false if the status name can not be set
	 * @param sName
	 * @return
	 */
	public boolean setStatusName(String sName) {
		// Returns false, leaving the text unchanged, when GUIUtils.isValid rejects the name label.
		if(!GUIUtils.isValid(lblName))
			return false;
		
		lblName.setText(sName);
		
		return true;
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
		// Returns false, and records nothing, when GUIUtils.isValid rejects the swatch label.
		if(!GUIUtils.isValid(lblStatus))
			return false;
		
		curStatus = iStatus;
		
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
			// Only NOK and ERROR paint the outer composite as well. No other case clears it, so
			// the tint stays until another NOK or ERROR status or a call to select repaints it.
			lblStatus.setBackground(COLOR_NOK);
			setBackground(COLOR_NOK);
			break;
		case StatusObject.STATUS_ERROR:
			lblStatus.setBackground(COLOR_ERROR);
			setBackground(COLOR_ERROR);
			break;
		// Unlisted codes reset only the swatch, while curStatus still records the raw code.
		default:
			lblStatus.setBackground(null);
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
