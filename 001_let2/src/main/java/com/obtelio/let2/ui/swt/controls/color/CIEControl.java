/*
 * Combines a CIECanvas above two labelled spinners for X and Y. Each spinner holds its coordinate
 * as an integer scaled by VAL_MUL and shows it with five decimals. A click on the canvas copies
 * its coordinates into curValues and the spinners, then fires PROP_VALUE. A spinner change updates
 * one component and pushes the pair to the canvas, then fires too. setValues and setValue update
 * the canvas and the spinners without firing.
 */
package com.obtelio.let2.ui.swt.controls.color;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class CIEControl extends PropertyComp {

	//CIEControl Static Final Definitions
	public static final String PROP_VALUE = "Value Changed";
	public static final int VAL_X = 0;
	public static final int VAL_Y = 1;
	/**
	 * A coordinate of 0.12345 becomes selection 12345, shown as 0.12345 with five digits; the
	 * maximum, 100000, is 1.0.
	 */
	private static final double VAL_MUL = 100000;
	
	//CIEControl Definitions
	private CIECanvas cie;
	private Label lblX;
	private Spinner spinX;
	private Label lblY;
	private Spinner spinY;
	/**
	 * This array may be replaced by the array from getCoordinates or by the caller's array in
	 * setValues, so writes can reach the caller's array.
	 */
	private double[] curValues = new double[2];
	private double[] oldValues = new double[2];
	
	public CIEControl(Composite parent, int style) {
		super(parent, SWT.BORDER | style);
		
		//Composite Layout
		GridLayout gl = new GridLayout(4, false);
		setLayout(gl);
		
		//Canvas
		cie = new CIECanvas(this);
		GridData gd_cie = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
		cie.setLayoutData(gd_cie);
		//Set data hard coded
		cie.setRealZero(new Point(112, 1338));
		cie.setRealDelta(new Point(143, 143));
		// A new double[2] holds zeros, so the marker starts at the zero point.
		cie.setCoordinates(new double[2]);
		cie.addPropertyChangeListener(CIECanvas.PROP_CIE, new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				// Copied element by element because curValues is about to be replaced by a new
				// array.
				oldValues[0] = curValues[0];
				oldValues[1] = curValues[1];
				curValues = cie.getCoordinates();
				// The cast truncates, so 0.123456 becomes 12345.
				spinX.setSelection((int) (curValues[0] * VAL_MUL));
				spinY.setSelection((int) (curValues[1] * VAL_MUL));
				firePropertyChange(PROP_VALUE, oldValues, curValues);
			}
		});
		
		//X Label
		lblX = new Label(this, SWT.NONE);
		GridData gd_lblX = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		lblX.setLayoutData(gd_lblX);
		lblX.setText("X");
		
		//X Spinner
		spinX = new Spinner(this, SWT.SINGLE | SWT.BORDER);
		GridData gd_spinX = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		spinX.setLayoutData(gd_spinX);
		spinX.setMinimum(0);
		spinX.setMaximum((int) (1 * VAL_MUL));
		spinX.setDigits(5);
		spinX.setSelection(0);
		spinX.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValues[0] = curValues[0];
				oldValues[1] = curValues[1];
				// Only the X component changes; Y keeps the value that curValues already holds.
				curValues[0] = (double) spinX.getSelection() / VAL_MUL;
				cie.setCoordinates(curValues);
				firePropertyChange(PROP_VALUE, oldValues, curValues);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		//Y Label
		lblY = new Label(this, SWT.NONE);
		GridData gd_lblY = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		lblY.setLayoutData(gd_lblY);
		lblY.setText("Y");
		
		//Y Spinner
		spinY = new Spinner(this, SWT.SINGLE | SWT.BORDER);
		GridData gd_spinY = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		spinY.setLayoutData(gd_spinY);
		spinY.setMinimum(0);
		spinY.setMaximum((int) (1 * VAL_MUL));
		spinY.setDigits(5);
		spinY.setSelection(0);
		spinY.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValues[0] = curValues[0];
				oldValues[1] = curValues[1];
				curValues[1] = (double) spinY.getSelection() / VAL_MUL;
				cie.setCoordinates(curValues);
				firePropertyChange(PROP_VALUE, oldValues, curValues);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	//External Functions
	public void setValues(double[] values) {
		if (values.length == 2) {
			// An array of any other length is ignored, and the current values are pushed to the
			// canvas and spinners again.
			curValues = values;
		}
		cie.setCoordinates(curValues);
		spinX.setSelection((int) (curValues[0] * VAL_MUL));
		spinY.setSelection((int) (curValues[1] * VAL_MUL));
	}
	
	public void setValue(int num, double value) {
		// An unknown index changes nothing, but the current values are still pushed to the canvas
		// and spinners.
		switch (num) {
		case VAL_X:
			curValues[0] = value;
			break;
		case VAL_Y:
			curValues[1] =  value;
			break;
		default:
			//Doing nothing
		}
		cie.setCoordinates(curValues);
		spinX.setSelection((int) (curValues[0] * VAL_MUL));
		spinY.setSelection((int) (curValues[1] * VAL_MUL));
	}
	
	public double[] getValues() {
		// Returns a copy, so callers cannot change curValues through it.
		double[] values = new double[curValues.length];
		for (int i = 0; i < values.length;  i++) {
			values[i] =  curValues[i];
		}
		return values;
	}
	
	public double getValue(int num) {
		// -1 is returned for an index that is neither VAL_X nor VAL_Y.
		double result = -1;
		switch (num) {
		case VAL_X:
			result = curValues[0];
			break;
		case VAL_Y:
			result =  curValues[1];
			break;
		default:
			//Doing nothing
		}
		return result;
	}

	/**
	 * Called by the e4 injection framework when this part gains focus; focus is passed to the
	 * canvas.
	 */
	@Focus
	public void onFocus() {
		cie.setFocus();
	}

	@Override
	public void dispose() {
		cie.dispose();
		spinX.dispose();
		spinY.dispose();
		super.dispose();
	}
}
