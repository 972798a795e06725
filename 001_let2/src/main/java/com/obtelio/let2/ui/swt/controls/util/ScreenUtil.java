package com.obtelio.let2.ui.swt.controls.util;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/**
 * Helper class to find the monitor a dialog or window should appear on.
 * Both methods may be called from any thread; the lookup itself runs on the display's UI thread.
 */
public class ScreenUtil {

	/**
	 * Hide default constructor (utility class)
	 */
	private ScreenUtil() { }

	/**
	 * Returns the monitor for a dialog or busy window that belongs to the given control.
	 * @param control Control the window belongs to (may be null or disposed).
	 * @return The monitor of the control; the primary monitor of the current (or default) display,
	 *         if the control is null or disposed; <code>null</code>, if no monitor can be determined.
	 */
	public static Monitor getSafeMonitor(final Control control) {
		// The control's display is used while the control lives; otherwise the current or default one.
		final Display display = getDisplay(control);
		if (!GUIUtils.isValid(display))
			return null;
		final Monitor[] result = new Monitor[1];
		runOnDisplay(display, new Runnable() {
			@Override
			public void run() {
				// The control may have been disposed before the UI thread got here.
				if (GUIUtils.isValid(control))
					result[0] = control.getMonitor();
				if (result[0] == null)
					result[0] = display.getPrimaryMonitor();
			}
		});
		return result[0];
	}

	/**
	 * Returns the monitor the given shell is on: SWT's Shell.getMonitor() gives the monitor with
	 * the largest part of the shell or, outside every monitor, the nearest one.
	 * @param shell Shell to check (may be null or disposed).
	 * @return The result of {@link #getSafeMonitor(Control)} for the shell.
	 */
	public static Monitor getActiveMonitor(final Shell shell) {
		return getSafeMonitor(shell);
	}

	/**
	 * @param control Control (may be null or disposed).
	 * @return The display of a live control, else the current display, else the default display.
	 */
	private static Display getDisplay(Control control) {
		if (GUIUtils.isValid(control)) {
			try {
				return control.getDisplay();
			} catch (SWTException e) {
				// disposed in the meantime
			}
		}
		Display display = Display.getCurrent();
		if (display == null)
			display = Display.getDefault();
		return display;
	}

	/**
	 * Runs the given code on the display's UI thread and waits for it.
	 * @param display Valid display.
	 * @param runnable Code to run.
	 */
	private static void runOnDisplay(Display display, Runnable runnable) {
		try {
			// On the UI thread itself syncExec runs the code at once.
			display.syncExec(runnable);
		} catch (SWTException e) {
			// display or widget disposed meanwhile: the caller's result stays null
		}
	}
}
