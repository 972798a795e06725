/*
 * A bordered vertical composite lets the user edit one integer: a header label sits above an
 * inverted vertical Scale, then a Spinner, then three preset buttons. Every widget handler does
 * the same steps in the same order. It saves the previous value in oldValue, clamps the new one
 * through validateValue, pushes it into the other widgets and then fires PROP_VALUE with the old
 * and new values through the inherited property-change support. The slider stores the mirrored
 * position max - value + min, while the spinner stores the value itself. setValue and the range
 * setters update the widgets without firing any event.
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

public class ValueControlSpecial extends PropertyComp {
	
	public static final String PROP_VALUE = "Value Changed";
	
	private Label header;
	private Scale slider;
	private Spinner spinner;
	private Button btnOff;
	private Button btnSpecial;
	private Button btnMax;
	
	/**
	 * These bounds are copied into both widgets, and validateValue clamps to them; setRangeMin and
	 * setRangeMax keep the fields and the widgets in step.
	 */
	private int rangeMin = 0;
	private int rangeMax = 1;
	/**
	 * curValue is the unmirrored value reported to listeners; oldValue is only set at the start of
	 * each handler, to supply the old side of the change event.
	 */
	private int curValue = 0;
	private int oldValue = 0;
	
	/**
	 * This is the target of the "Test Value" button, which only the second constructor creates;
	 * the first constructor's middle button computes half of rangeMax instead.
	 */
	private int specialTestValue = 0;
	
	private FontUtil fonts;

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public ValueControlSpecial(Composite parent, int style) {
		// SWT.BORDER is always added to the caller's style bits.
		super(parent, SWT.BORDER | style);
		setLayout(new GridLayout(1, false));
		
		fonts = FontUtil.getInstance(getDisplay());
		
		header = new Label(this, 0);
		header.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
		header.setFont(fonts.get("Arial12Bold"));
		
		// the vertical scale is inverted: top is the maximum value
		slider = new Scale(this, SWT.VERTICAL);
		slider.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, true, 1, 1));
		slider.setMinimum(rangeMin);
		slider.setMaximum(rangeMax);
		// The page step is a tenth of rangeMax by integer division, so a max of 1000 gives 100 and
		// the default max of 1 gives 0.
		slider.setPageIncrement(rangeMax / 10);
		// Selecting rangeMax on the mirrored scale stands for the value rangeMin (max - max +
		// min), which matches the curValue set just below.
		slider.setSelection(rangeMax);
		curValue = rangeMin;
		
		slider.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				// The mirrored slider position is turned back into a value: with min 0, max 100
				// and the thumb at selection 30, the value is 100 - 30 + 0 = 70.
				curValue = validateValue((slider.getMaximum()-slider.getSelection())+slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		spinner = new Spinner(this, SWT.SINGLE | SWT.BORDER);
		spinner.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		spinner.setMinimum(rangeMin);
		spinner.setMaximum(rangeMax);
		spinner.setDigits(0);
		spinner.setSelection(rangeMin);
		
		spinner.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				curValue = validateValue(spinner.getSelection());
				// The spinner value is mirrored onto the slider: the value 70 with min 0 and max
				// 100 gives selection 30.
				slider.setSelection((slider.getMaximum()-curValue)+slider.getMinimum());
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		btnMax = new Button(this, SWT.PUSH);
		btnMax.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		btnMax.setText("100%");
		btnMax.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				curValue = validateValue(rangeMax);
				slider.setSelection((slider.getMaximum()-curValue)+slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		btnSpecial = new Button(this, SWT.PUSH);
		btnSpecial.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		btnSpecial.setText("50%");
		btnSpecial.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				// The middle preset is half of rangeMax, not half of the span from rangeMin, so
				// min 10 and max 30 give 15. Odd maxima round down: 255 gives 127.
				curValue = validateValue((rangeMax*50)/100);
				slider.setSelection((slider.getMaximum()-curValue)+slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		btnOff = new Button(this, SWT.PUSH);
		btnOff.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		btnOff.setText("0%");
		btnOff.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				curValue = validateValue(rangeMin);
				slider.setSelection((slider.getMaximum()-curValue)+slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}
	
	/**
	 * Create the composite (set values).
	 * @param parent
	 * @param style
	 */
	public ValueControlSpecial(Composite parent, int style, String label, int min, int max, int digits, int testValue) {
		super(parent, SWT.BORDER | style);
		setLayout(new GridLayout(1, false));
		
		// The ranges must be stored before any widget is built, because every widget setup below
		// reads rangeMin and rangeMax.
		rangeMin = min;
		rangeMax = max;
		specialTestValue = testValue;
		
		fonts = FontUtil.getInstance(getDisplay());
		
		header = new Label(this, 0);
		header.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
		header.setFont(fonts.get("Arial12Bold"));
		// The header text comes from the argument here; setText can replace it later.
		header.setText(label);
		
		slider = new Scale(this, SWT.VERTICAL);
		slider.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, true, 1, 1));
		slider.setMinimum(rangeMin);
		slider.setMaximum(rangeMax);
		slider.setMinimum(rangeMin);
		slider.setPageIncrement(rangeMax / 10);
		slider.setSelection(rangeMax);
		curValue = rangeMin;
		
		slider.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				curValue = validateValue((slider.getMaximum()-slider.getSelection())+slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		spinner = new Spinner(this, SWT.SINGLE | SWT.BORDER);
		spinner.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		spinner.setMinimum(rangeMin);
		spinner.setMaximum(rangeMax);
		spinner.setMinimum(rangeMin);
		spinner.setDigits(0);
		spinner.setSelection(rangeMin);
		
		spinner.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				curValue = validateValue(spinner.getSelection());
				slider.setSelection((slider.getMaximum()-curValue)+slider.getMinimum());
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		btnMax = new Button(this, SWT.PUSH);
		btnMax.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		btnMax.setText("100%");
		btnMax.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				curValue = validateValue(rangeMax);
				slider.setSelection((slider.getMaximum()-curValue)+slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		btnSpecial = new Button(this, SWT.PUSH);
		btnSpecial.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		btnSpecial.setText("Test Value");
		btnSpecial.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				// The caller's test value is clamped into the range, so a testValue outside
				// min..max lands on the nearest bound.
				curValue = validateValue(specialTestValue);
				slider.setSelection((slider.getMaximum()-curValue)+slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		btnOff = new Button(this, SWT.PUSH);
		btnOff.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		btnOff.setText("0%");
		btnOff.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldValue = curValue;
				curValue = validateValue(rangeMin);
				slider.setSelection((slider.getMaximum()-curValue)+slider.getMinimum());
				spinner.setSelection(curValue);
				firePropertyChange(PROP_VALUE, oldValue, curValue);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}
	
	public void setText(String text) {
		header.setText(text);
	}
	
	/**
	 * The value is set without validateValue and without firing PROP_VALUE, so listeners only hear
	 * about edits made through the widgets. Both widgets are updated, and the slider gets the
	 * mirrored position.
	 */
	public void setValue(int value) {
		this.curValue = value;
		this.slider.setSelection((slider.getMaximum()-curValue)+slider.getMinimum());
		this.spinner.setSelection(curValue);
	}
	
	public int getValue() {
		return curValue;
	}
	
	@Focus
	public void onFocus() {
		// The spinner takes focus when the part is activated through the e4 @Focus hook.
		spinner.setFocus();
	}
	
	/**
	 * The value is clamped into [rangeMin, rangeMax]: with a range of 0..100, -5 becomes 0 and 120
	 * becomes 100.
	 */
	private int validateValue(int value) {
		if(value < rangeMin) return rangeMin;
		if(value > rangeMax) return rangeMax;
		return value;
	}
	
	public int getRangeMin() {
		return rangeMin;
	}
	
	/**
	 * The slider position is recomputed because the mirrored position depends on the minimum;
	 * curValue itself is not re-clamped to the new bound.
	 */
	public void setRangeMin(int rangeMin) {
		this.rangeMin = rangeMin;
		this.slider.setMinimum(this.rangeMin);
		this.spinner.setMinimum(this.rangeMin);
		this.slider.setSelection((slider.getMaximum()-curValue)+slider.getMinimum());
		layout();
	}
	
	public int getRangeMax() {
		return rangeMax;
	}
	
	/**
	 * The mirrored position depends on the maximum, so it is recomputed here: with min 0, max 100
	 * and value 40 the thumb sits at 60, and after setRangeMax(200) it sits at 160.
	 */
	public void setRangeMax(int rangeMax) {
		this.rangeMax = rangeMax;
		this.slider.setMaximum(this.rangeMax);
		this.slider.setPageIncrement(this.rangeMax / 10);
		this.spinner.setMaximum(this.rangeMax);
		this.slider.setSelection((slider.getMaximum()-curValue)+slider.getMinimum());
		layout();
	}
}
