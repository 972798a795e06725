/*
 * Panel with a header and one read-only combo for choosing a serial port name from a
 * caller-supplied list; it is the port-only counterpart of ConnectionSettingGUI. The constructor
 * preselects oldPort. Each user choice updates activePort and is reported through
 * firePropertyChange with PROP_CHANGE, PROP_ID_PORT and the new port string.
 */
package com.obtelio.let2.ui.swt.serialport.setting;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.controls.value.Header;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PortSettingGUI extends PropertyComp {

	
	public static final int PROP_ID_PORT = 0;
	public static final String PROP_CHANGE = "ConfigChanged";


	private Header lblHeader;
	
	// Serial Port GUI
	private Label lblPort;
	private Combo comPort;
	private List<String> iPortList;


	// active port
	private String activePort;
	

	/**
	 * oldPort and portList must be non-null. An oldPort missing from portList leaves the combo
	 * without a selection, and with duplicate names the last match is chosen.
	 */
	public PortSettingGUI(final Composite parent, final int style, final String header, final String oldPort, final List<String> portList) {
		super(parent, style);
		this.setLayout(new GridLayout(2, false));
		
		
		activePort = oldPort;
		
		
		

		// PORT HEADER
		lblHeader = new Header(this, SWT.NONE, header);
		lblHeader.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		lblHeader.setSize(200);
		
		
		
		// PORT
		lblPort = new Label(this, SWT.NONE);
		lblPort.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblPort.setText("Serial Port:");
		comPort = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		comPort.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.iPortList = portList;
		int idxType = -1;
		for (int i=0; i<iPortList.size(); i++) {
			comPort.add(iPortList.get(i), i);
			if (activePort.equals(iPortList.get(i)))
				idxType = i;
		}
		comPort.select(idxType);
		comPort.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Guards against -1 before indexing into the caller's list, which must still match
				// the combo items.
				if (comPort.getSelectionIndex() != -1) {
					activePort = iPortList.get(comPort.getSelectionIndex());
					firePropertyChange(PROP_CHANGE, PROP_ID_PORT, activePort);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

		});

		
	}
}
