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
 * Name label followed by three integer spinners that share one range and digit count. Changes made
 * in any spinner are reported as PROP_VALUE.
 */
public class Labeled3Spinners extends PropertyComp {
	
	public final static String PROP_VALUE = "Value changed";
	
	public final static int VAL_1 = 0;
	public final static int VAL_2 = 1;
	public final static int VAL_3 = 2;
	
	private Label lblHeader0	= null;													//Empty label for padding
	private Label lblHeader1	= null;													//Header over first input
	private Label lblHeader2	= null;													//Header over second input
	private Label lblHeader3	= null;													//Header over third input

	private Label lblValName;															//Name label of the value
	private Spinner spinValInput1;														//Value input of first dataset
	private Spinner spinValInput2;														//Value input of second dataset
	private Spinner spinValInput3;														//Value input of third dataset

	private int rangeMin		= 0;													//Range minimal value
	private int rangeMax		= 1;													//Range maximal value
	/**
	 * Raw spinner integers, indexed by VAL_1 to VAL_3. With 1 digit, a stored 25 is shown as 2.5.
	 */
	private int[] value			= new int[3];											//Currently selected values

		
	/**
	 * @param parent
	 * @param style
	 */
	public Labeled3Spinners(Composite parent, int style, String name, int min, int max, int digits, boolean isWritable) {
		
		// Grid has four columns: name and three spinners. A header row added by setHeader fills
		// the same four cells.
		super(parent, style);
		
		//Create layout
		this.setLayout(new GridLayout(4, false));
		
		//Create graphical components
		for (int i = 0; i < value.length; i++) { 										//Create default values for all possible values
			
			// Matches the rangeMin selection given to all spinners below, so getValue agrees with
			// the display before any input.
			value[i] = min;
		}
		rangeMin = min;
		rangeMax = max;
		
		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblValName.setText(name);
		
		if (isWritable) {

			spinValInput1 = new Spinner(this, SWT.SINGLE | SWT.BORDER);
			
		}else{
			
			spinValInput1 = new Spinner(this, SWT.READ_ONLY | SWT.SINGLE | SWT.BORDER);
		}
		spinValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		spinValInput1.setMinimum(rangeMin);
		spinValInput1.setMaximum(rangeMax);
		spinValInput1.setMinimum(rangeMin);
		spinValInput1.setDigits(digits);
		spinValInput1.setSelection(rangeMin);
		spinValInput1.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
												
				// Stored before firing, so listeners that call getValue already see the new entry.
				value[0] = spinValInput1.getSelection();
				// Old value is null. New value is the internal array itself, the same one getValue
				// returns.
				firePropertyChange(PROP_VALUE, null, value);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});

		if (isWritable) {
			
			spinValInput2 = new Spinner(this, SWT.SINGLE | SWT.BORDER);
			
		}else{
			
			spinValInput2 = new Spinner(this, SWT.READ_ONLY | SWT.SINGLE | SWT.BORDER);
		}
		spinValInput2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		spinValInput2.setMinimum(rangeMin);
		spinValInput2.setMaximum(rangeMax);
		spinValInput2.setMinimum(rangeMin);
		spinValInput2.setDigits(digits);
		spinValInput2.setSelection(rangeMin);
		spinValInput2.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
								
				value[1] = spinValInput2.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});

		if (isWritable) {
			
			spinValInput3 = new Spinner(this, SWT.SINGLE | SWT.BORDER);
			
		}else{
			
			spinValInput3 = new Spinner(this, SWT.READ_ONLY | SWT.SINGLE | SWT.BORDER);
		}
		spinValInput3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		spinValInput3.setMinimum(rangeMin);
		spinValInput3.setMaximum(rangeMax);
		spinValInput3.setMinimum(rangeMin);
		spinValInput3.setDigits(digits);
		spinValInput3.setSelection(rangeMin);
		spinValInput3.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
								
				value[2] = spinValInput3.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
	}
	
	/**
	 * @param parent
	 * @param style
	 */
	public Labeled3Spinners(Composite parent, int style) {
		
		super(parent, style);
		
		//Create layout
		this.setLayout(new GridLayout(4, false));
		
		//Create graphical components
		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblValName.setText("N/A");
		
		spinValInput1 = new Spinner(this, SWT.SINGLE | SWT.BORDER);
		spinValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		spinValInput1.setMinimum(rangeMin);
		spinValInput1.setMaximum(rangeMax);
		spinValInput1.setDigits(0);
		spinValInput1.setSelection(rangeMin);
		spinValInput1.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				value[0] = spinValInput1.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		spinValInput2 = new Spinner(this, SWT.SINGLE | SWT.BORDER);
		spinValInput2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		spinValInput2.setMinimum(rangeMin);
		spinValInput2.setMaximum(rangeMax);
		spinValInput2.setDigits(0);
		spinValInput2.setSelection(rangeMin);
		spinValInput2.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				value[1] = spinValInput2.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		spinValInput3 = new Spinner(this, SWT.SINGLE | SWT.BORDER);
		spinValInput3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		spinValInput3.setMinimum(rangeMin);
		spinValInput3.setMaximum(rangeMax);
		spinValInput3.setDigits(0);
		spinValInput3.setSelection(rangeMin);
		spinValInput3.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				value[2] = spinValInput3.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
	}
	
	/**
	 * Sets value name of the first control<br></br>
	 * Width is not changed.
	 * 
	 * @param name	The new value name
	 */
	public void setValName(String name){
		
		lblValName.setText(name);
	}
	
	/**
	 * Sets the width of the name/header column.<br></br>
	 * Set -1 to reset to default.
	 * 
	 * @param width	The width of the column
	 */
	public void setWidth(int width){
		
		((GridData)lblValName.getLayoutData()).widthHint = width;
		// The padding cell above the name gets the same width so both rows stay aligned. It exists
		// only after setHeader.
		if(lblHeader0 != null)((GridData)lblHeader0.getLayoutData()).widthHint = width;
		this.layout();
	}
	
	/**
	 * Sets three header labels for the three input columns.<br>
	 * Call this method to create a header, do not call it if no header is needed.
	 * 
	 * @param val1	Header above left column
	 * @param val2	Header above middle column
	 * @param val3  Header above third column
	 */
	public void setHeader(String val1, String val2, String val3){
		
		// Labels are created only once. Later calls change only the three header texts.
		if (lblHeader0 == null && lblHeader1 == null && lblHeader2 == null && lblHeader3 == null){ 	//Create graphical components if not yet created
			
			lblHeader0	= new Label(this, SWT.NONE);
			lblHeader0.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			
			lblHeader1	= new Label(this, SWT.NONE);
			lblHeader1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
			
			lblHeader2	= new Label(this, SWT.NONE);
			lblHeader2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
			
			lblHeader3	= new Label(this, SWT.NONE);
			lblHeader3.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
			
			// GridLayout places children in their order. Moving each label above the name in turn
			// gives header0 to header3, then the name, so the headers form the first row.
			lblHeader0.moveAbove(lblValName);
			lblHeader1.moveAbove(lblValName);
			lblHeader2.moveAbove(lblValName);
			lblHeader3.moveAbove(lblValName);
			
			// The new children need a layout pass before they are shown.
			layout();
		}
		lblHeader1.setText(val1);
		lblHeader2.setText(val2);
		lblHeader3.setText(val3);
	}
		
	/**
	 * Sets the number of decimal digits of the spinners
	 * 
	 * @param digits	Number of decimal digits
	 */
	public void setDigits(int digits) {
		
		spinValInput1.setDigits(digits);
		spinValInput2.setDigits(digits);
		spinValInput3.setDigits(digits);
	}
	
	/**
	 * @param rangeMin
	 * @param rangeMax
	 */
	public void setRange(int rangeMin, int rangeMax) {
		
		this.rangeMax = rangeMax;
		this.rangeMin = rangeMin;
		
		// Minimum is set before and after the maximum so that a range moved above the old maximum
		// or below the old minimum is accepted. Spinner ignores a bound that crosses the other one.
		spinValInput1.setMinimum(this.rangeMin);
		spinValInput1.setMaximum(this.rangeMax);
		spinValInput1.setMinimum(this.rangeMin);
		// Clamps the stored value to the new bounds and reapplies it.
		value[0] = validateValue(value[0]);
		spinValInput1.setSelection(value[0]);
		
		spinValInput2.setMinimum(this.rangeMin);
		spinValInput2.setMaximum(this.rangeMax);
		spinValInput2.setMinimum(this.rangeMin);
		value[1] = validateValue(value[1]);
		spinValInput2.setSelection(value[1]);
		
		spinValInput3.setMinimum(this.rangeMin);
		spinValInput3.setMaximum(this.rangeMax);
		spinValInput3.setMinimum(this.rangeMin);
		value[2] = validateValue(value[2]);
		spinValInput3.setSelection(value[2]);
		
		layout();
	}

	/**
	 * Validates the given value according to the set range values.
	 * 
	 * @param valueIn	Input value
	 * @return			Verified value
	 */
	private int validateValue(int valueIn){
		
		// Clamps to the range. With range 0..100, 150 becomes 100 and -5 becomes 0.
		if(valueIn < rangeMin) return rangeMin;
		
		if(valueIn > rangeMax) return rangeMax;
		
		return valueIn;
	}
	
	/**
	 * @param num
	 * @param value
	 */
	public boolean setValue(int num, int value) {
		
		boolean result = false;
		
		// Any index other than VAL_1 to VAL_3 changes nothing and returns false.
		// Spinner.setSelection sends no selection event, so no PROP_VALUE is fired here.
		switch(num){
		
			case VAL_1:
				this.value[0] = validateValue(value);
				spinValInput1.setSelection(this.value[0]);
				result = true;
				break;

			case VAL_2:
				this.value[1] = validateValue(value);
				spinValInput2.setSelection(this.value[1]);
				result = true;
				break;
		
			case VAL_3:
				this.value[2] = validateValue(value);
				spinValInput3.setSelection(this.value[2]);
				result = true;
				break;
		}
		return result;
	}
	
	/**
	 * @param num
	 * @return Value on position
	 */
	public int getValue(int num) {
		
		// Returns -1 for an unknown index. This cannot be told apart from a stored -1 when the
		// range allows negatives.
		int result = -1;
		
		switch(num){
		
			case VAL_1:
				result = this.value[0];
				break;
				
			case VAL_2:
				result = this.value[1];
				break;
				
			case VAL_3:
				result = this.value[2];
				break;
		}
		
		return result;
	}
	
	/**
	 * Sets the values of all spinners
	 * 
	 * @param value	Array with one value per spinner
	 */
	public boolean setValue(int[] value) {
		
		// A null array throws NullPointerException. An array whose length is not three returns
		// false and nothing changes.
		if(value.length == this.value.length){		
			
			this.value[0] = validateValue(value[0]);
			spinValInput1.setSelection(this.value[0]);
			
			this.value[1] = validateValue(value[1]);
			spinValInput2.setSelection(this.value[1]);
			
			this.value[2] = validateValue(value[2]);
			spinValInput3.setSelection(this.value[2]);
			
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the current values of the spinners
	 * 
	 * @return	Array with one value per spinner
	 */
	public int[] getValue() {
		
		// Returns the internal array, not a copy. Writing into it changes the stored values
		// without moving the spinners.
		return this.value;
	}
	
}
