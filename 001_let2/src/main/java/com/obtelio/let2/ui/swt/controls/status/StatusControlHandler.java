package com.obtelio.let2.ui.swt.controls.status;

import com.obtelio.let2.ui.swt.controls.basic.IControlHandler;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class implements the link between a {@link StatusLabel} and a {@link StatusObject}.
 * A {@link StatusObject} provides the information needed to identify the corresponding {@link StatusLabel} and which
 * status to set.
 */
public class StatusControlHandler {
	
	/**
	 * Registered controls in insertion order; the add path keeps each control ID unique, so
	 * lookups by ID return the only match.
	 */
	private List<StatusControl> statusControlList = new ArrayList<StatusControl>();
	

	/**
	 * Create and adds a new {@link StatusLabel} of the initial given status and assigns it with the given ID
	 * to the given parent composite. The composites layout members, i.e. the {@link StatusLabel}'s layoutdata,
	 * is set based on the given composite's layout.<br>
	 * The method returns true, if all actions have been finished successfully and false, if is has failed for any
	 * kind of reason.
	 * 
	 * @param comp the parent composite to use as parent for the created {@link StatusLabel}
	 * @param initStatus the initial status of the new {@link StatusLabel}
	 * @param controlID the ID to assign to the new {@link StatusLabel}
	 * @param sName the name or initial text to set for the new {@link StatusLabel}
	 * @return true, if all actions have been finished successfully, otherwise false
	 */
	public boolean addStatusLabel(Composite comp, int initStatus, int controlID, String sName) {		
		// Fails with no side effects if the parent is unusable or the ID is already taken; no
		// label is created in either case.
		if(!GUIUtils.isValid(comp))
			return false;
	
		// check if the control already exists
		if(getStatusControl(controlID) != null)
			return false;
	

		
		// for the use of GridLayouts -> get the number of available columns
		int ncols = 1;
			
		// With a GridLayout parent the label spans every column so it fills a whole row; any other
		// layout keeps the span at 1.
		if(comp.getLayout() instanceof GridLayout) {

		    ncols = ((GridLayout)comp.getLayout()).numColumns;
		    // GridData needs a span of at least 1, so a zero or negative column count is raised to
		    // 1.
		    if(ncols < 1)
			ncols = 1;
		} 
		
		// create the statusLabel
		RenderedStatusLabel statusLabel = new RenderedStatusLabel(comp, SWT.NONE, sName, initStatus);
		// GridData is attached whatever the parent's layout is, with a fixed height hint of 35
		// pixels.
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, ncols, 1));
		((GridData)statusLabel.getLayoutData()).heightHint = 35;
			
		return addStatusControl(statusLabel, controlID);
	}
	
	/**
	 * Disposed or null controls are rejected before being wrapped.
	 */
	private boolean addStatusControl(Control control, int controlID) {
		
		if(!GUIUtils.isValid(control)) {
			return false;
		}
		
		return addStatusControl(new StatusControl(control, controlID));
	}
	
	private boolean addStatusControl(StatusControl statusControl) {
		if(statusControl == null)
			return false;
		
		// The ID check is repeated here so that every path into the list keeps IDs unique.
		if(null != getStatusControl(statusControl.getControlID()))
				return false;
		
		statusControlList.add(statusControl);
		return true;
	}
	
	/**
	 * Iterates over a copy because removeStatusControl removes from the live list, which would
	 * throw ConcurrentModificationException mid-loop. Always returns true.
	 */
	public boolean removeStatusControls() {
		List<StatusControl> statusControlList_copy = new ArrayList<StatusControl>(statusControlList);
		
		for (StatusControl statusControl : statusControlList_copy) {
			removeStatusControl(statusControl);		
			statusControl = null;
		}
		
		return true;
	}
	
	/**
	 * An unknown ID counts as success and returns true.
	 */
	public boolean removeStatusControl(int controlID) {
		StatusControl statusControl = getStatusControl(controlID);
		
		if(statusControl == null)
			return true;
		
		removeStatusControl(statusControl);
		statusControl = null;
		
		return true;
	}

	/**
	 * Drops the entry from the list before disposing it, so later lookups never return a disposed
	 * entry.
	 */
	private  boolean removeStatusControl(StatusControl statusControl) {
		if(statusControl == null)
			return true;
		
		statusControlList.remove(statusControl);
		statusControl.dispose();
		
		return true;
	}
	
	/**
	 * Skips null entries and controls that are no longer valid.
	 */
	public void enableStatusControls(boolean isEnabled){
		for (StatusControl sc : statusControlList) {
			if(sc != null) {
				if(GUIUtils.isValid(sc.getControl())) {
					IControlHandler.setEnabled(isEnabled, sc.getControl());
				}
			}
		}
	}
	
	/**
	 * Linear search over the list; returns null if no control has the ID.
	 */
	public StatusControl getStatusControl(int controlID) {
		for (StatusControl sc : statusControlList) {
			if(sc != null) {
				if(sc.getControlID()==controlID) {
					return sc;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns false for a null object, an unknown ID, or a control that is not a
	 * RenderedStatusLabel.
	 */
	public boolean setControlStatus(StatusObject statusObject) {
		if(statusObject == null)
			return false;
		

		StatusControl statusControl = getStatusControl(statusObject.getControlID());
		
		if(statusControl == null)
			return false;

		return setStatus(statusControl, statusObject.getControlStatus());
	}
	
	public void resetStatus() {
		for (StatusControl statusControl : statusControlList) {
			resetStatus(statusControl);		
		}
	}
	
	public void resetStatus(int controlID) {
		resetStatus(getStatusControl(controlID));
	}
	
	/**
	 * Only RenderedStatusLabel controls can be reset; the selection is cleared before the initial
	 * status is restored.
	 */
	private boolean resetStatus(StatusControl statusControl) {
		
		// if a corresponding control for the statusObject exists, and it is a StatusLabel
		if(statusControl == null)
			return false;
		
		if(statusControl.getControl() instanceof RenderedStatusLabel) {
			RenderedStatusLabel statusLabel = (RenderedStatusLabel) statusControl.getControl();
			
			if(!GUIUtils.isValid(statusLabel))
				return false; 
			
			statusLabel.select(false);
			return statusLabel.resetStatus();
		}
		
		return false;
	}
	
	public boolean setStatus(int controlID, int iStatus) {
		StatusControl statusControl = getStatusControl(controlID);
		
		return setStatus(statusControl, iStatus);
	}
	
	private boolean setStatus(StatusControl statusControl, int iStatus) {

		// if a corresponding control for the statusObject exists, and it is a StatusLabel
		if(statusControl == null)
			return false;
		
		if(statusControl.getControl() instanceof RenderedStatusLabel) {
			RenderedStatusLabel statusLabel = (RenderedStatusLabel) statusControl.getControl();
			
			if(!GUIUtils.isValid(statusLabel))
				return false; 

			// STATUS_START marks the current step: the label is selected, enabled if needed and
			// focused. Every other status clears the selection.
			if(iStatus == StatusObject.STATUS_START) {
				statusLabel.select(true);
				
				if(!statusLabel.isEnabled()){
					statusLabel.setEnabledCompOnly(true);
				}
				
				statusLabel.forceFocus();
			}
			else
				statusLabel.select(false);
			
			// The result is whatever the label's own setStatus reports.
			return statusLabel.setStatus(iStatus);
		}
		
		return false;
	}
	

	public void resetSelection() {
		for (StatusControl statusControl : statusControlList) {
			select(statusControl, false);		
		}
	}
	
	public boolean select(int controlID, boolean isSelected) {
		StatusControl statusControl = getStatusControl(controlID);
		
		return select(statusControl, isSelected);
	}
	
	/**
	 * Focus is only taken when selecting; deselecting leaves the focus where it is.
	 */
	private  boolean select(StatusControl statusControl, boolean isSelected) {
		// if a corresponding control for the statusObject exists, and it is a StatusLabel
		if(statusControl == null)
			return false;
		
		if(statusControl.getControl() instanceof RenderedStatusLabel) {
			RenderedStatusLabel statusLabel = (RenderedStatusLabel) statusControl.getControl();
			
			if(!GUIUtils.isValid(statusLabel))
				return false; 

			statusLabel.select(isSelected);
			
			if(isSelected) {
				statusLabel.forceFocus();
			}
				
			return true;
		}

		return false;
	}

}
