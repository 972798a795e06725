/*
 * Carries a control ID and a STATUS_* code, which StatusControlHandler.setControlStatus uses to
 * find a registered control and set its status. The defaults are ID -1 and STATUS_NONE;
 * updateStatus lets one instance be reused.
 */
package com.obtelio.let2.ui.swt.controls.status;

public class StatusObject {
	
	public static final int 
		STATUS_NONE  = -1,
		STATUS_INIT  = 0,
		STATUS_START = 10,
		STATUS_SKIP  = 20,
		STATUS_OK    = 21,
		STATUS_NOK   = 22,
		STATUS_ERROR = 23;
	
	private int controlID = -1;
	private int controlStatus = STATUS_NONE;

	public StatusObject() {

	}
	
	public StatusObject(int controlID, int controlStatus) {
		this.controlID = controlID;
		this.controlStatus = controlStatus;
	}
	
	public int getControlID() {
		return controlID;
	}
	
	public int getControlStatus() {
		return controlStatus;
	}
	
	public void updateStatus(int controlID, int controlStatus) {
		this.controlID = controlID;
		this.controlStatus = controlStatus;
	}	

}
