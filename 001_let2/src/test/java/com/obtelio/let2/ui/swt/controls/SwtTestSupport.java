package com.obtelio.let2.ui.swt.controls;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

import java.util.function.Predicate;

/**
 * Display handling for the SWT tests: a test class takes the thread's display, or creates one and
 * disposes it again when it is done, so that test classes running one after another in the same
 * JVM never hold two displays at once.
 */
public final class SwtTestSupport {

	private final Display display;
	private final boolean isOwner;

	private SwtTestSupport(Display display, boolean isOwner) {
		this.display = display;
		this.isOwner = isOwner;
	}

	/**
	 * @return the display of this thread, created if there is none
	 */
	public static SwtTestSupport acquire() {
		Display current = Display.getCurrent();
		if (current != null)
			return new SwtTestSupport(current, false);
		return new SwtTestSupport(new Display(), true);
	}

	public Display getDisplay() {
		return display;
	}

	/**
	 * Disposes the display if this test class created it.
	 */
	public void release() {
		if (isOwner && !display.isDisposed())
			display.dispose();
	}

	/**
	 * Dispatches pending events until there are none left.
	 */
	public void flush() {
		while (display.readAndDispatch()) {
			// keep dispatching
		}
	}

	/**
	 * @return the first widget below (and including) root that matches, or null
	 */
	public static <T extends Widget> T find(Control root, Class<T> type, Predicate<T> match) {
		if (type.isInstance(root) && match.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof org.eclipse.swt.widgets.Composite) {
			for (Control child : ((org.eclipse.swt.widgets.Composite) root).getChildren()) {
				T found = find(child, type, match);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
