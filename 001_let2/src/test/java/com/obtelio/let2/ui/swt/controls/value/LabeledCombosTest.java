/*
 * Both tests share three text–value entries and find the combos among the control's direct
 * children. A user choice is simulated by selecting an index and then firing Selection by hand.
 * The tests check that values set in code map to combo indexes, and that a user selection is read
 * back, and reported, as the entry's value rather than its index.
 */
package com.obtelio.let2.ui.swt.controls.value;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtShellTest;
import com.obtelio.let2.ui.swt.controls.util.ComboContainer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

/**
 * Labeled1Combo and Labeled2Combos: entries shown by text, selected by value, and a selection made
 * in a combo reported as the entry's value.
 */
class LabeledCombosTest extends SwtShellTest {


	/**
	 * Indexes 0, 1, 2 stand for the values 10, 20, 30.
	 */
	private static final List<ComboContainer> ENTRIES = List.of(
			new ComboContainer("ten", 10), new ComboContainer("twenty", 20), new ComboContainer("thirty", 30));

	/**
	 * Only direct children are searched, in creation order, so combos.get(0) is the first combo
	 * the control creates.
	 */
	private static List<Combo> combos(Control root) {
		List<Combo> list = new ArrayList<>();
		for (Control child : ((org.eclipse.swt.widgets.Composite) root).getChildren()) {
			if (child instanceof Combo)
				list.add((Combo) child);
		}
		return list;
	}

	/**
	 * Combo.select does not notify listeners, so the Selection event is sent explicitly as the
	 * user's click would.
	 */
	private static void select(Combo combo, int index) {
		combo.select(index);
		combo.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void labeled1ComboSelectsByValue() {
		Labeled1Combo control = new Labeled1Combo(shell, SWT.NONE, "Mode", ENTRIES, 0, 100);
		Combo combo = combos(control).get(0);
		assertArrayEquals(new String[] { "ten", "twenty", "thirty" }, combo.getItems());
		// With nothing set, the value is that of the first entry.
		assertEquals(10, control.getValue());

		control.setValue(30);
		assertEquals(2, combo.getSelectionIndex());
		assertEquals(30, control.getValue());

		// The listener is added after setValue, so the list holds only the value from the user
		// selection.
		List<Object> fired = new ArrayList<>();
		control.addPropertyChangeListener(Labeled1Combo.PROP_VALUE, e -> fired.add(e.getNewValue()));
		select(combo, 1);
		assertEquals(20, control.getValue());
		assertEquals(List.of(20), fired);
	}

	@Test
	void labeled2CombosSelectByValue() {
		Labeled2Combos control = new Labeled2Combos(shell, SWT.NONE, "Range", ENTRIES, 0, 100);
		List<Combo> combos = combos(control);
		assertEquals(2, combos.size());

		// Only the second combo changes; the first keeps index 0, which is why the pair reads 10
		// and 30.
		assertTrue(control.setValue(Labeled2Combos.VAL_2, 30));
		assertEquals(0, combos.get(0).getSelectionIndex());
		assertEquals(2, combos.get(1).getSelectionIndex());
		assertArrayEquals(new int[] { 10, 30 }, control.getValue());

		// The first value may exceed the second: 20 and 10 are taken as they are.
		assertTrue(control.setValue(new int[] { 20, 10 }));
		assertEquals(1, combos.get(0).getSelectionIndex());
		assertEquals(0, combos.get(1).getSelectionIndex());

		// Index 2 in the second combo gives 30, while the first keeps 20 from the array set above.
		select(combos.get(1), 2);
		assertEquals(20, control.getValue(Labeled2Combos.VAL_1));
		assertEquals(30, control.getValue(Labeled2Combos.VAL_2));
	}
}
