package com.obtelio.let2.ui.swt.controls.viewer;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtColorLibraryTest;
import com.obtelio.let2.ui.swt.controls.SwtTestSupport;
import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.viewer.copy.CopyToClipboardDialog;
import com.obtelio.let2.ui.swt.controls.viewer.copy.SeparatorItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.internal.preferences.EclipsePreferences;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * ACustomTableViewer (as CMultiTableViewer): sorting by column clicks with the sort saved and
 * restored, columns hidden through the column setting dialog, and rows copied to the clipboard
 * with the settings of the copy dialog.
 */
class CustomTableViewerTest extends SwtColorLibraryTest {

	private static final String NL = GUIUtils.NEWLINE;
	private static final String[][] ROWS = { { "beta", "10", "x" }, { "alpha", "2", "y" }, { "gamma", "1,5", "z" } };


	@BeforeEach
	void setUp() {
		shell.setLayout(new FillLayout());
		shell.setSize(400, 300);
	}

	/** Viewer with the columns Name, Number and Note over ROWS. */
	private CMultiTableViewer createViewer() {
		CMultiTableViewer viewer = new CMultiTableViewer(shell);
		String[] titles = { "Name", "Number", "Note" };
		for (int col = 0; col < titles.length; col++) {
			final int index = col;
			GUIUtils.createColumn(viewer, titles[col], 80).setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(Object element) {
					return ((String[]) element)[index];
				}
			});
		}
		viewer.setInput(ROWS);
		return viewer;
	}

	private static List<String> column(ACustomTableViewer viewer, int col) {
		return Arrays.stream(viewer.getTable().getItems()).map(item -> item.getText(col)).toList();
	}

	private static void click(TableColumn column) {
		column.notifyListeners(SWT.Selection, new Event());
	}

	/** Runs the action on the dialog titled title once it is open; closes it if that fails. */
	private static void inDialog(String title, Consumer<Shell> action) {
		Display display = swt.getDisplay();
		display.timerExec(300, () -> {
			for (Shell dialog : display.getShells()) {
				if (!dialog.isDisposed() && title.equals(dialog.getText())) {
					try {
						action.accept(dialog);
					} finally {
						if (!dialog.isDisposed())
							dialog.dispose();
					}
				}
			}
		});
	}

	private static void press(Shell dialog, String text) {
		SwtTestSupport.find(dialog, Button.class, b -> text.equals(b.getText())).notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void columnClicksSortAndTheSortIsRestoredFromTheSettings() {
		CMultiTableViewer viewer = createViewer();
		List<Object> sortEvents = new ArrayList<>();
		viewer.addPropertyChangeListener(ACustomTableViewer.PROP_SORT, sortEvents::add);

		// as MCDGUI sets up its preset table: sorted by the first column, ascending
		viewer.createColumnSortSupport();
		assertEquals(List.of("alpha", "beta", "gamma"), column(viewer, 0));
		// numbers sort by value, a comma read as decimal point; a second click turns the order
		TableColumn number = viewer.getTable().getColumn(1);
		click(number);
		assertEquals(List.of("1,5", "2", "10"), column(viewer, 1));
		click(number);
		assertEquals(List.of("10", "2", "1,5"), column(viewer, 1));
		assertEquals(3, sortEvents.size());

		// saved when the part closes, restored in the next one
		EclipsePreferences prefs = new EclipsePreferences();
		assertTrue(viewer.saveSettings(prefs, "presets"));
		viewer.getTable().dispose();
		CMultiTableViewer next = createViewer();
		next.createColumnSortSupport();
		assertTrue(next.loadSettings(prefs, "presets"));
		assertEquals("Number", next.getTable().getSortColumn().getText());
		assertEquals(List.of("10", "2", "1,5"), column(next, 1));

		// a sort that does not fit the table is refused
		assertFalse(next.restoreBufferedSort(3, SWT.UP));
		assertFalse(next.restoreBufferedSort(0, SWT.NONE));
		assertFalse(next.loadSettings(null, "presets"));
	}

	@Test
	void hiddenColumnIsLeftOutOfTheCopy() {
		CMultiTableViewer viewer = createViewer();
		viewer.activateColumnResizeSupport();
		MenuManager menu = new MenuManager();
		viewer.createMenuColumns(menu);

		// untick "Number" in the column setting dialog and confirm
		inDialog(Z_NLS.ACustomTableViewer_columnMenu, dialog -> {
			Table settings = SwtTestSupport.find(dialog, Table.class, t -> t.getItemCount() == 3);
			TableItem item = settings.getItem(1);
			item.setChecked(false);
			Event check = new Event();
			check.detail = SWT.CHECK;
			check.item = item;
			settings.notifyListeners(SWT.Selection, check);
			press(dialog, Z_NLS.ColumnSettingDialog_OK);
		});
		((ActionContributionItem) menu.getItems()[0]).getAction().run();

		TableColumn number = viewer.getTable().getColumn(1);
		assertEquals(0, number.getWidth());
		assertFalse(number.getResizable());

		viewer.getTable().setSelection(new int[] { 0, 1 });
		assertNull(viewer.copySelectionToClipBoardAsText(true, false, SeparatorItem.ID_SEMICOLON));
		assertEquals("Name;Note" + NL + "beta;x" + NL + "alpha;y", clipboardText());
	}

	@Test
	void copyDialogSettingsShapeTheClipboardText() {
		CMultiTableViewer viewer = createViewer();
		viewer.activateColumnResizeSupport();
		viewer.getTable().setColumnOrder(new int[] { 2, 0, 1 });
		viewer.getTable().setSelection(2);

		// the dialog starts with tabs; the user picks the semicolon
		CopyToClipboardDialog dialog = new CopyToClipboardDialog(shell);
		inDialog(Z_NLS.CopyToClipboardDialog_header, d -> {
			Combo separators = SwtTestSupport.find(d, Combo.class, c -> true);
			separators.select(1);
			separators.notifyListeners(SWT.Selection, new Event());
			press(d, Z_NLS.CopyToClipboardDialog_btnOK);
		});
		dialog.open();
		assertTrue(dialog.isCopy());
		assertEquals(SeparatorItem.ID_SEMICOLON, dialog.getSeparator());

		assertNull(viewer.copySelectionToClipBoardAsText(dialog.isCopyVisible(), dialog.isWithCurrentOrder(),
				dialog.getSeparator()));
		// the columns in their current order
		assertEquals("Note;Name;Number" + NL + "z;gamma;1,5", clipboardText());

		// nothing selected, or an unknown separator: an error text and the clipboard is kept
		String copyError = Z_NLS.ACustomTableViewer_COPY_ERR + NL;
		assertEquals(copyError + Z_NLS.ACustomTableViewer_COPY_ERR_SEPARATOR,
				viewer.copySelectionToClipBoardAsText(false, true, SeparatorItem.ID_NONE));
		viewer.getTable().deselectAll();
		assertEquals(copyError + Z_NLS.ACustomTableViewer_COPY_ERR_EMPTY,
				viewer.copySelectionToClipBoardAsText(false, true, SeparatorItem.ID_TAB));
		assertEquals("Note;Name;Number" + NL + "z;gamma;1,5", clipboardText());
	}

	private static String clipboardText() {
		Clipboard clipboard = new Clipboard(swt.getDisplay());
		try {
			return (String) clipboard.getContents(TextTransfer.getInstance());
		} finally {
			clipboard.dispose();
		}
	}
}
