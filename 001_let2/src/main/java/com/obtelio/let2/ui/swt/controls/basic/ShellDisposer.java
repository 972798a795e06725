/*
 * Supplies a shared DisposeListener that, when a Shell is disposed, walks its control tree
 * depth-first. PropertyComp children get their own dispose, other composites are descended into,
 * and the remaining controls are disposed directly.
 */
package com.obtelio.let2.ui.swt.controls.basic;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ShellDisposer
{
	static public final DisposeListener	ShellDisposeListener	= new DisposeListener() {
																	@Override
																	public void widgetDisposed(final DisposeEvent e)
																	{
																		// The listener can be registered on any widget but
																		// reacts only when the disposed widget is a Shell.
																		if (e.widget instanceof Shell)
																		{
																			dispose((Shell) e.widget);
																		}
																	}
																};

	private static void dispose(final Shell shell)
	{
		if (!shell.isDisposed())
		{
			final Control[] controls = shell.getChildren();
			for (final Control control : controls)
			{
				if (control == null)
				{
					continue;
				}
				if (!control.isDisposed())
				{
					if (control instanceof PropertyComp)
					{
						((PropertyComp) control).dispose();
					}
					else if (control instanceof Composite)
					{
						dispose((Composite) control);
					}
					else
					{
						control.dispose();
					}
				}
			}
		}
	}

	private static void dispose(final Composite comp)
	{
		final Control[] controls = comp.getChildren();
		for (final Control control : controls)
		{
			if (control == null)
			{
				continue;
			}
			if (!control.isDisposed())
			{
				if (control instanceof PropertyComp)
				{
					((PropertyComp) control).dispose();
				}
				else if (control instanceof Composite)
				{
					// A plain composite is descended into but not disposed by this walk itself;
					// only its children are.
					dispose((Composite) control);
				}
				else
				{
					control.dispose();
				}
			}
		}
	}
}
