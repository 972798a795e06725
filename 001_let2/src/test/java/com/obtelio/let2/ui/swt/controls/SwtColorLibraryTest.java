package com.obtelio.let2.ui.swt.controls;

import com.obtelio.let2.ui.swt.controls.util.ColorLibrary;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Base of the SWT tests of controls that mark their states with the colours of the ColorLibrary:
 * the library is created for the test class unless it exists already.
 */
public abstract class SwtColorLibraryTest extends SwtShellTest {

	private static boolean isColorLibraryOwner;

	@BeforeAll
	protected static void createColorLibrary() {
		isColorLibraryOwner = ColorLibrary.getInstance() == null;
		ColorLibrary.createInstance(swt.getDisplay());
	}

	@AfterAll
	protected static void disposeColorLibrary() {
		if (isColorLibraryOwner)
			ColorLibrary.disposeInstance();
	}
}
