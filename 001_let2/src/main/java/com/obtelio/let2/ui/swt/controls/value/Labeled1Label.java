/*
 * Shows a caption beside a bordered label that displays a text value, with setters for the
 * caption, the caption width and the value.
 */
package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class Labeled1Label extends PropertyComp {
	
	
	private Label lblValName;
	private Label lblValInput;
	
	public Labeled1Label(Composite parent, int style, String name) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		
		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblValName.setText(name);
		
		// Fills and grabs spare width, so the value label takes the rest of the row.
		lblValInput = new Label(this, SWT.PUSH | SWT.BORDER);
		lblValInput.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}
	
	public void setValName(String name) {
		lblValName.setText(name);
	}
	
	/**
	 * Only sets the width hint and runs no layout, so the new width shows on the next layout of
	 * this composite.
	 */
	public void setWidth(int width) {
		((GridData)lblValName.getLayoutData()).widthHint = width;
	}
	
	/**
	 * Skips the update once the value label has been disposed, so calls made after the widget is
	 * gone do nothing.
	 */
	public void setValue(String value) {
		if (lblValInput != null && !lblValInput.isDisposed()) {
			lblValInput.setText(value);
		}
	}
	
	public String getValue() {
		return lblValInput.getText();
	}
}
