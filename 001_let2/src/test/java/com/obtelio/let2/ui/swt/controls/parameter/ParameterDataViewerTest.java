/*
 * Builds a ParameterDataViewer in a shell of its own and feeds it two ParameterData rows, one
 * flagged true and one flagged false. It then finds the viewer's table and checks each cell's text
 * and background against the flag. It also checks that a null input leaves the rows in place.
 */
package com.obtelio.let2.ui.swt.controls.parameter;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtColorLibraryTest;
import com.obtelio.let2.ui.swt.controls.SwtTestSupport;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

/**
 * ParameterDataViewer: one row per parameter with name, status, min, value and max; a parameter
 * out of its limits is shown on a red background.
 */
class ParameterDataViewerTest extends SwtColorLibraryTest {


	@Test
	void rowsShowTheParametersAndMarkTheFailedOnes() {
		// A shell of its own, disposed in the finally block, so the viewer and its table go away
		// even when an assertion fails.
		Shell shell = new Shell(swt.getDisplay());
		try {
			ParameterDataViewer viewer = new ParameterDataViewer(shell, SWT.NONE, 120);
			// Rows keep the input order, so item 0 is Voltage with the flag true and item 1 is
			// Current with the flag false.
			viewer.setInput(List.of(new ParameterData("Voltage", "11.5", "12.1", "12.5", true),
					new ParameterData("Current", "0.1", "0.9", "0.5", false)));
			// The predicate accepts any table, so this relies on the viewer holding a single
			// Table.
			Table table = SwtTestSupport.find(viewer, Table.class, t -> true);
			assertEquals(2, table.getItemCount());
			TableItem ok = table.getItem(0);
			TableItem nok = table.getItem(1);
			// The three strings after the name land in columns 2 to 4 in constructor order; the
			// status column shows the NOK constant, not a computed text.
			assertEquals(List.of("Current", ParameterData.FIELDS_PARAMETERSTATUS_NOK, "0.1", "0.9", "0.5"),
					List.of(nok.getText(0), nok.getText(1), nok.getText(2), nok.getText(3), nok.getText(4)));
			assertEquals(ParameterData.FIELDS_PARAMETERSTATUS_OK, ok.getText(1));
			// Background is checked cell by cell, since a row colour set on one column would not
			// prove the whole row is marked.
			RGB red = new RGB(255, 200, 200);
			for (int col = 0; col < 5; col++) {
				assertEquals(red, nok.getBackground(col).getRGB());
				assertNotEquals(red, ok.getBackground(col).getRGB());
			}
			viewer.setInput(null); // keeps the rows
			assertEquals(2, table.getItemCount());
		} finally {
			shell.dispose();
		}
	}
}
