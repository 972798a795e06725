package com.obtelio.let2.ui.swt.controls.basic;

import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.util.ScreenUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Monitor;

/**
 * Tab item with a fixed ID and its own property change support. APropertyTabFolder forwards its
 * events only if the item is in the folder's tab list.
 */
public abstract class APropertyTabItem extends CTabItem
{
	private PropertyChangeSupport	changeSupport;

	/**
	 * -1 holds only until the constructor assigns the given ID.
	 */
	private int						tabID	= -1;
	private boolean					isEnabled;

	public APropertyTabItem(final CTabFolder parent, final int style, final String tabName, final int tabID)
	{
		super(parent, style);

		changeSupport = new PropertyChangeSupport(this);
		isEnabled = true;

		setText(tabName);
		this.tabID = tabID;

	}

	/**
	 * The monitor is resolved through the parent folder, because a CTabItem is not a Control.
	 */
	protected Monitor getSafeMonitor()
	{
		return ScreenUtil.getSafeMonitor(getParent());
	}

	@Focus
	public void onFocus()
	{
		// Focus is set only when the tab's control passes GUIUtils.isValid.
		if (GUIUtils.isValid(getControl()))
		{
			getControl().setFocus();
		}
	}

	public int getTabID()
	{
		return tabID;
	}

	/**
	 * Setzt den Enabled Status für diesen Tab ohne Kinder zu beeinflussen
	 * 
	 * @param isActive
	 */
	public void setEnabledCompOnly(final boolean isActive)
	{
		// Only the flag changes. The tab's control keeps its state until refreshEnabled.
		isEnabled = isActive;
	}

	/**
	 * Aktiviert oder Deaktiviert diese Property und alle Kinder der Property
	 */
	public void setEnabled(final boolean isActive)
	{
		isEnabled = isActive;
		// The item has no SWT enabled state of its own, so the flag is applied to its control and,
		// through IControlHandler, to that control's children.
		IControlHandler.setEnabled(isEnabled, getControl());
	}

	public void refreshEnabled()
	{
		setEnabled(isEnabled);
	}

	/**
	 * Returns the stored flag, not the state of the control.
	 */
	public boolean isEnabled()
	{
		return isEnabled;
	}

	/**
	 * Dispose der Propertys und Remove der Changelisteners
	 */
	@Override
	public void dispose()
	{
		// The tab's control is handed to IControlHandler before the item itself is disposed.
		IControlHandler.dispose(getControl());
		// super.dispose runs at most once.
		if (!super.isDisposed())
		{
			super.dispose();
		}
	}

	/**
	 * Fügt einen Event-Listener hinzu.
	 * 
	 * @param listener
	 *            Ein PropertyChangeListener
	 */
	public void addPropertyChangeListener(final PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Entfernt einen Event-Listener.
	 * 
	 * @param listener
	 *            Ein PropertyChangeListener
	 */
	public void removePropertyChangeListener(final PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Fügt einen Event-Listener für ein Property hinzu.
	 * 
	 * @param propertyName
	 *            Das Property
	 * @param listener
	 *            Ein PropertyChangeListener
	 */
	public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Entfernt einen Event-Listener für ein Property.
	 * 
	 * @param propertyName
	 *            Das Property
	 * @param listener
	 *            Ein PropertyChangeListener
	 */
	public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Removes all the linked listeners
	 */
	public void removeListeners()
	{
		for (final PropertyChangeListener l : changeSupport.getPropertyChangeListeners())
		{
			changeSupport.removePropertyChangeListener(l);
		}
	}

	/**
	 * Feuert Property-Änderungsevent.
	 * 
	 * @param propertyName
	 *            Das Property
	 * @param oldValue
	 *            Der Wert vor der Änderung
	 * @param newValue
	 *            Der Wert nach der Änderung
	 */
	protected void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue)
	{
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
