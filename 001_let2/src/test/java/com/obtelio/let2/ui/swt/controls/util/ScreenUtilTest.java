package com.obtelio.let2.ui.swt.controls.util;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtShellTest;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * ScreenUtil: the monitor of a live control, the primary monitor for a disposed or missing one,
 * also when asked from another thread.
 */
class ScreenUtilTest extends SwtShellTest {

	@Test
	void monitorOfLiveAndDisposedControls() throws Exception {
		Display display = swt.getDisplay();
		Shell shell = new Shell(display);
		try {
			shell.setBounds(20, 30, 300, 200);
			Button button = new Button(shell, SWT.PUSH);
			shell.open();
			swt.flush();

			// live control and shell: the monitor they are on
			assertEquals(button.getMonitor(), ScreenUtil.getSafeMonitor(button));
			Monitor active = ScreenUtil.getActiveMonitor(shell);
			assertNotNull(active);
			assertTrue(active.getBounds().intersects(shell.getBounds()));

			// asked from another thread: answered through the UI thread
			AtomicReference<Object> fromThread = new AtomicReference<>();
			Thread worker = new Thread(() -> {
				try {
					fromThread.set(ScreenUtil.getSafeMonitor(button));
				} catch (Throwable t) {
					fromThread.set(t);
				}
			});
			worker.start();
			long end = System.currentTimeMillis() + 10000;
			while (worker.isAlive() && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch())
					Thread.sleep(5);
			}
			assertEquals(button.getMonitor(), fromThread.get());

			// disposed or missing control and shell: the primary monitor, no exception
			button.dispose();
			assertEquals(display.getPrimaryMonitor(), ScreenUtil.getSafeMonitor(button));
			assertEquals(display.getPrimaryMonitor(), ScreenUtil.getSafeMonitor(null));
		} finally {
			shell.dispose();
		}
		assertEquals(display.getPrimaryMonitor(), ScreenUtil.getActiveMonitor(shell));
		assertEquals(display.getPrimaryMonitor(), ScreenUtil.getActiveMonitor(null));
	}
}
