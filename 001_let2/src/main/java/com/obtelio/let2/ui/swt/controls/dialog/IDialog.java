package com.obtelio.let2.ui.swt.controls.dialog;

import java.beans.PropertyChangeListener;

/**
 * The {@link IDialog} is the interface to create own dialog styles in the
 * SWT environment.
 * 
 */
public interface IDialog {
	
	/** Closing of the dialog for information. See {@link java.beans.PropertyChangeSupport}. */
	public static final String PROP_CLOSE 	= "Close";
	
	
    /**
     * Open the dialog.
     */
    public void open();
    
    
    /**
     * Close the dialog.
     */
    public void close();
    
    
    /* BEGIN OF: PUBLIC *********************************************************/
	/*** BEGIN OF: GENERIC LISTENER **********************************************/
	/**
	 * Adds a PropertyChangeListener to the listener list.
	 * 
	 * @param listener The PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener);

	/**
	 * Removes a PropertyChangeListener from the listener list.
	 * 
	 * @param listener The PropertyChangeListener to be removed
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener);

	/**
	 * Adds a PropertyChangeListener for a specific property.
	 * 
	 * @param propertyName The name of the property to listen on
	 * @param listener The PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	/**
	 * Removes a PropertyChangeListener for a specific property.
	 * 
	 * @param propertyName The name of the property that was listened on
	 * @param listener The PropertyChangeListener to be removed
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

	/*** END OF: GENERIC LISTENER ************************************************/
    /* END OF: PUBLIC ***********************************************************/
} // IDialog
