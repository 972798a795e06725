/*
 * Panel that edits a serial port name together with baud rate, data bits, stop bits and parity,
 * and reports every user change through firePropertyChange under the key PROP_CHANGE. Everything
 * is built in the constructor. The value arrays are filled first, then a header and one label plus
 * read-only combo row per setting are laid out in a two-column grid, each combo preselected from
 * oldPort or oldPortConfig. A port choice is reported with PROP_ID_PORT and the port string. A
 * setting choice is written into activeConfig and reported with PROP_ID_PORT_CONFIG and the whole
 * configuration object. Unlike the dialog, no fallback selection is made when a current value is
 * missing from its list.
 */
package com.obtelio.let2.ui.swt.serialport.setting;

import com.obtelio.let2.hw.serialport.ISerialPortConfiguration;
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

public class ConnectionSettingGUI extends PropertyComp {

	
	/**
	 * Passed to firePropertyChange to tell listeners whether the value is a port name (String) or
	 * the configuration object.
	 */
	public static final int PROP_ID_PORT = 0;
	public static final int PROP_ID_PORT_CONFIG = 1;
	public static final String PROP_CHANGE = "ConfigChanged";


	private Header lblHeader;
	
	// Serial Port GUI
	private Label lblPort;
	private Combo comPort;
	/**
	 * Holds the caller's list reference so a combo index can be mapped back to the port string;
	 * the list must not be reordered while the panel is in use.
	 */
	private List<String> iPortList;

	// Serial Baudrate GUI
	private Label lblConfigBaud;
	private Combo comConfigBaud;
	/**
	 * Combo item i shows configBaudList[i], and the listener maps the index back through this
	 * array, so both must keep the same order; the data, stop and parity arrays follow the same
	 * rule.
	 */
	private int[] configBaudList;

	// Serial Data Bits GUI
	private Label lblConfigData;
	private Combo comConfigData;
	private int[] configDataList;

	// Serial Stopbits GUI
	private Label lblConfigStop;
	private Combo comConfigStop;
	private float[] configStopList;

	// Serial Parity GUI
	private Label lblConfigParity;
	private Combo comConfigParity;
	private int[] configParityList;


	// active port & config
	private String activePort;
	private ISerialPortConfiguration activeConfig;
	

	/**
	 * oldPort, portList and oldPortConfig must all be non-null, because they are dereferenced
	 * while the combos are filled.
	 */
	public ConnectionSettingGUI(final Composite parent, final int style, final String header, final String oldPort, final List<String> portList, final ISerialPortConfiguration oldPortConfig) {
		super(parent, style);
		this.setLayout(new GridLayout(2, false));
		
		
		activePort = oldPort;
		// Stored as given, so every combo selection modifies the caller's configuration object in
		// place.
		activeConfig = oldPortConfig;
		
		
	
		// init bps list
		configBaudList = new int[8];
		configBaudList[0] = ISerialPortConfiguration.BAUDRATE_9600;
		configBaudList[1] = ISerialPortConfiguration.BAUDRATE_19200;
		configBaudList[2] = ISerialPortConfiguration.BAUDRATE_38400;
		configBaudList[3] = ISerialPortConfiguration.BAUDRATE_57600;
		configBaudList[4] = ISerialPortConfiguration.BAUDRATE_115200;
		configBaudList[5] = ISerialPortConfiguration.BAUDRATE_230400;
		configBaudList[6] = ISerialPortConfiguration.BAUDRATE_460800;
		configBaudList[7] = ISerialPortConfiguration.BAUDRATE_921600;

		
		// init data list
		configDataList = new int[2];
		configDataList[0] = ISerialPortConfiguration.DATABITS_7;
		configDataList[1] = ISerialPortConfiguration.DATABITS_8;

		
		// init stop list
		configStopList = new float[3];
		configStopList[0] = ISerialPortConfiguration.STOPBITS_1;
		configStopList[1] = ISerialPortConfiguration.STOPBITS_1_5;
		configStopList[2] = ISerialPortConfiguration.STOPBITS_2;
		
		
		// init parity list
		configParityList = new int[5];
		configParityList[0] = ISerialPortConfiguration.PARITY_NONE;
		configParityList[1] = ISerialPortConfiguration.PARITY_ODD;
		configParityList[2] = ISerialPortConfiguration.PARITY_EVEN;
		configParityList[3] = ISerialPortConfiguration.PARITY_MARK;
		configParityList[4] = ISerialPortConfiguration.PARITY_SPACE;		
		
		
		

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
		// Stays -1 when oldPort is not in portList. SWT's Combo.select ignores an out-of-range
		// index, so the combo then starts with nothing chosen. With duplicate names, the last
		// match wins.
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
				// Guards against -1, which SWT returns when nothing is selected; without it the
				// list lookup would fail.
				if (comPort.getSelectionIndex() != -1) {
					activePort = iPortList.get(comPort.getSelectionIndex());
					// Fires only for user selections; the preselection made by select above sends
					// no event.
					firePropertyChange(PROP_CHANGE, PROP_ID_PORT, activePort);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

		});


		// CONFIG BAUD
		lblConfigBaud = new Label(this, SWT.NONE);
		lblConfigBaud.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblConfigBaud.setText("Baudrate [Bit/s]:");
		comConfigBaud = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		comConfigBaud.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Reset for each row. The same -1 rule applies, so a baud rate outside the eight listed
		// leaves this combo empty.
		idxType = -1;
		for (int i=0; i<configBaudList.length; i++) {
			comConfigBaud.add(""+configBaudList[i], i);
			if (activeConfig.getBaudRate() == configBaudList[i])
				idxType = i;
		}
		comConfigBaud.select(idxType);
		comConfigBaud.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The value is written into activeConfig before the event fires, so listeners
				// already see the new setting.
				if (comConfigBaud.getSelectionIndex() != -1) {
					activeConfig.setBaudRate(configBaudList[comConfigBaud.getSelectionIndex()]);
					// The same activeConfig reference is sent each time, so listeners receive the
					// changed object itself rather than a separate value.
					firePropertyChange(PROP_CHANGE, PROP_ID_PORT_CONFIG, activeConfig);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

		});


		// CONFIG DATA BITS
		lblConfigData = new Label(this, SWT.NONE);
		lblConfigData.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblConfigData.setText("Data Bits:");
		comConfigData = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		comConfigData.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		idxType = -1;
		for (int i=0; i<configDataList.length; i++) {
			comConfigData.add(""+configDataList[i], i);
			if (activeConfig.getDataBits() == configDataList[i])
				idxType = i;
		}
		comConfigData.select(idxType);
		comConfigData.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (comConfigData.getSelectionIndex() != -1) {
					activeConfig.setDataBits(configDataList[comConfigData.getSelectionIndex()]);
					firePropertyChange(PROP_CHANGE, PROP_ID_PORT_CONFIG, activeConfig);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

		});


		// CONFIG STOP BITS
		lblConfigStop = new Label(this, SWT.NONE);
		lblConfigStop.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblConfigStop.setText("Stop Bits:");
		comConfigStop = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		comConfigStop.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		idxType = -1;
		for (int i=0; i<configStopList.length; i++) {
			// Floats become text by concatenation, so 1.5f shows as "1.5". The match below uses
			// exact == on floats, so only a value equal to a list entry bit for bit gets
			// preselected.
			comConfigStop.add(""+configStopList[i], i);
			if (activeConfig.getStopBits() == configStopList[i])
				idxType = i;
		}
		comConfigStop.select(idxType);
		comConfigStop.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (comConfigStop.getSelectionIndex() != -1) {
					activeConfig.setStopBits(configStopList[comConfigStop.getSelectionIndex()]);
					firePropertyChange(PROP_CHANGE, PROP_ID_PORT_CONFIG, activeConfig);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

		});


		// CONFIG PARITY
		lblConfigParity = new Label(this, SWT.NONE);
		lblConfigParity.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblConfigParity.setText("Parity:");
		comConfigParity = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		comConfigParity.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Parity texts are added by hand from the S_PARITY_* strings in the order none, odd, even,
		// mark, space, which must match configParityList; changing one order without the other
		// would make the listener store the wrong parity.
		comConfigParity.add(ISerialPortConfiguration.S_PARITY_NONE, 0);
		comConfigParity.add(ISerialPortConfiguration.S_PARITY_ODD, 1);
		comConfigParity.add(ISerialPortConfiguration.S_PARITY_EVEN, 2);
		comConfigParity.add(ISerialPortConfiguration.S_PARITY_MARK, 3);
		comConfigParity.add(ISerialPortConfiguration.S_PARITY_SPACE, 4);
		idxType = -1;
		// This loop only computes the preselection, since the items were already added above.
		for (int i=0; i<configParityList.length; i++) {
			if (activeConfig.getParity() == configParityList[i])
				idxType = i;
		}
		comConfigParity.select(idxType);
		comConfigParity.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (comConfigParity.getSelectionIndex() != -1) {
					activeConfig.setParity(configParityList[comConfigParity.getSelectionIndex()]);
					firePropertyChange(PROP_CHANGE, PROP_ID_PORT_CONFIG, activeConfig);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

		});		
		
		
	}
}
