package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Text field holding a long clamped to rangeMin..rangeMax, with no decimal places.
 */
public class LabeledLongText extends PropertyComp {
	
	// Support for property change events 	
	public static final String PROP_VALUE = "Value changed";

	//Edit fields
	private Label lblValName;
	private Text txtValInput;
	
	private long rangeMin = 0;
	private long rangeMax = 1;
	
	private long value = 0;

	/**
	 * Create a composite object with label and long text input 
	 *
	 * @param parent : parent composite
	 * @param style : additional style parameter
	 * @param name : name of the val control
	 * @param min : min value of the input
	 * @param max : max value of the input
	 * @param isWritable : is user able to input value or not
	 */
	public LabeledLongText(Composite parent, int style, String name, long min, long max, boolean isWritable) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		
		this.rangeMin = min;
		this.rangeMax = max;		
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
		
		// The text is set before the listener is added, so construction fires no event.
		value = validateValue(value);
		txtValInput.setText(Long.toString(value));
		
		txtValInput.addModifyListener(new ModifyListener() {			
			@Override
			public void modifyText(ModifyEvent e) {
				// Long.parseLong rejects fractions, commas, a lone "-" and numbers outside the
				// long range. Those edits are dropped with no event and the value is unchanged, so
				// an oversized entry is not clamped to max.
				if(!txtValInput.getText().isEmpty()){
					try{					
						long newValue = Long.parseLong(txtValInput.getText());
						value = validateValue(newValue);	
						firePropertyChange(PROP_VALUE, null, value);						
					} catch(Exception ex){
						//TODO : Exception can be logged here
					}
				}
			}
		});
	}
	
	/**
	 * Empty LabeledLongText constructor
	 *
	 * @param parent : parent composite
	 * @param style : additional style parameter	 
	 */
	public LabeledLongText(Composite parent, int style) {
		// Defaults: range 0 to 1, value 0, editable field.
		super(parent, style);
		setLayout(new GridLayout(2, false));

		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));
		lblValName.setText("N/A");

		// Input field
		txtValInput = new Text(this, SWT.BORDER);
		txtValInput.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));	
		
		value = validateValue(value);
		txtValInput.setText(Long.toString(value));		
		txtValInput.addModifyListener(new ModifyListener() {			
			@Override
			public void modifyText(ModifyEvent e) {
				if(!txtValInput.getText().isEmpty()){
					try{					
						long newValue = Long.parseLong(txtValInput.getText());
						value = validateValue(newValue);		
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
	 * Sets the min/max values into the val control and clamps the current value to them
	 *
	 * @param rangeMin : min value
	 * @param rangeMax : max value
	 */	
	public void setRange(long rangeMin, long rangeMax) {
		this.rangeMax = rangeMax;
		this.rangeMin = rangeMin;

		// There is no check that min <= max. With min 5 and max 2 the value ends at 2.
		if (value < this.rangeMin) {
			value = this.rangeMin;
		}
		if (value > this.rangeMax) {
			value = this.rangeMax;
		}		

		// setText sends a modify event, so the listener re-parses this text and fires PROP_VALUE.
		// setValue does the same.
		txtValInput.setText(Long.toString(value));								
		layout();
	}
	
	/**
	 * Checks if the valueIn falls in limits
	 *
	 * @param valueIn : new value to check
	 */	
	private long validateValue(long valueIn) {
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
	public void setValue(long value) {
		this.value = validateValue(value);							
		txtValInput.setText(Long.toString(this.value));
	}
	
	public long getValue() {
		return value;
	}

}
