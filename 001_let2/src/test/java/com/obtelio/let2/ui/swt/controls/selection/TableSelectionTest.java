/*
 * Builds four items A to D with C preselected, then clicks the move and Up buttons through press.
 * Each click is followed by checks on the two tables' texts and selection index. Every
 * PROP_SELECTION event is recorded as its list of descriptions, and the final assertion compares
 * the whole event sequence. This shows which clicks fire and in what order the selection ends up.
 */
package com.obtelio.let2.ui.swt.controls.selection;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtShellTest;
import com.obtelio.let2.ui.swt.controls.SwtTestSupport;
import com.obtelio.let2.ui.swt.controls.Z_NLS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

/**
 * TableSelection: items move between the available and the selected table with the arrow
 * buttons, the selection is reordered with Up/Down, and each change is reported.
 */
class TableSelectionTest extends SwtShellTest {


	/**
	 * Row texts top to bottom, so an assertion compares both content and order.
	 */
	private static List<String> texts(Table table) {
		return Arrays.stream(table.getItems()).map(TableItem::getText).toList();
	}

	@Test
	void itemsMoveBetweenTheTablesAndKeepTheirOrder() {
		// IDs are taken from the list size before each add: A=0, B=1, C=2, D=3.
		List<TableSelectionItem> items = new ArrayList<>();
		for (String name : new String[] { "A", "B", "C", "D" })
			items.add(new TableSelectionItem(items.size(), name));
		// The selected table starts with C; the available table gets the remaining pool items in
		// pool order: A, B, D.
		TableSelection control = new TableSelection(shell, SWT.NONE, List.of(items.get(2)), items);
		List<List<String>> fired = new ArrayList<>();
		control.addPropertyChangeListener(TableSelection.PROP_SELECTION, e -> {
			@SuppressWarnings("unchecked")
			List<TableSelectionItem> selection = (List<TableSelectionItem>) e.getNewValue();
			fired.add(selection.stream().map(TableSelectionItem::getDescription).toList());
		});
		// Tables are told apart only by child order: the first created holds the selection, the
		// second the available items.
		List<Table> tables = Arrays.stream(control.getChildren()).filter(Table.class::isInstance)
				.map(Table.class::cast).toList();
		Table selected = tables.get(0);
		Table available = tables.get(1);
		assertEquals(List.of("C"), texts(selected));
		assertEquals(List.of("A", "B", "D"), texts(available));

		available.select(1);
		// B moves over and fires [C, B]; available becomes A, D, and index 1 now points at D.
		press(control, "<"); // B
		assertEquals(1, available.getSelectionIndex()); // the next one, D, is selected
		press(control, "<"); // D
		assertEquals(List.of("A"), texts(available));
		// Index 2 is D in C, B, D; Up swaps it with B, fires [C, D, B] and the selection follows
		// to index 1.
		selected.select(2);
		press(control, Z_NLS.TableSelection_btnUp);
		assertEquals(1, selected.getSelectionIndex());
		selected.select(0);
		press(control, Z_NLS.TableSelection_btnUp); // the first cannot move up
		// Index 1 is D again; ">" returns it and fires [C, B]. "<<" then fires [C, B, A, D], and
		// ">>" fires an empty list.
		selected.select(1);
		press(control, ">"); // D back
		press(control, "<<");
		press(control, ">>");

		// Six events for the six effective clicks; the Up on the first row left no entry.
		assertEquals(List.of(List.of("C", "B"), List.of("C", "B", "D"), List.of("C", "D", "B"), List.of("C", "B"),
				List.of("C", "B", "A", "D"), List.of()), fired);
		// After ">>" the available table lists the items in the order they had in the selection,
		// not in pool order.
		assertEquals(List.of("C", "B", "A", "D"), texts(available));
		assertEquals(0, selected.getItemCount());
	}

	/**
	 * Buttons are found by their exact label, so the arrow texts and the localized Up text must
	 * match the control's buttons.
	 */
	private static void press(TableSelection control, String text) {
		SwtTestSupport.find(control, Button.class, b -> text.equals(b.getText())).notifyListeners(SWT.Selection,
				new Event());
	}
}
