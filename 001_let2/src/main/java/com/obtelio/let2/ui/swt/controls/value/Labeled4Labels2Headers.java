package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Grid of five columns: a name cell followed by two value pairs (VAL_1_x and VAL_2_x). Header rows
 * are created only when first requested and placed above the value row by moving them earlier in
 * the child order, which GridLayout follows.
 */
public class Labeled4Labels2Headers extends PropertyComp {
	
	public static final int COLUMN_1 = 0;
	public static final int COLUMN_2 = 1;
	public static final int COLUMN_3 = 2;
	
	/**
	 * Index 2 is not used. setValue ignores it and getValue returns null for it, as for any other
	 * unlisted index.
	 */
	public static final int VAL_1_1 = 0;
	public static final int VAL_1_2 = 1;
	public static final int VAL_2_1 = 3;
	public static final int VAL_2_2 = 4;	

	// Header labels
	private Label lblHeaderF0 = null; 	//First header - title
	private Label lblHeaderF1 = null;	//First header - col1
	private Label lblHeaderF2 = null;	//First header - col2
	private Label lblHeaderS0 = null; 	//Second header - title
	private Label lblHeaderS1 = null;	//Second header - col1
	private Label lblHeaderS2 = null;	//Second header - col2
	private Label lblHeaderS3 = null;	//Second header - col3
	private Label lblHeaderS4 = null;	//Second header - col4 
	
	private Label lblValName;
	private Label lblValInput1;
	private Label lblValInput2;
	private Label lblValInput3;
	private Label lblValInput4;
	
	/**
	 * Create a composite object to display one name and four input values (populated from outside)
	 *
	 * @param parent : parent composite
	 * @param style : additional style parameter
	 * @param name : name of the val control
	 */
	public Labeled4Labels2Headers(Composite parent, int style, String name) {
		super(parent, style);
		// Five cells fill each row: the name plus four values, or F0 plus two 2-wide headers, or
		// S0 plus S1 to S4.
		setLayout(new GridLayout(5, false));
		
		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));
		lblValName.setText(name);		

		// INPUT FIELDS		
		lblValInput1 = new Label(this, SWT.BORDER | SWT.READ_ONLY);
		lblValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		
		lblValInput2 = new Label(this, SWT.BORDER | SWT.READ_ONLY);
		lblValInput2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		
		lblValInput3 = new Label(this, SWT.BORDER | SWT.READ_ONLY);
		lblValInput3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		
		lblValInput4 = new Label(this, SWT.BORDER | SWT.READ_ONLY);
		lblValInput4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));		
		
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
	 * @param column : to which column of the input
	 * @param width : width hint for labels
	 */	
	public void setWidth(int column, int width) {
		// COLUMN_2 sizes the first value of each pair and COLUMN_3 the second. Header labels are
		// sized only once created. Any other column changes nothing but still relayouts.
		switch(column){
			case COLUMN_1 :
				((GridData) lblValName.getLayoutData()).widthHint = width;
				if(lblHeaderF0 != null) ((GridData) lblHeaderF0.getLayoutData()).widthHint = width;
				if(lblHeaderS0 != null) ((GridData) lblHeaderS0.getLayoutData()).widthHint = width;
				break;
				
			case COLUMN_2 :
				((GridData) lblValInput1.getLayoutData()).widthHint = width;
				((GridData) lblValInput3.getLayoutData()).widthHint = width;
				if(lblHeaderF1 != null) ((GridData) lblHeaderF1.getLayoutData()).widthHint = width;
				if((lblHeaderS1 != null) && (lblHeaderS3 != null)){
					((GridData) lblHeaderS1.getLayoutData()).widthHint = width;
					((GridData) lblHeaderS3.getLayoutData()).widthHint = width;
				}
				break;
				
			case COLUMN_3 :
				((GridData) lblValInput2.getLayoutData()).widthHint = width;
				((GridData) lblValInput4.getLayoutData()).widthHint = width;
				if(lblHeaderF2 != null) ((GridData) lblHeaderF2.getLayoutData()).widthHint = width;
				if((lblHeaderS2 != null) && (lblHeaderS4 != null)){
					((GridData) lblHeaderS2.getLayoutData()).widthHint = width;
					((GridData) lblHeaderS4.getLayoutData()).widthHint = width;
				}				
				break;	
		}
		layout();
	}	
	
	/**
	 * Set the first header text into the label control
	 *
	 * @param val1 : first column
	 * @param val2 : second column
	 */	
	public void setFirstHeader(String val1, String val2) {
		//Check to see if already initialized
		if((lblHeaderF0 == null) && (lblHeaderF1 == null) && (lblHeaderF2 == null)){
			// Labels are created only on the first call; later calls just replace the captions. F0
			// never receives text and only holds column 1.
			lblHeaderF0 = new Label(this, SWT.NONE);
			lblHeaderF0.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
			lblHeaderF1 = new Label(this, SWT.NONE);
			// F1 spans inputs 1 and 2, F2 spans inputs 3 and 4.
			lblHeaderF1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 2, 1));
			lblHeaderF2 = new Label(this, SWT.NONE);
			lblHeaderF2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 2, 1));
			// Keeps this row above the second header, whichever header was added first.
			if(lblHeaderS0 != null){ //Has second header
				lblHeaderF0.moveAbove(lblHeaderS0);
				lblHeaderF1.moveAbove(lblHeaderS0);
				lblHeaderF2.moveAbove(lblHeaderS0);
			} else{
				lblHeaderF0.moveAbove(lblValName);
				lblHeaderF1.moveAbove(lblValName);
				lblHeaderF2.moveAbove(lblValName);
			}
			layout();
		}
		
		// SWT Label.setText throws IllegalArgumentException for null, so both captions must be
		// non-null.
		lblHeaderF1.setText(val1);
		lblHeaderF2.setText(val2);	
	}		
	
	/**
	 * Set the second header text into the label control
	 *
	 * @param val1 : first column
	 * @param val2 : second column
	 */	
	public void setSecondHeader(String val1, String val2) {
		//Check to see if already initialized
		if((lblHeaderS0 == null) && (lblHeaderS1 == null) && (lblHeaderS2 == null) && (lblHeaderS3 == null) && (lblHeaderS4 == null)){
			// Each moveAbove puts the label directly before the name, so the labels end up in the
			// order S0 to S4, after any first-header labels.
			lblHeaderS0 = new Label(this, SWT.NONE);
			lblHeaderS0.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
			
			lblHeaderS1 = new Label(this, SWT.NONE);
			lblHeaderS1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
			lblHeaderS2 = new Label(this, SWT.NONE);
			lblHeaderS2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
			
			lblHeaderS3 = new Label(this, SWT.NONE);
			lblHeaderS3.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
			lblHeaderS4 = new Label(this, SWT.NONE);
			lblHeaderS4.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
			
			lblHeaderS0.moveAbove(lblValName);
			lblHeaderS1.moveAbove(lblValName);
			lblHeaderS2.moveAbove(lblValName);
			
			lblHeaderS3.moveAbove(lblValName);
			lblHeaderS4.moveAbove(lblValName);
			
			layout();
		}
		
		// Both pairs get the same two captions: S1 and S3 show val1, S2 and S4 show val2.
		lblHeaderS1.setText(val1);
		lblHeaderS2.setText(val2);	
		
		lblHeaderS3.setText(val1);
		lblHeaderS4.setText(val2);	
	}		

	/**
	 * Sets the value into the label control
	 *
	 * @param num : which val to set (0,1,3,4)
	 * @param value : the new text
	 */	
	public void setValue(int num, String value) {
		switch(num){
			case VAL_1_1 : 
				lblValInput1.setText(value);
				break;
			case VAL_1_2 : 
				lblValInput2.setText(value);
				break;
			case VAL_2_1 : 
				lblValInput3.setText(value);
				break;
			case VAL_2_2 : 
				lblValInput4.setText(value);
				break;
			default :	
				break;
		}
	}
	
	/**
	 * Gets the value from the label control
	 *
	 * @param num : which val to get (0,1,3,4)
	 */	
	public String getValue(int num){
		switch(num){
			case VAL_1_1 : 
				return lblValInput1.getText();
			case VAL_1_2 : 
				return lblValInput2.getText();
			case VAL_2_1 : 
				return lblValInput3.getText();
			case VAL_2_2 : 
				return lblValInput4.getText();
			default :	
				return null;
		}
	}

}
