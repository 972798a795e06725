package com.obtelio.let2.ui.swt.controls.dialog;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtShellTest;
import com.obtelio.let2.ui.swt.controls.SwtTestSupport;
import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.util.ScreenUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * DialogUtil as MCDGUI and MainPart call it: the pressed button comes back as the answer, a timed
 * dialog closes itself, and a dialog that cannot be shown gives the failure answers.
 */
class DialogUtilTest extends SwtShellTest {

	private Shell parent;

	@BeforeEach
	void setUp() {
		parent = new Shell(swt.getDisplay());
		parent.setBounds(0, 0, 400, 300);
	}

	@AfterEach
	void tearDown() {
		parent.dispose();
	}

	private static Shell findShell(String title) {
		for (Shell shell : swt.getDisplay().getShells())
			if (!shell.isDisposed() && title.equals(shell.getText()))
				return shell;
		return null;
	}

	/** Presses the button once the dialog is open; closes the dialog if the button is missing. */
	private static void pressLater(String title, String button) {
		swt.getDisplay().timerExec(300, () -> {
			Shell dialog = findShell(title);
			if (dialog == null)
				return;
			Button b = SwtTestSupport.find(dialog, Button.class, x -> button.equals(x.getText()));
			if (b != null)
				b.notifyListeners(SWT.Selection, new Event());
			else
				dialog.dispose();
		});
	}

	@Test
	void pressedButtonIsTheAnswer() {
		String warning = Z_NLS.DialogUtil_showWarningDialog;
		pressLater(warning, Z_NLS.MsgBox_R_YES);
		assertTrue(DialogUtil.showWarningDialogYesNo(ScreenUtil.getSafeMonitor(parent), parent, "Update?"));
		pressLater(warning, Z_NLS.MsgBox_R_NO);
		assertFalse(DialogUtil.showWarningDialogYesNo(ScreenUtil.getSafeMonitor(parent), parent, "Update?"));

		// custom buttons, as MainPart offers the software modes: the index of the pressed one
		pressLater(Z_NLS.DialogUtil_showInstructionDialog, "User");
		assertEquals(1, DialogUtil.showInstructionDialogCustom(ScreenUtil.getSafeMonitor(parent), parent,
				List.of("Production", "User"), "Mode?"));
		assertNull(findShell(Z_NLS.DialogUtil_showInstructionDialog));
	}

	@Test
	void timedDialogClosesItself() {
		Display display = swt.getDisplay();
		String title = Z_NLS.DialogUtil_showInfoDialog + " > Trigger";
		AtomicBoolean seenOpen = new AtomicBoolean();
		display.timerExec(100, () -> seenOpen.set(findShell(title) != null));
		// never hang: close it if it stays open
		display.timerExec(10000, () -> {
			if (findShell(title) != null)
				findShell(title).dispose();
		});

		long start = System.currentTimeMillis();
		assertTrue(DialogUtil.showInfoDialog(ScreenUtil.getSafeMonitor(parent), parent, null, "Saved", true, "Trigger",
				false, 100, 400, null));
		long elapsed = System.currentTimeMillis() - start;

		assertTrue(seenOpen.get(), "dialog was open with the added title");
		assertTrue(elapsed >= 400 && elapsed < 5000, "closed after " + elapsed + " ms");
		assertNull(findShell(title));
	}

	@Test
	void dialogThatCannotBeShownGivesTheFailureAnswers() {
		Shell gone = new Shell(swt.getDisplay());
		gone.dispose();
		// an OK dialog reads as acknowledged, Yes/No as No, custom buttons as -1
		assertTrue(DialogUtil.showErrorDialog(ScreenUtil.getSafeMonitor(gone), gone, "Port lost"));
		assertFalse(DialogUtil.showWarningDialogYesNo(ScreenUtil.getSafeMonitor(gone), gone, "Update?"));
		assertEquals(-1, DialogUtil.showInstructionDialogCustom(ScreenUtil.getSafeMonitor(gone), gone,
				List.of("Production", "User"), "Mode?"));
	}
}
