/*
 * Shows four radio buttons and keeps the int value, from STATE_0 to STATE_3, in step with
 * whichever button is selected. A user click goes through the shared selRadio listener, which
 * stores the new value and fires a PROP_VALUE property change. A call to setValue checks the range
 * and pushes the value to the buttons through updateState, and it fires no event. The buttons get
 * no text here.
 */
package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class Buttons4Radio extends PropertyComp {

	public static final String PROP_VALUE = "Value changed"; //$NON-NLS-1$
	
	public static final int STATE_0 = 0;
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	
	private Button btnState0;
	private Button btnState1;
	private Button btnState2;
	private Button btnState3;
	
	/**
	 * Starts at STATE_0, so the updateState call in the constructor selects the first button.
	 */
	private int value = 0;
	
	public Buttons4Radio(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		
		btnState0 = new Button(this, SWT.RADIO);
		btnState0.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		btnState0.addSelectionListener(selRadio);
		btnState1 = new Button(this, SWT.RADIO);
		btnState1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		btnState1.addSelectionListener(selRadio);
		btnState2 = new Button(this, SWT.RADIO);
		btnState2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		btnState2.addSelectionListener(selRadio);
		btnState3 = new Button(this, SWT.RADIO);
		btnState3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		btnState3.addSelectionListener(selRadio);

		updateState();
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor adds it to each button.
	 */
	private SelectionListener selRadio = new SelectionListener() {

		@Override
		public void widgetSelected(SelectionEvent e) {
			// SWT sends a selection event to the button losing its selection as well as to the one
			// gaining it. Checking getSelection skips the losing one, so each click fires only one
			// change.
			if ((e.getSource() instanceof Button) && ((Button) e.getSource()).getSelection()) {
				// Reads the state of all four buttons rather than only the source. The first
				// selected button in order 0 to 3 decides the value.
				if (btnState0.getSelection())
					value = STATE_0;
				else if (btnState1.getSelection())
					value = STATE_1;
				else if (btnState2.getSelection())
					value = STATE_2;
				else if (btnState3.getSelection())
					value = STATE_3;
				// The old value is passed as null. The new int is boxed to an Integer.
				firePropertyChange(PROP_VALUE, null, value);
			}
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
		}
	};

	/**
	 * A value outside 0 to 3 matches no case and leaves the buttons as they are.
	 */
	private void updateState() {
		switch (value) {
		case STATE_0:
			btnState0.setSelection(true);
			btnState1.setSelection(false);
			btnState2.setSelection(false);
			btnState3.setSelection(false);
			break;
		case STATE_1:
			btnState0.setSelection(false);
			btnState1.setSelection(true);
			btnState2.setSelection(false);
			btnState3.setSelection(false);
			break;
		case STATE_2:
			btnState0.setSelection(false);
			btnState1.setSelection(false);
			btnState2.setSelection(true);
			btnState3.setSelection(false);
			break;
		case STATE_3:
			btnState0.setSelection(false);
			btnState1.setSelection(false);
			btnState2.setSelection(false);
			btnState3.setSelection(true);
			break;
		}
		
	}
	
	/**
	 * Public setter for internal values.
	 * @param value Integer values from 0 to 3, conforming to {@link #STATE_0},
	 * {@link #STATE_1}, {@link #STATE_2} and {@link #STATE_3}.
	 * @return <code>true</code>, if correct input and only then it will update the control.
	 */
	public boolean setValue(int value) {
		// Out-of-range input, for example 4, returns false and keeps the previous value. A valid
		// value updates the buttons but fires no PROP_VALUE event.
		switch (value) {
		case STATE_0:
			this.value = STATE_0;
			updateState();
			return true;
		case STATE_1:
			this.value = STATE_1;
			updateState();
			return true;
		case STATE_2:
			this.value = STATE_2;
			updateState();
			return true;
		case STATE_3:
			this.value = STATE_3;
			updateState();
			return true;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Public getter.
	 * @return Values {@link #STATE_0}, {@link #STATE_1}, {@link #STATE_2} or {@link #STATE_3},
	 * depending on the selected Radio button. Default is {@link #STATE_0}.
	 */
	public int getValue() {
		return value;
	}

}
