/*
 * Abstract composite with its own PropertyChangeSupport and an enabled flag kept apart from the
 * widget's native state. Enabling, disposal and menus are forwarded to the children through
 * IControlHandler, which in turn calls back into nested PropertyComp instances. A Return traversal
 * is turned into the onEnter hook.
 */
package com.obtelio.let2.ui.swt.controls.basic;

import com.obtelio.let2.ui.swt.controls.util.ScreenUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Monitor;

/**
 * Composite mit PropertyChange-Events, das Enabled, Dispose und Menü an seine Kinder weitergibt
 */
public abstract class PropertyComp extends Composite
{
	public static final String		PROP_UPDATE_LAYOUT	= "LayoutUpdate";

	private PropertyChangeSupport	changeSupport;
	private boolean					isEnabled;

	public PropertyComp(final Composite parent, final int style)
	{
		super(parent, style);

		changeSupport = new PropertyChangeSupport(this);
		isEnabled = true;

		// Add Traverse Listener:
		addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(final TraverseEvent e)
			{
				// Only Return traversals reach onEnter; other traversal kinds pass through
				// untouched.
				if (e.detail == SWT.TRAVERSE_RETURN)
				{
					onEnter();
				}
			}
		});
	}

	public Monitor getSafeMonitor()
	{
		return ScreenUtil.getSafeMonitor(this);
	}

	/**
	 * Überschreiben um Enter Traverse zu behandeln
	 */
	protected void onEnter()
	{
		// Empty Hook
	}

	/**
	 * Setzt den Enabled Status für diesen Tab ohne Kinder zu beeinflussen
	 * 
	 * @param isEnabled
	 */
	public void setEnabledCompOnly(final boolean isEnabled)
	{
		// Stores the flag only; a later refreshEnabled applies it to the children.
		this.isEnabled = isEnabled;
	}

	/**
	 * Aktiviert oder Deaktiviert diese Property und alle Kinder der Property
	 */
	@Override
	public void setEnabled(final boolean isEnabled)
	{
		// The stored flag is what isEnabled reports; super.setEnabled is never called, so the
		// composite's native enabled state stays as it is and only the children change.
		this.isEnabled = isEnabled;
		if (!isDisposed())
		{
			IControlHandler.setEnabled(this.isEnabled, getChildren());
		}
	}

	public void refreshEnabled()
	{
		setEnabled(isEnabled);
	}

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
		if (!isDisposed())
		{
			// Children go first through IControlHandler, so nested PropertyComps lose their
			// listeners before the tree is torn down.
			IControlHandler.dispose(getChildren());
		}
		if (!super.isDisposed())
		{
			super.dispose();
		}
	}

	@Override
	public void setMenu(final Menu menu)
	{
		if (super.getMenu() == null)
		{
			super.setMenu(menu);
		}
		if (!isDisposed())
		{
			IControlHandler.setMenu(menu, getChildren());
		}
	}

	public void addPropertyChangeListener(final PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(final PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(final String property, final PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(property, listener);
	}

	public void removePropertyChangeListener(final String property, final PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(property, listener);
	}

	/**
	 * Removes all the linked listeners
	 */
	public void removeListeners()
	{
		// getPropertyChangeListeners returns an array, so removing inside the loop does not
		// disturb the iteration; named-property listeners come back as proxies and are removed by
		// the same call.
		for (final PropertyChangeListener l : changeSupport.getPropertyChangeListeners())
		{
			changeSupport.removePropertyChangeListener(l);
		}
	}

	protected void firePropertyChange(final String property, final Object oldValue, final Object newValue)
	{
		// PropertyChangeSupport drops the event when old and new are equal and non-null: firing
		// with 3 and 3 notifies nobody, while null and null still notifies.
		changeSupport.firePropertyChange(property, oldValue, newValue);
	}
}
