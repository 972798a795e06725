/*
 * Shows a caption beside a spinner for an integer bounded by rangeMin and rangeMax, and keeps a
 * cached copy of the spinner's selection in value. User changes update value and fire PROP_VALUE,
 * while setValue and setRange clamp through validateValue and push the result into the spinner.
 * The integer is the raw spinner selection, so with digits set to 2 a stored 1234 is shown as
 * 12.34.
 */
package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.controls.util.SWTFormatter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class Labeled1Spinner extends PropertyComp {

	/**
	 * Property name used when the user changes the spinner.
	 */
	public static final String PROP_VALUE ="Value changed";
	
	private Label lblValName;
	private Spinner spinValInput1;
	
	private int rangeMin = 0;
	private int rangeMax = 1;
	/**
	 * Raw spinner selection, kept in step with the widget by the listener, setValue and setRange.
	 */
	private int value = 0;

	public Labeled1Spinner(Composite parent, int style, String name, int min, int max, int digits, boolean isWritable) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		
		rangeMin = min;
		rangeMax = max;
		// Starts at the lower bound, matching the selection set on the spinner below.
		value = min;
		
		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblValName.setText(name);
		
		// A non-writable spinner gets READ_ONLY, so its text cannot be typed into.
		if(isWritable) {
			spinValInput1 = new Spinner(this, SWT.BORDER | SWT.SINGLE);	
		}else {
			spinValInput1 = new Spinner(this, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY);
		}
		
		// The spinner is right-aligned and given a fixed width hint of 100, while the caption
		// column takes the remaining space.
		spinValInput1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		((GridData)spinValInput1.getLayoutData()).widthHint = 100;
		// setValues sets selection, minimum and maximum together, here with the selection at min,
		// and keeps the current increments; digits are applied afterwards.
		spinValInput1.setValues(rangeMin, rangeMin, rangeMax, spinValInput1.getDigits(),
				spinValInput1.getIncrement(), spinValInput1.getPageIncrement());
		spinValInput1.setDigits(digits);
		spinValInput1.setSelection(rangeMin);
		
		spinValInput1.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// Copies the widget's selection into value before firing, so getValue already
				// returns the new number when listeners run; null is passed as the old value.
				value = spinValInput1.getSelection();	
				firePropertyChange(PROP_VALUE, null, value);
						
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}
	
	/**
	 * Builds an "N/A" spinner with the default range of 0 to 1 and no decimal digits.
	 */
	public Labeled1Spinner(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		
		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblValName.setText("N/A");
		
		spinValInput1 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		
		spinValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		spinValInput1.setMinimum(rangeMin);
		spinValInput1.setMaximum(rangeMax);
		spinValInput1.setDigits(0);
		spinValInput1.setSelection(rangeMin);
		
		spinValInput1.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				value = spinValInput1.getSelection();	
				firePropertyChange(PROP_VALUE, null, value);
						
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}
	
	/**
	 * Sizes the caption column to its new text and re-lays out.
	 */
	public void setValName(String name) {
		lblValName.setText(name);
		((GridData)lblValName.getLayoutData()).widthHint = SWTFormatter.getStringSize(name);
		layout();
	}
	
	public void setWidth(int width) {
		((GridData)lblValName.getLayoutData()).widthHint = width;
		layout();
	}
	
	/**
	 * Changes only how the spinner displays the number; value and the bounds stay raw integers.
	 */
	public void setDigits(int digits) {
		
		spinValInput1.setDigits(digits);
		
	}
	
	/**
	 * Example: a value of 150 with a new range of 0 to 100 becomes 100 before it is passed to the
	 * spinner.
	 */
	public void setRange(int rangeMin, int rangeMax) {
		 
		this.rangeMax = rangeMax;
		this.rangeMin = rangeMin;
		value = validateValue(value);
		spinValInput1.setValues(value, this.rangeMin, this.rangeMax, spinValInput1.getDigits(),
				spinValInput1.getIncrement(), spinValInput1.getPageIncrement());
		// The stored value is clamped to the new bounds and re-applied.
		spinValInput1.setSelection(value);
		this.layout();
	}
	
	/**
	 * Clamps into the inclusive bounds rangeMin to rangeMax.
	 */
	private int validateValue(int valueIn) {
		if(valueIn < rangeMin)
			return rangeMin;
		else if(valueIn > rangeMax)
			return rangeMax;
		else 
			return valueIn;
	}

	/**
	 * Clamps and sets the spinner selection; this method itself fires no PROP_VALUE.
	 */
	public void setValue(int value) {
		this.value = validateValue(value);
		spinValInput1.setSelection(this.value);
		
	}

	public int getValue() {
		return value;
	}
}
