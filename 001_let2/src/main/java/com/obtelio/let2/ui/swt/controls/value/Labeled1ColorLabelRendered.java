/*
 * Shows the same caption and ColorLabel pair, nested inside an inner composite whose background
 * can be set separately. The outer composite has a single column holding that inner composite,
 * which fills it. The inner composite holds the caption and the ColorLabel in two columns. A
 * height hint of 25 pixels is set on the inner composite and on both children so the row keeps
 * that height, and value reads and writes go straight to the ColorLabel.
 */
package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class Labeled1ColorLabelRendered extends PropertyComp {
	
	/**
	 * Inner container and parent of both child widgets, so its background shows behind them.
	 */
	private Composite compMain;
	private Label lblValName;
	private ColorLabel lblValInput1;
	
	public Labeled1ColorLabelRendered(Composite parent, int style, String name, boolean isStatusInverted) {
		super(parent, style);
		setLayout(new GridLayout(1, true));

		
		compMain = new Composite(this, SWT.NONE);
		// Fills and grabs space in both directions, so the inner composite takes the whole area
		// given to this control.
		compMain.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		((GridData)compMain.getLayoutData()).heightHint = 25;
		compMain.setLayout(new GridLayout(2, false));
		
		lblValName = new Label(compMain, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		((GridData)lblValName.getLayoutData()).heightHint = 25;
		lblValName.setText(name);
		
		lblValInput1 = new ColorLabel(compMain, 0, isStatusInverted);
		lblValInput1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		((GridData)lblValInput1.getLayoutData()).heightHint = 25;
	}
	
	/**
	 * Same as the other constructor, except that isWritable is passed on to the ColorLabel.
	 */
	public Labeled1ColorLabelRendered(Composite parent, int style, String name, boolean isStatusInverted, boolean isWritable) {
		super(parent, style);
		setLayout(new GridLayout(1, true));
		
		compMain = new Composite(this, SWT.NONE);
		compMain.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		((GridData)compMain.getLayoutData()).heightHint = 25;
		compMain.setLayout(new GridLayout(2, false));
		
		lblValName = new Label(compMain, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		((GridData)lblValName.getLayoutData()).heightHint = 25;
		lblValName.setText(name);
		
		lblValInput1 = new ColorLabel(compMain, 0, isStatusInverted, isWritable);
		lblValInput1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		((GridData)lblValInput1.getLayoutData()).heightHint = 25;
	}
	
	/**
	 * Changes only the inner composite's background; the outer composite and the child widgets
	 * keep their own colors.
	 */
	public void test(Color c) {
		compMain.setBackground(c);
	}
	
	public void setValName(String name) {
		lblValName.setText(name);
	}
	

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
