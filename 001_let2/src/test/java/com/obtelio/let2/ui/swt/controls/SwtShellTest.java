package com.obtelio.let2.ui.swt.controls;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the SWT tests: the display for the test class and a new shell for each test.
 */
public abstract class SwtShellTest {

	protected static SwtTestSupport swt;
	protected Shell shell;

	@BeforeAll
	protected static void acquireDisplay() {
		swt = SwtTestSupport.acquire();
	}

	@AfterAll
	protected static void releaseDisplay() {
		swt.release();
	}

	@BeforeEach
	protected void createShell() {
		shell = new Shell(swt.getDisplay());
	}

	@AfterEach
	protected void disposeShell() {
		shell.dispose();
	}
}
