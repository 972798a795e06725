/*
 * A bordered panel with a title label, a vertical scale, a spinner and three preset buttons, all
 * editing one integer held in curValue. Each user action clamps the new number into
 * rangeMin..rangeMax, copies it into whichever widgets did not produce it, and then fires
 * PROP_VALUE with the previous and new values. setValue and the range setters reposition the
 * widgets without firing any event.
 */
package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.controls.util.FontUtil;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Spinner;

public class ValueControl extends PropertyComp {

	/**
	 * Property name passed to firePropertyChange on every user-driven change, with oldValue and
	 * curValue as its two values.
	 */
	public final static String PROP_VALUE 			= "Value Changed";

	private Label 			header;

	// Widgets
	private Scale			slider;
	private Spinner			spinner;
	private Button			btnOff;
	private Button			btnFivty;
	private Button			btnMax;

	// data
	private int				rangeMin 			= 0;
	private int				rangeMax 			= 1;
	/**
	 * The authoritative value; the slider position is derived from it and never read back except
	 * inside the slider listener.
	 */
	private int				curValue 			= 0;
	/**
	 * Holds the value from just before the current change, so the event can report both the old
	 * and the new number.
	 */
	private int				oldValue 			= 0;


	private FontUtil 		fonts;

	/**
	 * Builds the control with the default range of 0 to 1 and no header text.
	 */
	public ValueControl(Composite parent, int style) {
		super(parent, SWT.BORDER|style);

		setLayout(new GridLayout(1, false));

		fonts = FontUtil.getInstance(getDisplay());

		header = new Label(this, SWT.NONE);
		header.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
		header.setFont(fonts.get("Arial12Bold"));

		// the vertical scale is inverted: its maximum position is the minimum value
		slider = new Scale(this, SWT.VERTICAL);
		slider.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, true, 1, 1));
		slider.setMinimum(rangeMin);
		slider.setMaximum(rangeMax);
		// Integer division, so a maximum of 100 gives a page step of 10.
		slider.setPageIncrement(rangeMax / 10);
		slider.setSelection(rangeMax);
		// Selection equals rangeMax at the same time, which under the inverted mapping means the
		// slider also shows rangeMin.
		curValue = rangeMin;
		slider.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				// Inverts the position into a value: with range 0..100, a selection of 30 yields
				// 100 - 30 + 0 = 70.
				curValue = validateValue(slider.getMaximum()-slider.getSelection()+
						slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) { }
		});

		spinner = new Spinner(this, SWT.BORDER|SWT.SINGLE);
		spinner.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		spinner.setMinimum(rangeMin);
		spinner.setMaximum(rangeMax);
		spinner.setDigits(0);
		spinner.setSelection(rangeMin);
		spinner.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				// The spinner already shows this value, so only the slider is updated before
				// firing.
				curValue = validateValue(spinner.getSelection());
				slider.setSelection(slider.getMaximum()-curValue+
						slider.getMinimum());
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) { }
		});

		btnMax = new Button(this, SWT.PUSH);
		btnMax.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		btnMax.setText("100%");
		btnMax.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				// Every preset button follows the same sequence: save the old value, clamp, move
				// both widgets, then fire the event.
				curValue = validateValue(rangeMax);
				slider.setSelection(slider.getMaximum()-curValue+
						slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) { }
		});

		btnFivty = new Button(this, SWT.PUSH);
		btnFivty.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		btnFivty.setText("50%");
		btnFivty.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				// Scales rangeMax only, ignoring rangeMin, and then clamps. With a maximum of 255
				// this gives 127; with a range of 20..30 it gives 15, which is clamped up to 20.
				curValue = validateValue(rangeMax*50/100);
				slider.setSelection(slider.getMaximum()-curValue+
						slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) { }
		});

		btnOff = new Button(this, SWT.PUSH);
		btnOff.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		btnOff.setText("0%");
		btnOff.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				curValue = validateValue(rangeMin);
				slider.setSelection(slider.getMaximum()-curValue+
						slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) { }
		});

	}

	/**
	 * Same widget set as the default constructor, but with a caller-given title, range and number
	 * of spinner decimal places.
	 */
	public ValueControl(Composite parent, int style, String label, int min, int max, int digits) {
		super(parent, SWT.BORDER|style);

		setLayout(new GridLayout(1, false));

		rangeMin = min;
		rangeMax = max;
		// The starting value is the minimum, matching the spinner selection and the slider
		// selection of rangeMax set below.
		curValue = rangeMin;

		fonts = FontUtil.getInstance(getDisplay());

		header = new Label(this, SWT.NONE);
		header.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
		header.setFont(fonts.get("Arial12Bold"));
		header.setText(label);

		slider = new Scale(this, SWT.VERTICAL);
		slider.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, true, 1, 1));
		slider.setMaximum(rangeMax);
		slider.setMinimum(rangeMin);
		slider.setPageIncrement(rangeMax / 10);
		slider.setSelection(rangeMax);
		slider.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				curValue = validateValue(slider.getMaximum()-slider.getSelection()+
														slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) { }
		});

		spinner = new Spinner(this, SWT.BORDER|SWT.SINGLE);
		spinner.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		spinner.setMinimum(rangeMin);
		spinner.setMaximum(rangeMax);
		spinner.setMinimum(rangeMin);
		// Digits only change how the spinner displays its integer: with 2 digits, the stored value
		// 1234 shows as 12.34, while curValue stays 1234.
		spinner.setDigits(digits);
		spinner.setSelection(rangeMin);
		spinner.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				curValue = validateValue(spinner.getSelection());
				slider.setSelection(slider.getMaximum()-curValue+
						slider.getMinimum());
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) { }
		});

		btnMax = new Button(this, SWT.PUSH);
		btnMax.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		btnMax.setText("100%");
		btnMax.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				curValue = validateValue(rangeMax);
				slider.setSelection(slider.getMaximum()-curValue+
						slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) { }
		});

		btnFivty = new Button(this, SWT.PUSH);
		btnFivty.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		btnFivty.setText("50%");
		btnFivty.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				// Integer arithmetic truncates, so a maximum of 99 gives 49.
				curValue = validateValue(rangeMax*50/100);
				slider.setSelection(slider.getMaximum()-curValue+
						slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) { }
		});

		btnOff = new Button(this, SWT.PUSH);
		btnOff.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		btnOff.setText("0%");
		btnOff.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				curValue = validateValue(rangeMin);
				slider.setSelection(slider.getMaximum()-curValue+
						slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) { }
		});

	}

	public void setText(String text) {
		header.setText(text);
	}

	/**
	 * Neither clamps the value nor fires PROP_VALUE, so this is for setting the value
	 * programmatically without notifying listeners.
	 */
	public void setValue(int value) {
		curValue = value;
    // Uses the same inverted mapping as the listeners, so the slider stays consistent with the
    // spinner.
    slider.setSelection(slider.getMaximum()-curValue+
    								slider.getMinimum());
		spinner.setSelection(curValue);
	}

	public int getValue() {
		return curValue;
	}

	@Focus
	public void onFocus() {
		spinner.setFocus();

	}

	/**
	 * Clamps into the current range: with a range of 0..100, -5 becomes 0, 150 becomes 100, and 40
	 * is returned unchanged.
	 */
	private int validateValue(int value) {
		if(value < rangeMin)
			return rangeMin;
		else if(value > rangeMax)
			return rangeMax;
		else
			return value;
	}

	public int getRangeMin() {
		return rangeMin;
	}

	public void setRangeMin(int rangeMin) {
		// The widget bounds are changed first so that the re-clamped value below fits them. The
		// slider is then repositioned because its inverted mapping depends on the minimum.
		this.rangeMin = rangeMin;
		slider.setMinimum(this.rangeMin);
		spinner.setMinimum(this.rangeMin);
		// Goes through setValue, so narrowing the range moves curValue silently, with no
		// PROP_VALUE event.
		setValue(validateValue(curValue));
		layout();
	}

	public int getRangeMax() {
		return rangeMax;
	}

	public void setRangeMax(int rangeMax) {
		this.rangeMax = rangeMax;
		slider.setMaximum(this.rangeMax);
		// Keeps the page step at a tenth of the new maximum, as the constructors do.
		slider.setPageIncrement(this.rangeMax / 10);
		spinner.setMaximum(this.rangeMax);
		// Re-clamps the current value: if the value is 80 and the maximum drops to 50, the value
		// becomes 50.
		setValue(validateValue(curValue));
		layout();
	}

	/**
	 * Affects only how the spinner displays its value; the range and curValue are unchanged.
	 */
	public void setDigits(int digits) {
		spinner.setDigits(digits);
	}

}
