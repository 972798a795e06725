/*
 * Pairs a caption label with a ColorLabel in a two-column row and forwards value reads and writes
 * to that ColorLabel. Both constructors build the same layout; the second also passes isWritable
 * through to the ColorLabel. The boolean and integer values are held by the ColorLabel, so this
 * class stores no value of its own.
 */
package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class Labeled1ColorLabel extends PropertyComp {
	
	private Label lblValName;
	private ColorLabel lblValInput1;
	
	public Labeled1ColorLabel(Composite parent, int style, String name, boolean isStatusInverted) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		
		lblValName = new Label(this, SWT.NONE);
		// The caption grabs spare width, which pushes the right-aligned ColorLabel to the far edge
		// of the row.
		lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		lblValName.setText(name);
		
		// Style 0 is passed, and isStatusInverted is handed on unchanged.
		lblValInput1 = new ColorLabel(this, 0, isStatusInverted);
		lblValInput1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	}
	
	public Labeled1ColorLabel(Composite parent, int style, String name, boolean isStatusInverted, boolean isWritable) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		
		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		lblValName.setText(name);
		
		lblValInput1 = new ColorLabel(this, 0, isStatusInverted, isWritable);
		lblValInput1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	}
	
	public void setValName(String name) {
		lblValName.setText(name);
	}
	

	/**
	 * Overloaded on boolean and int; each setter and getter delegates straight to the ColorLabel.
	 */
	public void setValue(boolean isOK) {
		lblValInput1.setValue(isOK);
	}
	
	public boolean getValueBool() {
		return lblValInput1.getValueBool();
	}
	
	public void setValue(int status) {
		lblValInput1.setValue(status);
	}
	
	public int getValueInt() {
		return lblValInput1.getValueInt();
	}
}
