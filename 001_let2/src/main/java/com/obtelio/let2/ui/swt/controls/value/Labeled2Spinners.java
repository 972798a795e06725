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

/**
 * Name label followed by two integer spinners that share one range and digit count. Changes made
 * in either spinner are reported as PROP_VALUE.
 */
public class Labeled2Spinners extends PropertyComp {
	
	public final static String PROP_VALUE = "Value changed";
	
	public final static int VAL_1 = 0;
	public final static int VAL_2 = 1;
	
	private Label lblHeader0	= null;													//Empty label for padding
	private Label lblHeader1	= null;													//Header over first input
	private Label lblHeader2	= null;													//Header over second input

	private Label lblValName;															//Name label of the value
	private Spinner spinValInput1;														//Value input of first dataset
	private Spinner spinValInput2;														//Value input of second dataset

	private int rangeMin		= 0;													//Range minimal value
	private int rangeMax		= 1;													//Range maximal value
	/**
	 * Raw spinner integers, indexed by VAL_1 and VAL_2. With 2 digits, a stored 1234 is shown as
	 * 12.34.
	 */
	private int[] value			= new int[2];											//Currently selected values

		
	/**
	 * @param parent
	 * @param style
	 */
	public Labeled2Spinners(Composite parent, int style, String name, int min, int max, int digits, boolean isWritable) {
		
		// Grid has three columns: name, first spinner, second spinner. A header row added by
		// setHeader fills the same three cells.
		super(parent, style);
		
		//Create layout
		this.setLayout(new GridLayout(3, false));
		
		//Create graphical components
		for (int i = 0; i < value.length; i++) { 										//Create default values for all possible values
			
			// Matches the rangeMin selection given to both spinners below, so getValue agrees with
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
	}
	
	/**
	 * @param parent
	 * @param style
	 */
	public Labeled2Spinners(Composite parent, int style) {
		
		super(parent, style);
		
		//Create layout
		this.setLayout(new GridLayout(3, false));
		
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
	}
	
	
	public void setValName(String name){
		
		// Width hint follows the new text size and replaces any width set earlier by setWidth.
		lblValName.setText(name);
		((GridData) lblValName.getLayoutData()).widthHint = SWTFormatter.getStringSize(name);
		layout();
	}
	
	/***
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
	 * Sets two header labels for the two input columns.<br>
	 * Call this method to create a header, do not call it if no header is needed.
	 * 
	 * @param val1	Header above left column
	 * @param val2	Header above right column
	 */
	public void setHeader(String val1, String val2){
		
		// Labels are created only once. Later calls change only the header texts.
		if (lblHeader0 == null && lblHeader1 == null && lblHeader2 == null){ 							//Create graphical components if not yet created
			
			lblHeader0	= new Label(this, SWT.NONE);
			lblHeader0.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			
			lblHeader1	= new Label(this, SWT.NONE);
			lblHeader1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
			
			lblHeader2	= new Label(this, SWT.NONE);
			lblHeader2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
			
			// GridLayout places children in their order. Moving each label above the name in turn
			// gives header0, header1, header2, name, so the headers form the first row.
			lblHeader0.moveAbove(lblValName);
			lblHeader1.moveAbove(lblValName);
			lblHeader2.moveAbove(lblValName);
			
			layout();
		}
		lblHeader1.setText(val1);
		lblHeader2.setText(val2);
	}
	
	/**
	 * Sets the number of decimal digits of the spinners
	 * 
	 * @param digits	Number of decimal digits
	 */
	public void setDigits(int digits) {
		
		spinValInput1.setDigits(digits);
		spinValInput2.setDigits(digits);
	}
	
	/**
	 * @param rangeMin
	 * @param rangeMax
	 */
	public void setRange(int rangeMin, int rangeMax) {
		
		this.rangeMax = rangeMax;
		this.rangeMin = rangeMin;
		
		// Maximum is set first so that a range moved above the old maximum is accepted. Spinner
		// ignores a minimum above its current maximum, and a maximum not above its current
		// minimum, so the maximum is set again after the minimum.
		spinValInput1.setMaximum(this.rangeMax);
		spinValInput1.setMinimum(this.rangeMin);
		spinValInput1.setMaximum(this.rangeMax);
		// Clamps the stored value to the new range and reapplies it.
		value[0] = validateValue(value[0]);
		spinValInput1.setSelection(value[0]);
		
		spinValInput2.setMaximum(this.rangeMax);
		spinValInput2.setMinimum(this.rangeMin);
		spinValInput2.setMaximum(this.rangeMax);
		value[1] = validateValue(value[1]);
		spinValInput2.setSelection(value[1]);
		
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
		
		// Any index other than VAL_1 or VAL_2 changes nothing and returns false.
		// Spinner.setSelection sends no selection event, so no PROP_VALUE is fired here.
		switch(num){
		
			case VAL_1:
				this.value[0] = validateValue(value);
				spinValInput1.setSelection(this.value[0]);
				result = true;
				break;

			case VAL_2:
				this.value[num] = validateValue(value);
				spinValInput2.setSelection(this.value[1]);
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
		}
		
		return result;
	}
	
	/**
	 * Sets the values of all spinners
	 * 
	 * @param value	Array with one value per spinner
	 */
	public boolean setValue(int[] value) {
		
		// A null array throws NullPointerException. An array of any other length returns false and
		// nothing changes.
		if(value.length == this.value.length){
			
			this.value[0] = validateValue(value[0]);
			spinValInput1.setSelection(this.value[0]);
			
			this.value[1] = validateValue(value[1]);
			spinValInput2.setSelection(this.value[1]);
			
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
