package com.obtelio.let2.ui.swt.controls.file;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtShellTest;
import com.obtelio.let2.ui.swt.controls.SwtTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.internal.preferences.EclipsePreferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

/**
 * DirectorySelection and FileSelection: a path typed and confirmed with Return is reported and
 * kept in the history of at most five paths; the history and the current path are saved and
 * loaded back into a new control; characters not allowed in paths are refused.
 */
class PathSelectionTest extends SwtShellTest {


	private static CCombo combo(org.eclipse.swt.widgets.Composite comp) {
		return SwtTestSupport.find(comp, CCombo.class, c -> true);
	}

	/** Types the path into the combo and presses Return. */
	private static void enter(CCombo combo, String path) {
		combo.setText(path);
		Event enter = new Event();
		enter.detail = SWT.TRAVERSE_RETURN;
		combo.notifyListeners(SWT.Traverse, enter);
	}

	@Test
	void directoryHistoryIsSavedAndLoaded() throws Exception {
		DirectorySelection export = new DirectorySelection(shell, SWT.NONE, "Export");
		List<Object> fired = new ArrayList<>();
		export.addPropertyChangeListener(DirectorySelection.PROP_SELECTION, e -> fired.add(e.getNewValue()));
		CCombo combo = combo(export);
		for (int i = 1; i <= 6; i++)
			enter(combo, "C:\\data\\run" + i);
		enter(combo, "C:\\data\\run4"); // known: selected, not added again
		assertEquals(7, fired.size());
		assertEquals("C:\\data\\run4", export.getDirPath());
		List<String> history = List.of("C:\\data\\run2", "C:\\data\\run3", "C:\\data\\run4", "C:\\data\\run5",
				"C:\\data\\run6");
		assertEquals(history, export.getPathList());

		// a slash is refused as the user types it
		combo.setText("C:\\data/x");
		assertEquals("C:\\data\\run4", combo.getText());

		EclipsePreferences prefs = new EclipsePreferences();
		export.saveDirSettings(prefs, "export", export.getDirPath());
		DirectorySelection next = new DirectorySelection(shell, SWT.NONE, "Export");
		assertEquals("C:\\data\\run4", next.loadDirSettings(prefs, "export"));
		assertEquals(history, next.getPathList());
		assertArrayEquals(history.toArray(), combo(next).getItems());
		assertEquals("C:\\data\\run4", combo(next).getText());
		assertEquals("C:\\data\\run4", next.getDirPath());

		// nothing stored: an empty path and history
		DirectorySelection fresh = new DirectorySelection(shell, SWT.NONE, "Import");
		assertEquals("", fresh.loadDirSettings(prefs, "import"));
		assertTrue(fresh.getPathList().isEmpty());
	}

	@Test
	void fileHistoryIsSavedAndLoaded() throws Exception {
		FileSelection trigger = new FileSelection(shell, SWT.NONE, "Trigger", new String[] { "*.json" });
		enter(combo(trigger), "C:\\trigger\\a.json");
		enter(combo(trigger), "C:\\trigger\\b.json");
		assertEquals("C:\\trigger\\b.json", trigger.getFilePath());

		EclipsePreferences prefs = new EclipsePreferences();
		trigger.saveFileSettings(prefs, "trigger", trigger.getFilePath());
		FileSelection next = new FileSelection(shell, SWT.NONE, "Trigger", new String[] { "*.json" });
		assertEquals("C:\\trigger\\b.json", next.loadFileSettings(prefs, "trigger"));
		assertEquals(List.of("C:\\trigger\\a.json", "C:\\trigger\\b.json"), next.getPathList());
		assertEquals("C:\\trigger\\b.json", combo(next).getText());
	}
}
