/*
 * Opens a standalone window for trying an AnalogMeter with a range of -10 to 10 by hand. A push
 * button feeds it random values, and three check boxes toggle showZero, showTolerances and
 * setCentered. main starts the meter at -5 with tolerances 5 and 6, then runs the SWT event loop
 * until the window closes and disposes the display.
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

public class TestAnalogMeter {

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
		
		final AnalogMeter m = new AnalogMeter(comp, SWT.BORDER, -10.0, 10.0, true);
		m.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		m.showZero(true);
		m.setUnit("V");
		m.setTolerances(5.0, 6.0);
		m.setValue(-5.0);
		
		Button btnRandomValue = new Button(comp, SWT.PUSH);
		btnRandomValue.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnRandomValue.setText("Random Value");
		btnRandomValue.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent evt) {
				double d = r.nextDouble();
				// Maps nextDouble's range [0, 1) onto [-10, 10), matching the meter's range: 0.25
				// gives 0.5 - 1 = -0.5, then -5.0.
				d = (d * 2.0 - 1.0) * 10.0;
				m.setValue(d);		
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		final Button btnZero = new Button(comp, SWT.CHECK);
		btnZero.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnZero.setText("Show Zero");
		btnZero.addSelectionListener(new SelectionListener() {			
			public void widgetSelected(SelectionEvent evt) {
				m.showZero(btnZero.getSelection());		
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// Setting the selection in code does not fire the SelectionListener, so the ticked box
		// only mirrors the showZero(true) call made above.
		btnZero.setSelection(true);
		
		final Button btnTols = new Button(comp, SWT.CHECK);
		btnTols.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnTols.setText("Activate Tolerances");
		btnTols.addSelectionListener(new SelectionListener() {			
			public void widgetSelected(SelectionEvent evt) {
				m.showTolerances(btnTols.getSelection());		
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// As above, the listener is not fired here, so showTolerances is not called at start-up.
		btnTols.setSelection(true);
		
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
		// Again no event is fired, so setCentered is not called until the user clicks the box.
		btnCentered.setSelection(true);
		
		shell.pack();
		shell.open();
			
		
		
		// Standard SWT loop: dispatch pending events, and sleep when there are none, until the
		// shell is disposed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// Frees the display's resources once the window is closed.
		display.dispose();

	}

}
