/*
 * Builds a three-column composite and has a StatusControlHandler add one RenderedStatusLabel per
 * integer step ID. Statuses are sent by ID, either as a StatusObject or as an ID and status pair,
 * and each call's boolean result tells whether the ID was known. The labels are read back through
 * getStatusControl(id).getControl() and checked by status and background colour. Reset, disable
 * and remove are then applied across the handler.
 */
package com.obtelio.let2.ui.swt.controls.status;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtColorLibraryTest;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.junit.jupiter.api.Test;

/**
 * StatusControlHandler with its RenderedStatusLabels: one label per step ID, the current step
 * marked, a failed step coloured as a whole, and all steps reset to their initial status.
 */
class StatusControlHandlerTest extends SwtColorLibraryTest {

	/**
	 * Light yellow shown for the step in progress (STATUS_START).
	 */
	private static final RGB MARK = new RGB(255, 255, 200);
	/**
	 * Light red shown for a failed step.
	 */
	private static final RGB NOK = new RGB(255, 200, 200);


	/**
	 * Compares by RGB so colours from different Color objects can be matched.
	 */
	private static RGB background(Control control) {
		return control.getBackground().getRGB();
	}

	@Test
	void handlerMarksTheCurrentStepAndResetsAllSteps() {
		Composite steps = new Composite(shell, SWT.NONE);
		// Three columns, so the span check below shows a label taking a whole row.
		steps.setLayout(new GridLayout(3, false));
		StatusControlHandler handler = new StatusControlHandler();
		assertTrue(handler.addStatusLabel(steps, StatusObject.STATUS_INIT, 1, "Connect"));
		assertTrue(handler.addStatusLabel(steps, StatusObject.STATUS_INIT, 2, "Measure"));
		// A duplicate ID returns false and creates no widget, hence two children.
		assertFalse(handler.addStatusLabel(steps, StatusObject.STATUS_INIT, 1, "Again")); // ID taken
		assertEquals(2, steps.getChildren().length);
		RenderedStatusLabel connect = (RenderedStatusLabel) handler.getStatusControl(1).getControl();
		RenderedStatusLabel measure = (RenderedStatusLabel) handler.getStatusControl(2).getControl();
		assertEquals(3, ((GridData) connect.getLayoutData()).horizontalSpan); // a whole row

		// START marks the step; setStatus with OK then removes the mark.
		assertTrue(handler.setControlStatus(new StatusObject(1, StatusObject.STATUS_START)));
		assertEquals(MARK, background(connect));
		assertTrue(handler.setStatus(1, StatusObject.STATUS_OK));
		assertNotEquals(MARK, background(connect));
		assertTrue(handler.setControlStatus(new StatusObject(2, StatusObject.STATUS_NOK)));
		assertEquals(NOK, background(measure));
		assertEquals(StatusObject.STATUS_NOK, measure.getStatus());
		// Unknown ID 9 is rejected with false instead of throwing.
		assertFalse(handler.setControlStatus(new StatusObject(9, StatusObject.STATUS_OK)));

		// Every label goes back to the status it was added with, and the failure colour is
		// cleared.
		handler.resetStatus();
		assertEquals(StatusObject.STATUS_INIT, connect.getStatus());
		assertEquals(StatusObject.STATUS_INIT, measure.getStatus());
		assertNotEquals(NOK, background(measure));

		handler.enableStatusControls(false);
		assertFalse(measure.isEnabled());
		// Removing disposes the widget and frees the ID, so ID 1 can be added again below.
		assertTrue(handler.removeStatusControl(1));
		assertTrue(connect.isDisposed());
		assertNull(handler.getStatusControl(1));
		assertTrue(handler.addStatusLabel(steps, StatusObject.STATUS_INIT, 1, "Connect"));
	}
}
