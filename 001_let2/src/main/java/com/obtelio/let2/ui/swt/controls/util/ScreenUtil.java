package com.obtelio.let2.ui.swt.controls.util;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Rectangle;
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
	 * Returns the monitor the given shell is on: the monitor containing the largest part of the
	 * shell's bounds or, if the shell lies outside every monitor, the one nearest to its centre.
	 * @param shell Shell to check (may be null or disposed).
	 * @return The monitor of the shell; the result of {@link #getSafeMonitor(Control)}, if the shell
	 *         is null or disposed; <code>null</code>, if no monitor can be determined.
	 */
	public static Monitor getActiveMonitor(final Shell shell) {
		if (!GUIUtils.isValid(shell))
			return getSafeMonitor(shell);
		final Display display = shell.getDisplay();
		final Monitor[] result = new Monitor[1];
		runOnDisplay(display, new Runnable() {
			@Override
			public void run() {
				if (!GUIUtils.isValid(shell)) {
					result[0] = display.getPrimaryMonitor();
					return;
				}
				result[0] = findMonitor(display.getMonitors(), shell.getBounds());
				if (result[0] == null)
					result[0] = display.getPrimaryMonitor();
			}
		});
		return result[0];
	}

	/**
	 * Finds the monitor with the largest overlap with the given bounds; without any overlap the
	 * monitor whose centre is nearest to the centre of the bounds.
	 * @param monitors Monitors to choose from.
	 * @param bounds Bounds of the window.
	 * @return The matching monitor; <code>null</code>, if there is no monitor.
	 */
	private static Monitor findMonitor(Monitor[] monitors, Rectangle bounds) {
		if (monitors == null || monitors.length == 0 || bounds == null)
			return null;
		Monitor best = null;
		long bestArea = 0;
		for (Monitor monitor : monitors) {
			Rectangle overlap = monitor.getBounds().intersection(bounds);
			long area = (long) overlap.width * overlap.height;
			if (area > bestArea) {
				bestArea = area;
				best = monitor;
			}
		}
		if (best != null)
			return best;
		// No overlap (e.g. a window of zero size or placed off-screen): nearest centre wins.
		int cx = bounds.x + bounds.width / 2;
		int cy = bounds.y + bounds.height / 2;
		long bestDistance = Long.MAX_VALUE;
		for (Monitor monitor : monitors) {
			Rectangle mb = monitor.getBounds();
			long dx = (mb.x + mb.width / 2) - cx;
			long dy = (mb.y + mb.height / 2) - cy;
			long distance = dx * dx + dy * dy;
			if (distance < bestDistance) {
				bestDistance = distance;
				best = monitor;
			}
		}
		return best;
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
			if (display.getThread() == Thread.currentThread()) {
				runnable.run();
			} else {
				display.syncExec(runnable);
			}
		} catch (SWTException e) {
			// display or widget disposed meanwhile: the caller's result stays null
		}
	}
}
