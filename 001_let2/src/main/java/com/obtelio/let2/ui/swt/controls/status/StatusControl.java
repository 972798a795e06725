package com.obtelio.let2.ui.swt.controls.status;

import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import org.eclipse.swt.widgets.Control;

/**
 * wraps a status control together with its ID
 */
public class StatusControl {

	private Control control = null;
	private int controlID = -1;
	
	public StatusControl(Control control, int controlID) {
		this.control = control;
		this.controlID = controlID;
	}
	
	/**
	 * 
	 * @return Control
	 */
	public Control getControl() {
		return control;
	}
	
	/**
	 * 
	 * @return int
	 */
	public int getControlID() {
		return controlID;
	}
	
	/**
	 * dispose the control
	 */
	public void dispose() {
		// Can be called repeatedly; after the first call getControl returns null while
		// getControlID keeps its value.
		if(GUIUtils.isValid(control))
			control.dispose();
		
		control = null;
	}
}
