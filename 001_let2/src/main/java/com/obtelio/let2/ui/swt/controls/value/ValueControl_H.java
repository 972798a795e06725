/*
 * A horizontal composite lets the user edit one integer, held in curValue, with a Scale beside a
 * Spinner. Each handler saves the previous value, clamps the new one with validateValue, copies it
 * to the other widget and then fires PROP_VALUE with the old and new values. The scale is not
 * mirrored, so the slider selection and the value are the same number. setValue and the range
 * setters change the widgets without firing any event.
 */
package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Spinner;

public class ValueControl_H extends PropertyComp {
	
	public static final String PROP_VALUE = "Value Changed";
	
	private Scale slider;
	private Spinner spinner;
	
	private int rangeMin = 0;
	private int rangeMax = 10000;
	private int curValue = 0;
	private int oldValue = 0;
	
	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 * @param sliderWidth 
	 * @param digits 
	 */
	public ValueControl_H(Composite parent, int style, int sliderWidth, int min, int max, int digits) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		
		rangeMin = min;
		rangeMax = max;
		
		slider = new Scale(this, SWT.HORIZONTAL);
		slider.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		((GridData) slider.getLayoutData()).widthHint = sliderWidth;
		slider.setMinimum(rangeMin);
		slider.setMaximum(rangeMax);
		slider.setMinimum(rangeMin);
		// The page step is a tenth of max by integer division, so 10000 gives 1000.
		slider.setPageIncrement(rangeMax / 10);
		slider.setSelection(rangeMin);
		curValue = rangeMin;
		
		slider.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				// The value is the scale position, clamped to the
				// range. With minimum 10 and selection 30 the value is 30.
				curValue = validateValue(slider.getSelection());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		spinner = new Spinner(this, SWT.NONE);
		spinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		spinner.setMinimum(rangeMin);
		spinner.setMaximum(rangeMax);
		spinner.setMinimum(rangeMin);
		// digits only changes how the spinner shows the integer: with 2 digits the value 1234
		// appears as 12.34, while curValue and the events stay 1234.
		spinner.setDigits(digits);
		spinner.setSelection(rangeMin);
		
		spinner.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				curValue = validateValue(spinner.getSelection());
				// The slider needs no conversion, since its selection equals the value.
				slider.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}
	
	/**
	 * There is no clamping and no PROP_VALUE event here; both widgets are set directly to the
	 * given value.
	 */
	public void setValue(int value) {
		this.curValue = value;
		this.slider.setSelection(curValue);
		this.spinner.setSelection(curValue);
	}
	
	public int getValue() {
		return curValue;
	}
	
	@Focus
	public void onFocus() {
		slider.setFocus();
	}
	
	private int validateValue(int value) {
		if(value < rangeMin) return rangeMin;
		if(value > rangeMax) return rangeMax;
		return value;
	}
	
	public int getRangeMin() {
		return rangeMin;
	}
	
	/**
	 * The selections are not recomputed here, because the scale position equals the value no
	 * matter what the minimum is.
	 */
	public void setRangeMin(int rangeMin) {
		this.rangeMin = rangeMin;
		this.slider.setMinimum(this.rangeMin);
		this.spinner.setMinimum(this.rangeMin);
		layout();
	}
	
	public int getRangeMax() {
		return rangeMax;
	}
	
	public void setRangeMax(int rangeMax) {
		this.rangeMax = rangeMax;
		this.slider.setMaximum(this.rangeMax);
		this.slider.setPageIncrement(this.rangeMax / 10);
		this.spinner.setMaximum(this.rangeMax);
		layout();
	}
	
	/**
	 * Like the constructor's digits argument, this only affects how the spinner displays the
	 * value.
	 */
	public void setDigits(int digits) {
		spinner.setDigits(digits);
	}
}
