/*
 * Shows a caption beside a read-only drop-down whose entries come from a list of ComboContainer
 * items, each giving a display string and an integer. The chosen entry's integer is cached in
 * value. A user selection updates it and fires PROP_VALUE, and setValue clamps an integer into the
 * range and selects the matching entry. Entry index i in the combo corresponds to index i in
 * inputList, which is what lets the listener and setValue translate between the two.
 */
package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.controls.util.ComboContainer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class Labeled1Combo extends PropertyComp {
	/**
	 * Property name used for change notifications when the user picks an entry.
	 */
	public static final String PROP_VALUE ="Value changed";
	
	private Label lblValName;
	private Combo comboValInput1;
	
	/**
	 * Own copy of the entries in combo order; later changes to the caller's list do not affect it.
	 */
	private List<ComboContainer> inputList = null;
	/**
	 * Inclusive bounds used by validateValue; they only clamp values given to setValue, not the
	 * entries in the list.
	 */
	private int rangeMin = 0;
	private int rangeMax = 1;
	/**
	 * Integer of the current entry, not its index.
	 */
	private int value = 0;
	
	

	public Labeled1Combo(Composite parent, int style, String name, List<ComboContainer> paramList , int min, int max) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		
		inputList = new ArrayList<ComboContainer>(paramList);
		
		rangeMin = min;
		rangeMax = max;
		
		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblValName.setText(name);
		
		comboValInput1 = new Combo(this, SWT.BORDER | SWT.DROP_DOWN| SWT.READ_ONLY);
		comboValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		if(inputList != null) {
			for(int i = 0; i < inputList.size(); i++) {
				// Inserting at index i keeps combo positions aligned with inputList positions.
				comboValInput1.add(inputList.get(i).getString(), i);
			}
			comboValInput1.select(0);
			// an empty list leaves nothing selected
			if(comboValInput1.getSelectionIndex() != -1) {
				value = inputList.get(comboValInput1.getSelectionIndex()).getInteger();
			}
		}
		
		// Only widgetSelected does work: it reads the new index, maps it to the entry's integer
		// and notifies listeners with null as the old value.
		comboValInput1.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				if(inputList != null && comboValInput1.getSelectionIndex() != -1) {
					value = inputList.get(comboValInput1.getSelectionIndex()).getInteger();	
					
					firePropertyChange(PROP_VALUE, null, value);
	
				}
					
				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}
	

	/**
	 * Builds the control with an "N/A" caption and no entries; inputList is still null here, so
	 * the combo stays empty and the listener does nothing.
	 */
	public Labeled1Combo(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		
		lblValName = new Label(this, SWT.NONE);
		lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblValName.setText("N/A");
		
		comboValInput1 = new Combo(this, SWT.BORDER | SWT.DROP_DOWN| SWT.READ_ONLY);
		comboValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		if(inputList != null) {
			for(int i = 0; i < inputList.size(); i++) {
				comboValInput1.add(inputList.get(i).getString(), i);
			}
			comboValInput1.select(0);
		}
		
		comboValInput1.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				if(inputList != null && comboValInput1.getSelectionIndex() != -1) {
					value = inputList.get(comboValInput1.getSelectionIndex()).getInteger();	
					
					firePropertyChange(PROP_VALUE, null, value);
	
				}
					
				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}
	
	public void setValName(String name) {
		lblValName.setText(name);
	}
	
	/**
	 * Fixes the caption column width and re-lays out so the change shows at once.
	 */
	public void setValNameWidth(int width) {
		((GridData)lblValName.getLayoutData()).widthHint = width;
		layout();
	}
	
	/**
	 * Only stores the bounds; the current value is not re-clamped.
	 */
	public void setRange(int rangeMin, int rangeMax) {
		this.rangeMax = rangeMax;
		this.rangeMin = rangeMin;
	}
	
	/**
	 * Clamps into [rangeMin, rangeMax]; with a range of 0 to 5, -2 gives 0, 9 gives 5 and 3 stays
	 * 3.
	 */
	private int validateValue(int valueIn) {
		if(valueIn < rangeMin)
			return rangeMin;
		else if(valueIn > rangeMax)
			return rangeMax;
		else 
			return valueIn;
	}

	/**
	 * Clamps first, then selects the entry whose integer equals the result. The loop has no break,
	 * so the last matching entry wins when integers repeat. If no entry matches, the combo keeps
	 * its old selection while value still changes. No event is fired here.
	 */
	public void setValue(int value) {
		this.value = validateValue(value);	
		
		if(inputList != null) {
			for(int i = 0; i < inputList.size(); i++) {
				if(inputList.get(i).getInteger() == this.value) {
					comboValInput1.select(i);
				}
			}
		}
		
	}

	public int getValue() {
		return value;
	}
}
