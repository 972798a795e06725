package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.util.data.value.ValueUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Text field holding a double, rounded to rangeDigits places and then clamped to
 * rangeMin..rangeMax. getValue returns the stored value, which can differ from the field text.
 */
public class LabeledDoubleText extends PropertyComp {
	
	// Support for property change events 	
	public static final String PROP_VALUE = "Value changed";

	//Edit fields
	private Label lblValName;
	private Text txtValInput;
	
	private double rangeMin = 0;
	private double rangeMax = 1;
	private int rangeDigits = 0;

	private double value = 0;	

	/**
	 * Create a composite object with label and double input value, read-only or editable
	 *
	 * @param parent : parent composite
	 * @param style : additional style parameter
	 * @param name : name of the val control
	 * @param min :  min value of the input
	 * @param max :  max value of the input
	 * @param digits : number of digits after comma
	 * @param isWritable : is user able to input value or not
	 */
	public LabeledDoubleText(Composite parent, int style, String name, double min, double max, int digits, boolean isWritable) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		
		this.rangeMin = min;
		this.rangeMax = max;		
		this.rangeDigits = digits;
		this.value = min;

		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));
		lblValName.setText(name);

		// Input field
		txtValInput = new Text(this, SWT.BORDER);
		if(isWritable){
			txtValInput.setEditable(true);	
		} else{
			txtValInput.setEditable(false);
		}
		txtValInput.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		// Rounded first, then clamped, so a bound is stored as given even if it has more places
		// than rangeDigits. The text is set before the listener is added, so construction fires no
		// event.
		value = ValueUtil.roundDouble(value, rangeDigits);		
		value = validateValue(value);
		txtValInput.setText(Double.toString(value));		
		txtValInput.addModifyListener(new ModifyListener() {			
			@Override
			public void modifyText(ModifyEvent e) {
				// Empty text keeps the previous value. A comma is read as a decimal point, so
				// "1,5" becomes 1.5. Unparsable text is dropped without an event. The field is not
				// rewritten, so a typed 7 with max 1 stays on screen while the value becomes 1.
				if(!txtValInput.getText().isEmpty()){
					try{					
						double newValue = Double.parseDouble(txtValInput.getText().replace(",", "."));
						value = ValueUtil.roundDouble(newValue, rangeDigits);
						value = validateValue(value);
						firePropertyChange(PROP_VALUE, null, value);						
					} catch(Exception ex){
						//TODO : Exception can be logged here
					}
				}
			}
		});
	}
	
	/**
	 * Empty LabeledDoubleText constructor
	 *
	 * @param parent : parent composite
	 * @param style : additional style parameter	 
	 */
	public LabeledDoubleText(Composite parent, int style) {
		// Defaults: range 0 to 1, 0 digits, editable field, value 0.
		super(parent, style);
		setLayout(new GridLayout(2, false));

		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));
		lblValName.setText("N/A");

		// Input field
		txtValInput = new Text(this, SWT.BORDER);
		txtValInput.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));	
		
		value = ValueUtil.roundDouble(value, rangeDigits);		
		value = validateValue(value);
		txtValInput.setText(Double.toString(value));		
		txtValInput.addModifyListener(new ModifyListener() {			
			@Override
			public void modifyText(ModifyEvent e) {
				if(!txtValInput.getText().isEmpty()){
					try{					
						double newValue = Double.parseDouble(txtValInput.getText().replace(",", "."));
						value = ValueUtil.roundDouble(newValue, rangeDigits);
						value = validateValue(value);
						firePropertyChange(PROP_VALUE, null, value);						
					} catch(Exception ex){
						//TODO : Exception can be logged here
					}
				}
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
		rangeDigits = digits;
		value = ValueUtil.roundDouble(value, rangeDigits);								
		txtValInput.setText(Double.toString(value));
	}	
	
	/**
	 * Sets the min/max values into the val control and clamps the current value to them
	 *
	 * @param rangeMin : min value
	 * @param rangeMax : max value
	 */	
	public void setRange(double rangeMin, double rangeMax) {
		// There is no check that min <= max. With min 5 and max 2 the value ends at 2, because the
		// max check runs last. The stored value is not re-rounded.
		this.rangeMax = rangeMax;
		this.rangeMin = rangeMin;

		if (value < this.rangeMin) {
			value = this.rangeMin;
		}
		if (value > this.rangeMax) {
			value = this.rangeMax;
		}		

		// SWT Text.setText sends a modify event, so the listener re-parses this text and fires
		// PROP_VALUE. setDigits and setValue do the same.
		txtValInput.setText(Double.toString(value));								
		layout();
	}
	
	/**
	 * Checks if the valueIn falls in limits
	 *
	 * @param valueIn : new value to check
	 */	
	private double validateValue(double valueIn) {
		// NaN compares false both ways and is returned unchanged. When min > max, anything below
		// min returns min.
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
	public void setValue(double value) {
		this.value = ValueUtil.roundDouble(value, rangeDigits);	
		this.value = validateValue(this.value);							
		txtValInput.setText(Double.toString(this.value));
	}
	
	public double getValue() {
		return value;
	}

}
