/*
 * Opens a window for trying CIECanvas in both directions. The Input Test button pushes random x/y
 * pairs into the canvas, and a listener on the "CIE Coordinates" property writes the canvas's
 * current coordinates into a text field. The canvas is given a zero point of (112, 1338) and a
 * delta of (143, 143) before any coordinates are set. Resize events print the shell's client area
 * to standard output.
 */
package com.obtelio.let2.ui.swt.controls.test;

import com.obtelio.let2.ui.swt.controls.color.CIECanvas;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Random;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TestImage {

	public static void main(String[] args) {	
		Display display = new Display();
		final Shell shell = new Shell(display);
		shell.setLayout(new FillLayout());
		
		Composite comp = new Composite(shell, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		
		// Prints the client rectangle on every resize, so the canvas's available size can be read
		// from the console.
		shell.addListener(SWT.Resize, new Listener() {
			
			public void handleEvent(Event e) {
				Rectangle rect = shell.getClientArea();
				System.out.println(rect);
			}
		});
		
		final Text txt = new Text(comp, SWT.BORDER);
		txt.setText("No output");
		// Spans both grid columns, so the text sits on its own row above the canvas and the
		// button.
		txt.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		
		final CIECanvas canvas = new CIECanvas(comp);
		canvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		canvas.setRealZero(new Point(112,1338));
		canvas.setRealDelta(new Point(143, 143));
		canvas.setCoordinates(new double[]{0.0,0.0});
		// Reads the values back from the canvas rather than from the event, and indexes two
		// entries, so getCoordinates must return at least two.
		canvas.addPropertyChangeListener("CIE Coordinates", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent arg0) {
				double[] values = canvas.getCoordinates();
				// Gives up to three decimals with no trailing zeros: 0.5 shows as "0.5", 0.12345
				// as "0.123", and 0.0 as "0".
				DecimalFormat format = new DecimalFormat("#.###");
				txt.setText("XY Output: " + format.format(values[0]) + ", " + format.format(values[1]));
			}
		});
		
		Button btn = new Button(comp, SWT.PUSH);
		btn.setText("Input Test");
		btn.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, true, 1, 1));
		btn.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
			
			public void widgetSelected(SelectionEvent arg0) {
				Random r = new Random();
				// Both values lie in [0, 1); they are printed as input so the console line can be
				// compared with the output text after setCoordinates.
				double[] values = {r.nextDouble(), r.nextDouble()};
				DecimalFormat format = new DecimalFormat("#.###");
				System.out.println("XY Input: " + format.format(values[0]) + ", " + format.format(values[1]));
				
				canvas.setCoordinates(values);
			}
		});
		
		shell.pack();
		shell.open();
			
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		
		display.dispose();
	}
}
