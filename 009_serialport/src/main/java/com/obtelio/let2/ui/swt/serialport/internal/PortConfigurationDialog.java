/*
 * Lets the user pick baud rate, data bits, stop bits and parity for a serial port configuration,
 * choosing from fixed lists of ISerialPortConfiguration constants. The constructor stores the
 * result of ASerialPortConfiguration.copyConfiguration rather than the caller's object.
 * createScrollGUIChildren builds one label and read-only combo per setting, and each combo
 * listener writes its choice straight into that stored object. createGUIChildren adds Apply and
 * Cancel; Apply and Enter set selection to SEL_OK before closing. Cancel leaves selection at
 * SEL_CANCEL but does not undo edits already written into activeConfig, so after close
 * getSelection is what tells the two outcomes apart.
 */
package com.obtelio.let2.ui.swt.serialport.internal;

import com.obtelio.let2.hw.serialport.ASerialPortConfiguration;
import com.obtelio.let2.hw.serialport.ISerialPortConfiguration;
import com.obtelio.let2.ui.swt.controls.dialog.ADialog;
import com.obtelio.let2.ui.swt.controls.value.Header;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class PortConfigurationDialog extends ADialog {

	/**
	 * Values returned by getSelection: SEL_OK after Apply or Enter, SEL_CANCEL otherwise.
	 */
	public static final int SEL_OK = 0;
	public static final int SEL_CANCEL = 1;

	/**
	 * Starts as SEL_CANCEL, so any close that does not pass through Apply or onEnter reports a
	 * cancel.
	 */
	private int selection = SEL_CANCEL;

	private Header lblHeaderConfig;

	// Serial Baudrate GUI
	private Label lblConfigBaud;
	private Combo comConfigBaud;
	/**
	 * Combo item i shows configBaudList[i], and the listener maps the selection index back through
	 * this array, so items and array must keep the same order; the data, stop and parity arrays
	 * follow the same rule.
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


	// active config
	private ISerialPortConfiguration activeConfig;


	private Button btnOK;
	private Button btnCancel;



	/**
	 * Edits go to the object returned by copyConfiguration, not to inputConfig itself; a null
	 * inputConfig falls back to a new configuration from createConfiguration.
	 */
	public PortConfigurationDialog(final Shell parent, final ISerialPortConfiguration inputConfig) {
		super(parent, "Port Configuration Editor", true, false);
		this.activateScrollSupport();
		this.setMaxSize(800,600);

		if (inputConfig != null)
			this.activeConfig = ASerialPortConfiguration.copyConfiguration(inputConfig);
		else
			this.activeConfig = ASerialPortConfiguration.createConfiguration();


	}


	@Override
	protected void createScrollGUIChildren(final Composite main) {
		// Two columns: the label sits on the left and the combo fills the right, while the header
		// spans both.
		main.setLayout(new GridLayout(2, false));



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
		lblHeaderConfig = new Header(main, SWT.NONE, "Port Configuration Editor");
		lblHeaderConfig.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 2, 1));
		lblHeaderConfig.setSize(300);


		// CONFIG BAUD
		lblConfigBaud = new Label(main, SWT.NONE);
		lblConfigBaud.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblConfigBaud.setText("Baudrate [Bit/s]:");
		comConfigBaud = new Combo(main, SWT.DROP_DOWN | SWT.READ_ONLY);
		comConfigBaud.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Defaults to index 0 whenever the list is non-empty. If the configuration's baud rate is
		// not one of the eight listed, the combo shows the first entry while activeConfig keeps
		// its own value until the user picks one.
		int idxType = -1;
		if (configBaudList.length > 0)
			idxType = 0;
		// If the list held duplicates, the last matching index would win.
		for (int i=0; i<configBaudList.length; i++) {
			comConfigBaud.add(""+configBaudList[i], i);
			if (activeConfig.getBaudRate() == configBaudList[i])
				idxType = i;
		}
		// An index of -1 could only reach select with an empty list.
		comConfigBaud.select(idxType);
		comConfigBaud.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Guards against -1, which SWT returns when nothing is selected; without it the
				// array lookup would throw.
				if (comConfigBaud.getSelectionIndex() != -1)
					activeConfig.setBaudRate(configBaudList[comConfigBaud.getSelectionIndex()]);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

		});


		// CONFIG DATA BITS
		lblConfigData = new Label(main, SWT.NONE);
		lblConfigData.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblConfigData.setText("Data Bits:");
		comConfigData = new Combo(main, SWT.DROP_DOWN | SWT.READ_ONLY);
		comConfigData.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		idxType = -1;
		if (configDataList.length > 0)
			idxType = 0;
		for (int i=0; i<configDataList.length; i++) {
			comConfigData.add(""+configDataList[i], i);
			if (activeConfig.getDataBits() == configDataList[i])
				idxType = i;
		}
		comConfigData.select(idxType);
		comConfigData.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (comConfigData.getSelectionIndex() != -1)
					activeConfig.setDataBits(configDataList[comConfigData.getSelectionIndex()]);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

		});


		// CONFIG STOP BITS
		lblConfigStop = new Label(main, SWT.NONE);
		lblConfigStop.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblConfigStop.setText("Stop Bits:");
		comConfigStop = new Combo(main, SWT.DROP_DOWN | SWT.READ_ONLY);
		comConfigStop.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		idxType = -1;
		if (configStopList.length > 0)
			idxType = 0;
		for (int i=0; i<configStopList.length; i++) {
			// Floats become text by concatenation, so a value of 1.5f appears as "1.5". The match
			// below uses exact == on floats, so a stored value is found only if it equals a list
			// entry bit for bit.
			comConfigStop.add(""+configStopList[i], i);
			if (activeConfig.getStopBits() == configStopList[i])
				idxType = i;
		}
		comConfigStop.select(idxType);
		comConfigStop.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (comConfigStop.getSelectionIndex() != -1)
					activeConfig.setStopBits(configStopList[comConfigStop.getSelectionIndex()]);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

		});


		// CONFIG PARITY
		lblConfigParity = new Label(main, SWT.NONE);
		lblConfigParity.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblConfigParity.setText("Parity:");
		comConfigParity = new Combo(main, SWT.DROP_DOWN | SWT.READ_ONLY);
		comConfigParity.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		idxType = -1;
		if (configParityList.length > 0)
			idxType = 0;
		for (int i=0; i<configParityList.length; i++) {
			// Parity items show the text from parityToName instead of the raw number, while the
			// listener still stores the number from configParityList.
			comConfigParity.add(ASerialPortConfiguration.parityToName(configParityList[i]), i);
			if (activeConfig.getParity() == configParityList[i])
				idxType = i;
		}
		comConfigParity.select(idxType);
		comConfigParity.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (comConfigParity.getSelectionIndex() != -1)
					activeConfig.setParity(configParityList[comConfigParity.getSelectionIndex()]);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

		});
	}




	/**
	 * Builds the button row under the scroll area; the returned 2 equals the number of buttons
	 * created here.
	 */
	@Override
	protected int createGUIChildren(Composite main) {



		// OK button
		btnOK = new Button(main, SWT.PUSH);
		btnOK.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		btnOK.setText("Apply");
		btnOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Set before closing, so getSelection already reports SEL_OK once the dialog is
				// gone.
				selection = SEL_OK;
				closeHandler();
			}
		});

		// Cancel button
		btnCancel = new Button(main, SWT.PUSH);
		btnCancel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		btnCancel.setText("Cancel");
		// Cancel only closes. selection stays SEL_CANCEL, and changes already made to activeConfig
		// are kept.
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				closeHandler();
			}
		});
		
		

		btnOK.setFocus();


		return 2;
	}


	/**
	 * Enter behaves exactly like Apply.
	 */
	@Override
	protected void onEnter() {
		selection = SEL_OK;
		closeHandler();
	}

	/**
	 * Single close path shared by both buttons and Enter.
	 */
	private void closeHandler() {
		close();
	}

	public int getSelection() {
		return selection;
	}

	/**
	 * Returns the edited object whatever the selection, including after Cancel.
	 */
	public ISerialPortConfiguration getActiveConfiguration() {
		return activeConfig;
	}




}
