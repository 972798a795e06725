/*
 * Contract for devices that notify java.beans PropertyChangeListener observers of state changes,
 * either for every property or for one named property, with debug support inherited.
 */
package com.obtelio.let2.device.general;

import com.obtelio.let2.util.debug.IDebugSupport;

import java.beans.PropertyChangeListener;

public interface IPropertyChangeDevice extends IDebugSupport{
	
	public boolean IS_DEBUG_DEVICES = true;
	
	/**
	 * Property name used for status message change events.
	 */
	public static final String PROP_STATUS = "StatusMessage";
	
	
	public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

}
