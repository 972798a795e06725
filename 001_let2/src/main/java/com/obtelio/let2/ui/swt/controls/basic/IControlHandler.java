/*
 * Static helpers that push enabled state, disposal and a context menu down an SWT control tree.
 * Each array form walks its elements, each single-control form picks a branch by type, and plain
 * composites lead back into the array form through their children, so the recursion ends at leaf
 * controls. PropertyComp and APropertyTabFolder are handed to their own overrides, which call back
 * into these helpers for their children.
 */
package com.obtelio.let2.ui.swt.controls.basic;

import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;

/**
 * Handler für Enabled, Dispose und Menü:
 * 
 *         ! Dispose, Enabled und Menü von einem Composite werden an alle Kinder des Composite durchgereicht !
 */
public interface IControlHandler
{
	static public void setEnabled(final boolean isEnabled, final Control[] controls)
	{
		for (final Control control : controls)
		{
			setEnabled(isEnabled, control);
		}
	}

	static public void setEnabled(final boolean isEnabled, final Control control)
	{
		if (GUIUtils.isValid(control))
		{
			// Branch order matters: Spinner, Combo, CCombo, Canvas and Table are Composite
			// subclasses in SWT, so they must be matched before the Composite branch, or they
			// would only be recursed into and never change state themselves.
			if (control instanceof PropertyComp)
			{
				((PropertyComp) control).setEnabled(isEnabled);
			}
			else if (control instanceof APropertyTabFolder)
			{
				((APropertyTabFolder) control).setEnabled(isEnabled);
			}
			else if (control instanceof Spinner)
			{
				((Spinner) control).setEnabled(isEnabled);
			}
			else if (control instanceof Combo)
			{
				((Combo) control).setEnabled(isEnabled);
			}
			else if (control instanceof CCombo)
			{
				((CCombo) control).setEnabled(isEnabled);
			}
			else if (control instanceof Canvas)
			{
				((Canvas) control).setEnabled(isEnabled);
			}
			else if (control instanceof Table)
			{
				((Table) control).setEnabled(isEnabled);
			}
			else if (control instanceof Composite)
			{
				// A plain Composite is not itself enabled or disabled here; only its children
				// change.
				setEnabled(isEnabled, (Composite) control);
			}
			else
			{
				control.setEnabled(isEnabled);
			}
		}
	}

	static public void setEnabled(final boolean isEnabled, final Composite comp)
	{
		if (GUIUtils.isValid(comp))
		{
			final Control[] controls = comp.getChildren();
			setEnabled(isEnabled, controls);
		}
	}

	static public void dispose(final Control[] controls)
	{
		for (final Control control : controls)
		{
			dispose(control);
		}
	}

	static public void dispose(final Control control)
	{
		if (GUIUtils.isValid(control))
		{
			// Registered property listeners are dropped first, then the widget's own dispose
			// override takes care of its children.
			if (control instanceof PropertyComp)
			{
				((PropertyComp) control).removeListeners();
				((PropertyComp) control).dispose();
			}
			else if (control instanceof APropertyTabFolder)
			{
				((APropertyTabFolder) control).removeListeners();
				((APropertyTabFolder) control).dispose();
			}
			else if (control instanceof Canvas)
			{
				((Canvas) control).dispose();
			}
			else if (control instanceof Table)
			{
				((Table) control).dispose();
			}
			else if (control instanceof Composite)
			{
				// This branch disposes only the children of a plain Composite; the composite
				// itself stays.
				dispose((Composite) control);
			}
			else
			{
				control.dispose();
			}
		}
	}

	static public void dispose(final Composite comp)
	{
		if (GUIUtils.isValid(comp))
		{
			final Control[] controls = comp.getChildren();
			dispose(controls);
		}
	}

	static public void setMenu(final Menu menu, final Control[] controls)
	{
		for (final Control control : controls)
		{
			setMenu(menu, control);
		}
	}

	static public void setMenu(final Menu menu, final Control control)
	{
		if (GUIUtils.isValid(control))
		{
			if (control instanceof PropertyComp)
			{
				((PropertyComp) control).setMenu(menu);
			}
			else if (control instanceof APropertyTabFolder)
			{
				((APropertyTabFolder) control).setMenu(menu);
			}
			else if (control instanceof Spinner)
			{
				// Existing menus win: a leaf control takes the menu only when it has none yet.
				if (control.getMenu() == null)
				{
					((Spinner) control).setMenu(menu);
				}
			}
			else if (control instanceof Combo)
			{
				if (control.getMenu() == null)
				{
					((Combo) control).setMenu(menu);
				}
			}
			else if (control instanceof CCombo)
			{
				if (control.getMenu() == null)
				{
					((CCombo) control).setMenu(menu);
				}
			}
			else if (control instanceof Canvas)
			{
				if (control.getMenu() == null)
				{
					((Canvas) control).setMenu(menu);
				}
			}
			else if (control instanceof Table)
			{
				if (control.getMenu() == null)
				{
					((Table) control).setMenu(menu);
				}
			}
			else if (control instanceof Composite)
			{
				setMenu(menu, (Composite) control);
			}
			else
			{
				if (control.getMenu() == null)
				{
					control.setMenu(menu);
				}
			}
		}
	}

	static public void setMenu(final Menu menu, final Composite comp)
	{
		if (GUIUtils.isValid(comp))
		{
			// A composite takes the menu only when it has none, but its children are visited
			// either way, so a composite with its own menu still passes the new one on to children
			// that lack one.
			if (comp.getMenu() == null)
			{
				comp.setMenu(menu);
			}
			
			final Control[] controls = comp.getChildren();
			setMenu(menu, controls);
		}
	}
}
