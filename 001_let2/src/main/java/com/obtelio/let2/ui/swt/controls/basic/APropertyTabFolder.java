package com.obtelio.let2.ui.swt.controls.basic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;

/**
 * Abstract tab folder whose subclasses add their tabs in initializeTabList. Property changes fired
 * by those tabs are fired again to this folder's own listeners.
 */
public abstract class APropertyTabFolder extends CTabFolder
{
	private PropertyChangeSupport		changeSupport;
	private List<APropertyTabItem>		tabList;
	private boolean						isEnabled;

	public APropertyTabFolder(final Composite parent, final int style)
	{
		super(parent, style);

		changeSupport = new PropertyChangeSupport(this);
		tabList = new ArrayList<APropertyTabItem>();
		isEnabled = true;

		setSimple(false);
		setUnselectedImageVisible(false);
		setUnselectedCloseVisible(false);

		// This runs inside the constructor, before any subclass field initializers or constructor
		// body, so initializeTabList must not rely on subclass state. tabListener is already set
		// here because this class's field initializers run right after super(...).
		initializeTabList(tabList);
		// This must follow initializeTabList, because only tabs in the list at this point get the
		// forwarding listener. Tabs added to the list later are never connected.
		connectTabHandler(true);
	}

	@Focus
	public void onFocus()
	{
		if (!tabList.isEmpty())
		{
			// Focus goes to the first tab's control, not the selected tab's. This requires that
			// the first tab has a control set.
			tabList.get(0).getControl().setFocus();
		}
	}

	protected abstract void initializeTabList(final List<APropertyTabItem> tabList);

	private void connectTabHandler(final boolean isConnect)
	{
		for (final APropertyTabItem tab : tabList)
		{
			// Null entries in the list are skipped here but not in getTab.
			if (tab == null)
			{
				continue;
			}
			if (isConnect)
			{
				tab.addPropertyChangeListener(tabListener);
			}
			else
			{
				tab.removePropertyChangeListener(tabListener);
			}
		}
	}

	// Leitet Events der Tabs an die Listener dieses Folders weiter
	private PropertyChangeListener	tabListener	= new PropertyChangeListener() {
													@Override
													public void propertyChange(PropertyChangeEvent evt)
													{
														// The event is fired again with this folder as
														// source. PropertyChangeSupport drops it when old
														// and new values are equal and non-null.
														APropertyTabFolder.this.firePropertyChange(evt.getPropertyName(), evt
																.getOldValue(), evt.getNewValue());
													}
												};

	/**
	 * Setzt den Enabled Status für diesen Tab ohne Kinder zu beeinflussen
	 * 
	 * @param isActive
	 */
	public void setEnabledCompOnly(final boolean isActive)
	{
		// Only the flag changes. Children keep their state until refreshEnabled or setEnabled
		// runs.
		isEnabled = isActive;
	}

	/**
	 * Aktiviert oder Deaktiviert diese Property und alle Kinder der Property
	 */
	@Override
	public void setEnabled(final boolean isActive)
	{
		isEnabled = isActive;
		IControlHandler.setEnabled(isEnabled, getChildren());
	}

	/**
	 * Applies the stored flag to all children again, for example after setEnabledCompOnly or after
	 * new children were added.
	 */
	public void refreshEnabled()
	{
		setEnabled(isEnabled);
	}

	/**
	 * Returns the stored flag, not the SWT enabled state of the widget.
	 */
	public boolean isEnabled()
	{
		return isEnabled;
	}

	/**
	 * Dispose der Propertys und Remove der Changelisteners und Remove des Tab-Listeners
	 */
	@Override
	public void dispose()
	{
		// The forwarding listener is removed before the children are disposed, so tabs no longer
		// fire into this folder's listeners.
		connectTabHandler(false);
		IControlHandler.dispose(getChildren());

		// super.dispose runs at most once, even if dispose is called again.
		if (!super.isDisposed())
		{
			super.dispose();
		}
	}

	/**
	 * Wählt einen Tab anhand der TabID aus
	 * 
	 * @param tabID die ID des Tabs
	 */
	public void selectTab(final int tabID)
	{
		final APropertyTabItem tab = getTab(tabID);
		if (tab != null)
		{
			setSelection(tab);
		}
	}

	/**
	 * Erfrage den ausgewählten Tab
	 * 
	 * @return aktuelle Tab ID
	 */
	public int getSelectedTab()
	{
		// Requires a selected tab of type APropertyTabItem.
		return ((APropertyTabItem) getSelection()).getTabID();
	}

	public List<APropertyTabItem> getTabs()
	{
		// Returns the live list, so changes made by callers affect getTab and onFocus.
		return tabList;
	}

	/**
	 * Erfrage den PropertyTabItem zu der ID
	 * 
	 * @param tabID DieID der zu suchenden Tabs
	 * @return Null falls kein Element mit der ID existiert
	 */
	public APropertyTabItem getTab(final int tabID)
	{
		// With duplicate IDs the first match wins. Returns null when no tab has the ID.
		for (final APropertyTabItem tab : tabList)
		{
			if (tab.getTabID() == tabID)
			{
				return tab;
			}
		}
		return null;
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
		// getPropertyChangeListeners returns an array copy, so removing while iterating is
		// allowed. Per-property listeners appear as proxies, and removing a proxy also removes
		// them.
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
