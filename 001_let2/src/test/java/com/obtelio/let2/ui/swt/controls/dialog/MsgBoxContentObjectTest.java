/*
 * Opens a Yes/No MsgBox with a content block that records calls, and answers it from a display
 * timer. open does not return until the dialog closes, so the timer callback runs inside its event
 * loop while the dialog is up. The callback checks that the block's label sits in the dialog shell
 * and presses No, and a second timer disposes the dialog if that fails. After open returns, the
 * test checks the answer, the order of calls made on the block, and that the dialog shell is gone.
 */
package com.obtelio.let2.ui.swt.controls.dialog;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtShellTest;
import com.obtelio.let2.ui.swt.controls.SwtTestSupport;
import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.dialog.msgbox.AMsgBoxObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * MsgBox with an AMsgBoxObject content block: the block is built inside the open dialog, the
 * button pressed by code is returned, and the block is disposed with the dialog.
 */
class MsgBoxContentObjectTest extends SwtShellTest {

	/** Content block that records what the MsgBox calls. */
	private static class RecordingContent extends AMsgBoxObject {
		/**
		 * Calls are kept in order; the test expects setEnabled never to appear.
		 */
		final List<String> calls = new ArrayList<>();
		Composite layoutComposite;
		Label label;

		@Override
		public void setupGUILayout(Composite main) {
			calls.add("setupGUILayout");
			// The composite is kept so createGUI can check it is given the same one the layout was
			// set on.
			layoutComposite = main;
			main.setLayout(new FillLayout());
		}

		@Override
		public void createGUI(Composite main) {
			calls.add("createGUI");
			assertSame(layoutComposite, main);
			label = new Label(main, SWT.NONE);
			label.setText("content block");
		}

		@Override
		public void setEnabled(boolean isEnabled) {
			calls.add("setEnabled");
		}

		@Override
		public void dispose() {
			calls.add("dispose");
		}
	}

	@Test
	void showsContentAndReturnsPressedButton() {
		Display display = swt.getDisplay();
		Shell parent = new Shell(display);
		parent.setBounds(0, 0, 400, 300);
		try {
			// The title is what findShell uses to find the open dialog.
			MsgBox msgBox = new MsgBox(parent, "MsgBoxTest", MsgBox.B_YES_NO);
			msgBox.setMessage("Question?");
			RecordingContent content = new RecordingContent();
			msgBox.setContentObject(content);

			List<String> seenWhileOpen = new ArrayList<>();
			display.timerExec(300, () -> {
				Shell dialogShell = findShell(display, "MsgBoxTest");
				assertNotNull(dialogShell, "dialog shell is open");
				// the content block lives inside the open dialog
				if (content.label != null && !content.label.isDisposed() && content.label.getShell() == dialogShell)
					seenWhileOpen.add("label in dialog");
				Button btnNo = SwtTestSupport.find(dialogShell, Button.class, b -> Z_NLS.MsgBox_R_NO.equals(b.getText()));
				assertNotNull(btnNo, "No button");
				// A hand-sent Selection event stands for the click that sets the answer and closes
				// the dialog.
				btnNo.notifyListeners(SWT.Selection, new Event());
			});
			// never hang: close the dialog if the button could not be pressed
			display.timerExec(15000, () -> {
				Shell dialogShell = findShell(display, "MsgBoxTest");
				if (dialogShell != null)
					dialogShell.dispose();
			});

			msgBox.open();

			assertEquals(MsgBox.R_NO, msgBox.getSelection());
			// Exactly one entry means the timer ran once, while the label was alive in the dialog.
			assertEquals(List.of("label in dialog"), seenWhileOpen);
			// The MsgBox laid out the block before creating its content and disposed it on close.
			assertEquals(List.of("setupGUILayout", "createGUI", "dispose"), content.calls);
			assertNull(findShell(display, "MsgBoxTest"));
		} finally {
			parent.dispose();
		}
	}

	private static Shell findShell(Display display, String text) {
		// Disposed shells are skipped, so a closed dialog reads as absent.
		for (Shell shell : display.getShells()) {
			if (!shell.isDisposed() && text.equals(shell.getText()))
				return shell;
		}
		return null;
	}
}
