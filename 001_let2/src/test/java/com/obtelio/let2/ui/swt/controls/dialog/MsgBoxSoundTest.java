package com.obtelio.let2.ui.swt.controls.dialog;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtTestSupport;
import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.util.AudioUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * A warning dialog with sound plays warning.mp3 when it opens, into the ALSA stand-in that surefire selects
 * (stubs/alsa); the shipped sounds are silent placeholders, so only the written audio frames are checked.
 */
class MsgBoxSoundTest {

	@Test
	void warningDialogWithSoundPlaysItsSound() throws Exception {
		Path out = Path.of(Objects.requireNonNull(System.getenv("ALSA_STUB_FILE"), "ALSA_STUB_FILE is set by surefire"));
		Files.deleteIfExists(out);
		SwtTestSupport swt = SwtTestSupport.acquire();
		Display display = swt.getDisplay();
		Shell parent = new Shell(display);
		try {
			display.timerExec(500, () -> {
				for (Shell shell : display.getShells()) {
					Button ok = shell == parent ? null : SwtTestSupport.find(shell, Button.class, b -> Z_NLS.MsgBox_R_OK.equals(b.getText()));
					if (ok != null)
						ok.notifyListeners(SWT.Selection, new Event());
				}
			});
			Runnable neverHang = () -> {
				for (Shell shell : display.getShells())
					if (shell != parent)
						shell.dispose();
			};
			display.timerExec(15000, neverHang);
			DialogUtil.showWarningDialog(null, parent, "Sound test", true, 100.0);
			display.timerExec(-1, neverHang);

			// the player works asynchronously: wait until the file has frames and stopped growing
			long size = -1, deadline = System.currentTimeMillis() + 10000;
			for (int stable = 0; stable < 3 && System.currentTimeMillis() < deadline; Thread.sleep(200)) {
				long now = Files.exists(out) ? Files.size(out) : 0;
				stable = now > 0 && now == size ? stable + 1 : 0;
				size = now;
			}
			assertTrue(size > 0, "no audio reached " + out);
		} finally {
			parent.dispose();
			AudioUtil.disposeInstance();
			swt.release();
		}
	}
}
