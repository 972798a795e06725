/*
 * Shows a status message in one filling label and tints its background by a status code: green for
 * OK, red for error, yellow for input, and the default background otherwise. Both constructors
 * build the same layout and colors; the two setStatus methods change text and color, or color
 * alone, and do nothing once the label is disposed.
 */
package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A simple status display label
 */
public class StatusLabel extends PropertyComp {
		
	/**
	 * Codes for setStatus; STATUS_NONE and any unknown value reach the default case, which clears
	 * the background.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_OK = 1;
	public static final int STATUS_ERR = 2;
	public static final int STATUS_INPUT = 3;
	
	//Status colors
	private Color COLOR_OK;
	private Color COLOR_NOK;
	private Color COLOR_WAIT;

	private Label lblStatus;
	

	public StatusLabel(Composite parent, int style, String statusMsg) {
		super(parent, style);
		
		setLayout(new GridLayout(1, false));
		// System colors are owned by the display, so they are not disposed here.
		COLOR_OK = getDisplay().getSystemColor(SWT.COLOR_GREEN);
		COLOR_NOK = getDisplay().getSystemColor(SWT.COLOR_RED);
		COLOR_WAIT = getDisplay().getSystemColor(SWT.COLOR_YELLOW);		
		
		lblStatus = new Label(this,SWT.NONE);
		lblStatus.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));	
		if(statusMsg != null) lblStatus.setText(statusMsg);		
	}
	
	/**
	 * mainStyle styles the composite, while subStyle styles the inner label.
	 */
	public StatusLabel(Composite parent, int mainStyle, int subStyle, String statusMsg) {
		super(parent, mainStyle);
		
		setLayout(new GridLayout(1, false));
		COLOR_OK = getDisplay().getSystemColor(SWT.COLOR_GREEN);
		COLOR_NOK = getDisplay().getSystemColor(SWT.COLOR_RED);
		COLOR_WAIT = getDisplay().getSystemColor(SWT.COLOR_YELLOW);		
		
		lblStatus = new Label(this,subStyle);
		lblStatus.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));	
		if(statusMsg != null) lblStatus.setText(statusMsg);		
	}
	
	public Label getStatusLabel() {
		return lblStatus;
	}	
	
	public void setStatus(String statusMsg, int status){
		if(lblStatus != null && !lblStatus.isDisposed()){
			// statusMsg must not be null, since Label.setText rejects null.
			lblStatus.setText(statusMsg);
			switch(status){
				case STATUS_OK :
					lblStatus.setBackground(COLOR_OK);
					break;
				case STATUS_ERR :
					lblStatus.setBackground(COLOR_NOK);				
					break;
				case STATUS_INPUT :
					lblStatus.setBackground(COLOR_WAIT);	
					break;
				default :
					lblStatus.setBackground(null);					
					break;
			}
			// Paints now, so the change shows even if the caller keeps the UI thread busy.
			lblStatus.update();			
		}
	}
	
	/**
	 * Keeps the current text and changes only the color.
	 */
	public void setStatus(int status){
		if(lblStatus != null && !lblStatus.isDisposed()){			
			switch(status){
				case STATUS_OK :
					lblStatus.setBackground(COLOR_OK);
					break;
				case STATUS_ERR :
					lblStatus.setBackground(COLOR_NOK);				
					break;
				case STATUS_INPUT :
					lblStatus.setBackground(COLOR_WAIT);	
					break;
				default :
					lblStatus.setBackground(null);					
					break;
			}
			lblStatus.update();			
		}
	}
	
}
