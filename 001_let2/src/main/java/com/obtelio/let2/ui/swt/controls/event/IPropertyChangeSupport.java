/*
 * Contract for objects that register java.beans PropertyChangeListeners, either for all properties
 * or for one named property, and that report whether a property has listeners.
 */
package com.obtelio.let2.ui.swt.controls.event;

import java.beans.PropertyChangeListener;

public interface IPropertyChangeSupport {

	public boolean hasListeners(String property);

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);

	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener);

	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener);

}
