/*
 * Shows a name label followed by a row of twelve value labels, and lets callers read and write
 * those labels either one at a time by index or all at once as a list. The constructor lays out
 * all thirteen labels in one grid row. The index constants map to the value labels in
 * left-to-right order, and setValues and getValues use the same order, so position 0 in a list is
 * the first label after the name.
 */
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

public class Labeled12Labels extends PropertyComp {
	
	/**
	 * Indices accepted by setValue and getValue: VAL_1 is 0 and VAL_12 is 11, matching the list
	 * positions used by setValues and getValues.
	 */
	public static final int VAL_1 = 0;
	public static final int VAL_2 = 1;
	public static final int VAL_3 = 2;
	public static final int VAL_4 = 3;
	public static final int VAL_5 = 4;
	public static final int VAL_6 = 5;
	public static final int VAL_7 = 6;
	public static final int VAL_8 = 7;
	public static final int VAL_9 = 8;
	public static final int VAL_10 = 9;
	public static final int VAL_11 = 10;
	public static final int VAL_12 = 11;
		
	
	/**
	 * Leftmost label holding the caption; its width hint is kept equal to the measured size of its
	 * text.
	 */
	private Label lblValName;
	
	
	/**
	 * Value labels in display order, one per grid column after the caption.
	 */
	private Label lblValInput1; 
	private Label lblValInput2;
	private Label lblValInput3;
	private Label lblValInput4;
	private Label lblValInput5;
	private Label lblValInput6;
	private Label lblValInput7; 
	private Label lblValInput8;
	private Label lblValInput9;
	private Label lblValInput10;
	private Label lblValInput11;
	private Label lblValInput12;
	
	
	
	public Labeled12Labels(Composite parent, int style, String name) {
		super(parent, style);
		// Thirteen columns of unequal width: one for the caption plus one for each of the twelve
		// value labels, so all of them fit in a single row.
		setLayout(new GridLayout(13, false));
		
		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		// The width hint set next comes from SWTFormatter.getStringSize for this caption text, so
		// the caption column is sized to its text rather than stretched.
		lblValName.setText(name);
		((GridData)lblValName.getLayoutData()).widthHint = SWTFormatter.getStringSize(name);

		lblValInput1 = new Label(this, SWT.PUSH);
		// Each value label fills its cell and grabs extra horizontal space, so leftover width is
		// shared among the twelve value columns rather than given to the caption.
		lblValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		lblValInput2 = new Label(this, SWT.PUSH);
		lblValInput2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		lblValInput3 = new Label(this, SWT.PUSH);
		lblValInput3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		lblValInput4 = new Label(this, SWT.PUSH);
		lblValInput4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		lblValInput5 = new Label(this, SWT.PUSH);
		lblValInput5.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		lblValInput6 = new Label(this, SWT.PUSH);
		lblValInput6.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	
		lblValInput7 = new Label(this, SWT.PUSH);
		lblValInput7.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));	
				
		lblValInput8 = new Label(this, SWT.PUSH);
		lblValInput8.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		lblValInput9 = new Label(this, SWT.PUSH);
		lblValInput9.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		lblValInput10 = new Label(this, SWT.PUSH);
		lblValInput10.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		lblValInput11 = new Label(this, SWT.PUSH);
		lblValInput11.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			
		lblValInput12 = new Label(this, SWT.PUSH);
		lblValInput12.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}
	
	/**
	 * Updates the caption, resizes its column to the new text and re-lays out the row so the new
	 * width takes effect at once.
	 */
	public void setValName(String name) {
		lblValName.setText(name);
		((GridData)lblValName.getLayoutData()).widthHint = SWTFormatter.getStringSize(name);
		this.layout();
	}
	
	/**
	 * Indices outside 0 to 11 match no case and are ignored without error.
	 */
	public void setValue(int num, String value) {
		switch(num) {
		case VAL_1: lblValInput1.setText(value); break;
		case VAL_2: lblValInput2.setText(value); break;
		case VAL_3: lblValInput3.setText(value); break;
		case VAL_4: lblValInput4.setText(value); break;
		case VAL_5: lblValInput5.setText(value); break;
		case VAL_6: lblValInput6.setText(value); break;
		case VAL_7: lblValInput7.setText(value); break;
		case VAL_8: lblValInput8.setText(value); break;
		case VAL_9: lblValInput9.setText(value); break;
		case VAL_10: lblValInput10.setText(value); break;
		case VAL_11: lblValInput11.setText(value); break;
		case VAL_12: lblValInput12.setText(value); break;
		}
	}
	
	/**
	 * Returns null for any index outside 0 to 11, so callers passing unchecked indices must handle
	 * null.
	 */
	public String getValue(int num) {
		switch(num) {
		case VAL_1: return lblValInput1.getText();
		case VAL_2: return lblValInput2.getText();
		case VAL_3: return lblValInput3.getText();
		case VAL_4: return lblValInput4.getText();
		case VAL_5: return lblValInput5.getText();
		case VAL_6: return lblValInput6.getText();
		case VAL_7: return lblValInput7.getText();
		case VAL_8: return lblValInput8.getText();
		case VAL_9: return lblValInput9.getText();
		case VAL_10: return lblValInput10.getText();
		case VAL_11: return lblValInput11.getText();
		case VAL_12: return lblValInput12.getText();
		}
		return null;
	}
	
	/**
	 * Only a list of at least twelve entries is applied; a shorter list leaves every label
	 * unchanged, and entries past index 11 are ignored. For example, a list of 14 strings sets the
	 * labels from entries 0 to 11.
	 */
	public void setValues(List<String> valList) {
		if(valList.size() >= 12) {
			lblValInput1.setText(valList.get(0));
			lblValInput2.setText(valList.get(1));
			lblValInput3.setText(valList.get(2));
			lblValInput4.setText(valList.get(3));
			lblValInput5.setText(valList.get(4));
			lblValInput6.setText(valList.get(5));
			lblValInput7.setText(valList.get(6));
			lblValInput8.setText(valList.get(7));
			lblValInput9.setText(valList.get(8));
			lblValInput10.setText(valList.get(9));
			lblValInput11.setText(valList.get(10));
			lblValInput12.setText(valList.get(11));
		}
	}
	
	/**
	 * Builds a new list of twelve texts on each call, in the same order setValues reads them, so
	 * the result can be passed straight back to setValues.
	 */
	public List<String> getValues() {
		List<String> valList = new ArrayList<String>();
		valList.add(lblValInput1.getText());
		valList.add(lblValInput2.getText());
		valList.add(lblValInput3.getText());
		valList.add(lblValInput4.getText());
		valList.add(lblValInput5.getText());
		valList.add(lblValInput6.getText());
		valList.add(lblValInput7.getText());
		valList.add(lblValInput8.getText());
		valList.add(lblValInput9.getText());
		valList.add(lblValInput10.getText());
		valList.add(lblValInput11.getText());
		valList.add(lblValInput12.getText());
		return valList;
	}
}
