package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.controls.util.SWTFormatter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Name label followed by three read-only text outputs, indexed by VAL_1 to VAL_3. Four grid
 * columns hold them in that order.
 */
public class Labeled3Labels extends PropertyComp {

	public final static int VAL_1 = 0;
	public final static int VAL_2 = 1;
	public final static int VAL_3 = 2;
	
	private Label lblValName;															//Name label of the value
	private Label lblValInput1;															//Value output of first dataset
	private Label lblValInput2;															//Value output of second dataset 
	private Label lblValInput3;															//Value output of third dataset	

	/**
	 * @param parent
	 * @param style
	 */
	public Labeled3Labels(Composite parent, int style, String name) {
				
		super(parent, style);
		
		//Create layout
		this.setLayout(new GridLayout(4, false));
		
		//Create graphical components
		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblValName.setText(name);

		((GridData)lblValName.getLayoutData()).widthHint = SWTFormatter.getStringSize(name);
		lblValInput1 = new Label(this, SWT.SHADOW_OUT);
		lblValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		lblValInput2 = new Label(this, SWT.SHADOW_OUT);
		lblValInput2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		lblValInput3 = new Label(this, SWT.SHADOW_OUT);
		lblValInput3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}

	/**
	 * Sets the value name
	 * 
	 * @param name	The new value name
	 */
	public void setValName(String name){
		
		lblValName.setText(name);
		((GridData)lblValName.getLayoutData()).widthHint = SWTFormatter.getStringSize(name);
		this.layout();
	}
	
	/**
	 * Updates one of the three value labels
	 * 
	 * @param num		Index of the value which should be changed
	 * @param value		The new value which should be set
	 */
	public void setValue(int num, String value) {
	
		// An unknown index is ignored without any signal.
		switch(num){
		
			case VAL_1:
				lblValInput1.setText(value);
				break;
			
			case VAL_2:
				lblValInput2.setText(value);
				break;
				
			case VAL_3:
				lblValInput3.setText(value);
				break;
		
		}
	}
		
	/**
	 * @param num
	 * @return Value on position
	 */
	public String getValue(int num) {
		
		// Null is returned for an unknown index. A valid index always yields the label text.
		String result = null;
		
		switch(num){
		
			case VAL_1:
				result = lblValInput1.getText();
				break;
				
			case VAL_2:
				result = lblValInput2.getText();
				break;
 				
			case VAL_3:
				result = lblValInput3.getText();
				break;			
		}
		return result;
	}

	/**
	 * Sets all labels from a String list
	 * 
	 * @param valList	List in the order value1,value2,...
	 */
	public void setValues(List<String> valList){
		
		// A list with fewer than three entries leaves all labels unchanged. Entries past the third
		// are ignored.
		if(valList.size() >= 3){
		
			lblValInput1.setText(valList.get(0));
			lblValInput2.setText(valList.get(1));
			lblValInput3.setText(valList.get(2));
		}
	}
	
	/**
	 * Returns all label values in the order value1,value2,...
	 * 
	 * @return String list which contains the label values
	 */
	public List<String> getValues(){

		// A new list is built on each call, so changing it does not affect the labels.
		List<String> valList = new ArrayList<>();
		
		valList.add(lblValInput1.getText());
		valList.add(lblValInput2.getText());
		valList.add(lblValInput3.getText());
		
		return valList;
	}
}
