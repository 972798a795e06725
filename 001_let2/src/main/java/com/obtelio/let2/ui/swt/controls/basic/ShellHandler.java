/*
 * Keeps a reference to one Shell so it can be tested and raised later; disposeShell only drops the
 * reference and leaves the shell itself open.
 */
package com.obtelio.let2.ui.swt.controls.basic;

import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import org.eclipse.swt.widgets.Shell;

public class ShellHandler
{
	private Shell	shell	= null;

	public void setShell(final Shell shell)
	{
		this.shell = shell;
	}

	public void disposeShell()
	{
		shell = null;
	}

	public boolean isShellAvailable()
	{
		return GUIUtils.isValid(shell);
	}

	public boolean bringShellToFront()
	{
		if (!GUIUtils.isValid(shell))
		{
			return false;
		}
		if (shell.getDisplay() == null)
		{
			return false;
		}

		// Shell sichtbar machen und in den Vordergrund holen
		shell.getDisplay().syncExec(new Runnable() {
			@Override
			public void run()
			{
				// Runs inside syncExec, so the caller blocks until the UI thread has shown,
				// activated and focused the shell.
				shell.setVisible(true);
				shell.forceActive();
				shell.forceFocus();
			}
		});

		return true;
	}
}
