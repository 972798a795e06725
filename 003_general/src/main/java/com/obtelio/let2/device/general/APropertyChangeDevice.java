/*
 * Keeps one PropertyChangeSupport per device and hands listener registration to it, either for
 * every property or for one named property. Subclasses report a state change through
 * firePropertyChange, which calls the matching listeners synchronously on the calling thread.
 */
package com.obtelio.let2.device.general;

import com.obtelio.let2.util.debug.DebugSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base of the devices that report their state changes to listeners as property change events.
 */
public abstract class APropertyChangeDevice extends DebugSupport implements IPropertyChangeDevice {
	/**
	 * Built with this device as the source, so every event's getSource() returns the device
	 * itself.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	@Override
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * PropertyChangeSupport drops an event whose old and new values are equal and non-null; a null
	 * old value always passes, so a repeated state still reaches the listeners.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
