/*
 * Opens a standalone window for trying the AnalogMeter's showMinValue and showMaxValue displays on
 * a -15 to 15 scale, with false as the last constructor argument where TestAnalogMeter passes
 * true. A push button feeds random values, and three check boxes toggle the min display, the max
 * display and centered mode. main then runs the SWT event loop until the shell closes, and
 * disposes the display.
 */
package com.obtelio.let2.ui.swt.controls.test;

import com.obtelio.let2.ui.swt.controls.measurement.AnalogMeter;

import java.util.Random;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class TestMaxAnalogMeter {

	public static void main(String[] args) {
		// Seeded with the current time, so each run produces a different sequence.
		final Random r = new Random(System.currentTimeMillis());
		
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setSize(300, 400);
		shell.setLayout(new FillLayout());
		
		Composite comp = new Composite(shell, SWT.NONE);
		comp.setLayout(new GridLayout(1, false));
		comp.setSize(300, 400);
		
		final AnalogMeter m = new AnalogMeter(comp, SWT.BORDER, -15.0, + 15.0, false);
		m.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		m.showMinValue(true);
		m.showMaxValue(true);
		m.setUnit("V");
		// Passes the SWT system color constant for red, not a Color object.
		m.setStandardColor(SWT.COLOR_RED);
		
		Button btnRandomValue = new Button(comp, SWT.PUSH);
		btnRandomValue.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnRandomValue.setText("Random Value");
		btnRandomValue.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent evt) {
				double d = r.nextDouble();
				// Draws from [-10, 10), so values never reach the outer 5 units of the ±15 scale:
				// 0.9 gives 0.8, then 8.0.
				d = (d * 2.0 - 1.0) * 10.0;
				m.setValue(d);		
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		final Button btnMin = new Button(comp, SWT.CHECK);
		btnMin.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnMin.setText("Activate Min");
		btnMin.addSelectionListener(new SelectionListener() {			
			public void widgetSelected(SelectionEvent evt) {
				m.showMinValue(btnMin.getSelection());		
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// Setting the selection in code fires no event; the ticked box only mirrors the
		// showMinValue(true) call above.
		btnMin.setSelection(true);
		
		final Button btnMax = new Button(comp, SWT.CHECK);
		btnMax.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnMax.setText("Activate Max");
		btnMax.addSelectionListener(new SelectionListener() {			
			public void widgetSelected(SelectionEvent evt) {
				m.showMaxValue(btnMax.getSelection());		
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// Likewise mirrors showMaxValue(true) without calling the listener.
		btnMax.setSelection(true);
		
		final Button btnCentered = new Button(comp, SWT.CHECK);
		btnCentered.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnCentered.setText("Activate Centered");
		btnCentered.addSelectionListener(new SelectionListener() {			
			public void widgetSelected(SelectionEvent evt) {
				m.setCentered(btnCentered.getSelection());		
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// Left unticked, and since no event fires, setCentered is not called until the user clicks
		// the box.
		btnCentered.setSelection(false);
		
		shell.pack();
		shell.open();
			
		
		
		// Standard SWT loop: dispatch pending events, and sleep when there are none, until the
		// shell is disposed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();

	}

}
