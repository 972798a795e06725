package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * Values are raw ints, and digits only moves the displayed decimal point. With digits 2, a
 * selection of 150 shows as 1.50 and getValue returns 150. Ranges use the same raw units.
 */
public class LabeledSpinner extends PropertyComp {
	
	// Support for property change events 	
	public static final String PROP_VALUE = "Value changed";

	//Edit fields
	private Label lblValName;
	private Spinner spinValInput;
	
	private int rangeMin = 0;
	private int rangeMax = 1;

	private int value = 0;

	/**
	 * Create a composite object with label and spinner input (allows arrows to process the value)
	 *
	 * @param parent : parent composite
	 * @param style : additional style parameter
	 * @param name : name of val
	 * @param min :  minimum value for spinner
	 * @param max :  maximum value for spinner
	 * @param digits: count of digits for spinner
	 * @param isWritable :  can the user change the value in the control
	 */
	public LabeledSpinner(Composite parent, int style, String name, int min, int max, int digits, boolean isWritable) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		
		this.rangeMin = min;
		this.rangeMax = max;		
		this.value = min;

		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));
		lblValName.setText(name);

		// Input field
		if(isWritable){
			spinValInput = new Spinner(this, SWT.SINGLE | SWT.BORDER);	
		} else{
			spinValInput = new Spinner(this, SWT.SINGLE | SWT.BORDER | SWT.READ_ONLY);
		}
		spinValInput.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		// The maximum is set before the minimum, so a range above the spinner's current one is
		// accepted, since SWT ignores a minimum above the current maximum. A new maximum below the
		// current minimum is likewise ignored.
		spinValInput.setMaximum(rangeMax);
		spinValInput.setMinimum(rangeMin);
		spinValInput.setDigits(digits);
		spinValInput.setSelection(rangeMin);

		spinValInput.addSelectionListener(new SelectionListener() {						
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The value follows the spinner only through selection events; setValue and
				// setRange set it directly.
				value = spinValInput.getSelection();		
				firePropertyChange(PROP_VALUE, null, value);
			}		
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}
	
	/**
	 * Empty LabeledSpinner constructor
	 *
	 * @param parent : parent composite
	 * @param style : additional style parameter	 
	 */
	public LabeledSpinner(Composite parent, int style) {
		// Defaults: range 0 to 1, no digits, editable.
		super(parent, style);
		setLayout(new GridLayout(2, false));

		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));
		lblValName.setText("N/A");

		// Input field
		spinValInput = new Spinner(this, SWT.SINGLE | SWT.BORDER);
		spinValInput.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		spinValInput.setMaximum(rangeMax);
		spinValInput.setMinimum(rangeMin);
		spinValInput.setDigits(0);
		spinValInput.setSelection(rangeMin);

		spinValInput.addSelectionListener(new SelectionListener() {						
			@Override
			public void widgetSelected(SelectionEvent e) {
				value = spinValInput.getSelection();		
				firePropertyChange(PROP_VALUE, null, value);
			}		
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});	
	}
	
	/**
	 * Set the label text into the label control
	 *
	 * @param name : name of the val control
	 */	
	public void setValName(String name) {
		lblValName.setText(name);
	}	
	
	/**
	 * Set the label width into the label control
	 *
	 * @param width : width hint for label
	 */	
	public void setWidth(int width) {
		((GridData) lblValName.getLayoutData()).widthHint = width;
		layout();
	}
	
	/**
	 * Sets the number of digits of the value
	 *
	 * @param digits : new digit count value
	 */	
	public void setDigits(int digits) {
		spinValInput.setDigits(digits);
	}	
	
	/**
	 * Sets the min/max values into the val control and clamps the current value to them
	 *
	 * @param rangeMin : min value
	 * @param rangeMax : max value
	 */	
	public void setRange(int rangeMin, int rangeMax) {
		this.rangeMax = rangeMax;
		this.rangeMin = rangeMin;

		// Max before min as in the constructor, then max again, so a range below the current one is also accepted.
		spinValInput.setMaximum(this.rangeMax);
		spinValInput.setMinimum(this.rangeMin);
		spinValInput.setMaximum(this.rangeMax);

		// There is no check that min <= max. With min 5 and max 2 the value ends at 2.
		if (value < this.rangeMin) {
			value = this.rangeMin;
		}
		if (value > this.rangeMax) {
			value = this.rangeMax;
		}		

		spinValInput.setSelection(value);								
		layout();
	}
	
	/**
	 * Checks if the valueIn falls in limits
	 *
	 * @param valueIn : new value to check
	 */	
	private int validateValue(int valueIn) {
		if (valueIn < rangeMin) {
			return rangeMin;
		}
		if (valueIn > rangeMax) {
			return rangeMax;
		}		
		return valueIn;
	}

	/**
	 * Sets the value into the input control
	 *
	 * @param value : new input value to set
	 */	
	public void setValue(int value) {
		// Clamped here as well as by the spinner, so value matches the shown selection.
		this.value = validateValue(value);							
		spinValInput.setSelection(this.value);
	}
	
	public int getValue() {
		return value;
	}

}
