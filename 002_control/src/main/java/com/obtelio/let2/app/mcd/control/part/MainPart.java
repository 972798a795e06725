package com.obtelio.let2.app.mcd.control.part;

import com.obtelio.let2.app.mcd.control.dialog.PasswordDialog;
import com.obtelio.let2.app.mcd.control.util.nls.Z_NLS;
import com.obtelio.let2.device.mcd.MCD;
import com.obtelio.let2.device.mcd.gui.MCDGUI;
import com.obtelio.let2.device.mcd.service.AMCDService;
import com.obtelio.let2.device.mcd.service.MCDService;
import com.obtelio.let2.file.log.ConsoleLogging;
import com.obtelio.let2.hw.serialport.ISerialPort;
import com.obtelio.let2.hw.serialport.portmanager.IExtendedPortManager;
import com.obtelio.let2.ui.swt.controls.dialog.BusyDialog;
import com.obtelio.let2.ui.swt.controls.dialog.DialogUtil;
import com.obtelio.let2.ui.swt.controls.dialog.nls.LanguageDialog;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.util.ScreenUtil;
import com.obtelio.let2.ui.swt.controls.value.StatusLabel;
import com.obtelio.let2.util.nls.service.NLS_Support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The Class {@link MainPart} initializes basic things as, device services, gui interaction and other
 * things. It is a kind of the main parent with all stuff below. 
 * 
 * @category MCD Control 
 */
public class MainPart {

//##################################################################################################
//## Definitions
//##################################################################################################

	/** The Constant GUI_STATE_EINIT. */
	public static final int GUI_STATE_EINIT = -1;

	/** The Constant GUI_STATE_INIT. */
	public static final int GUI_STATE_INIT = 0;
	
	/** The Constant GUI_STATE_CONNECTING. */
	public static final int GUI_STATE_CONNECTING = 1;
	
	/** The Constant GUI_STATE_CONNECTED. */
	public static final int GUI_STATE_CONNECTED = 2;
	
	/** The Constant GUI_STATE_UPDATE. */
	public static final int GUI_STATE_UPDATE = 3;

//##################################################################################################
//## Variables
//##################################################################################################

	//Current GUI state
	/** The gui state. */
	private int guiState = GUI_STATE_EINIT;

	//Local workbench variables
	/** The workbench. */
	private IWorkbench workbench;
	
	//GUI objects
	/** The comp scroll. */
	private ScrolledComposite compScroll;
	
	/** The comp. */
	private Composite comp;
		
	/** The comp connection. */
	private Composite compConnection;
	
	/** The btn search. */
	private Button btnSearch;
	
	/** The lbl connect. */
	private StatusLabel lblConnect;
		
	/** The device gui. */
	private MCDGUI deviceGUI;
	
	//Services and data objects
	/** The service. */
	private AMCDService service     = new MCDService(false,true);
	
	/** The port manager. */
	private IExtendedPortManager portManager = null;
	
	//Busy thread and variables
	/** The Constant BUSY_DELAY_MS. */
	private static final long BUSY_DELAY_MS = 500;
	
	/** The busy thread. */
	private BusyDialog busyThread = null;
	
	/** The s busy text. */
	private String sBusyText;
	
//##################################################################################################
//## Constructor
//##################################################################################################

	/**
	 * Instantiates a new main part.
	 *
	 * @param parent the parent
	 * @param workbench the workbench
	 */
	@Inject
	public MainPart(Composite parent, IWorkbench workbench) {

		//Save local workbench to ability a restart in other parts
		this.workbench = workbench;

	    //Setup the console to redirect system outputs to files
	    IPath plattformPath = Platform.getLocation();
	    String rootPath = plattformPath.toFile().getAbsolutePath();
	    // Log files go below the platform location, so each workspace keeps its own logs.
	    File dirLogging = new File(rootPath, "LogFiles");
	    ConsoleLogging.sRedirectSystemOut(dirLogging, 30, true, true);
	    
	    //Load values (software mode)
	    loadSettings();
		
		//Create the scrolled composite
		compScroll = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		comp = new Composite(compScroll, SWT.NONE);
		comp.setLayout(new GridLayout(1, false));
		
		//Create contents
		compConnection = new Composite(comp, SWT.NONE);
		compConnection.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		compConnection.setLayout(new GridLayout(1, false));
		btnSearch = new Button(compConnection, SWT.TOGGLE);
		btnSearch.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));
		btnSearch.setText(Z_NLS.MainPart_btnSearch_Connect);
		btnSearch.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The toggle state is the request: selected means connect, unselected means
				// disconnect.
				connectFromGUI(btnSearch.getSelection());
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				//Has no function
			}
		});

		lblConnect = new StatusLabel(compConnection, SWT.NONE, "");
		lblConnect.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));
		lblConnect.setStatus(Z_NLS.MainPart_lblConnect_Connect, StatusLabel.STATUS_INPUT);
		
		// The production flag is read once, here. loadSettings must run before this line, and a
		// mode change only takes effect after a workbench restart.
		deviceGUI = new MCDGUI(comp, SWT.NONE, iSoftwareMode == SOFTWARE_MODE_PRODUCTION);
		deviceGUI.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		deviceGUI.addPropertyChangeListener("FWUpdate", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				// Only a String value starts an update. If updateFirmware refuses it, the GUI
				// state stays unchanged.
				if(evt.getNewValue() instanceof java.lang.String && service != null) {
					if(service.updateFirmware((String) evt.getNewValue())) {
						lblConnect.setStatus(Z_NLS.MainPart_lblConnect_Updating, StatusLabel.STATUS_NONE);
						// GUI_STATE_UPDATE blocks the button and device controls until
						// "FWUpdateStatus" arrives.
						updateGUIState(GUI_STATE_UPDATE);
					}
				}
			}
		});

		service.addPropertyChangeListener("DeviceSearch", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				// Widget changes are posted with asyncExec because SWT widgets may only be touched
				// on the display thread.
				if(comp != null && comp.getDisplay() != null) {
					comp.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							if(evt.getNewValue() instanceof java.lang.Boolean) {
								if((Boolean)evt.getNewValue()) {
									updateGUIState(GUI_STATE_CONNECTED);
								} else {
									lblConnect.setStatus(Z_NLS.MainPart_lblConnect_noMCD, StatusLabel.STATUS_ERR);
									updateGUIState(GUI_STATE_INIT);
								}
							} else {
								lblConnect.setStatus(Z_NLS.MainPart_lblConnect_noMCD, StatusLabel.STATUS_ERR);
								updateGUIState(GUI_STATE_INIT);
							}
					        // This closes the busy dialog opened by connectFromGUI(true), whatever
					        // the search result was.
					        if(busyThread != null) {
					        	busyThread.stopThread();
					        	busyThread = null;
					        }
						}
					});
				}
			}
		});
		service.addPropertyChangeListener("DeviceConnected", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				// Only a false value is acted on here. The connected state is set by the
				// "DeviceSearch" listener.
				if((evt.getNewValue() instanceof java.lang.Boolean) && comp != null && comp.getDisplay() != null) {
					comp.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							if(!(Boolean)evt.getNewValue()) {
								lblConnect.setStatus(Z_NLS.MainPart_lblConnect_Disconnected, StatusLabel.STATUS_INPUT);
								updateGUIState(GUI_STATE_INIT);
							}
						}
					});
				}
			}
		});
		service.addPropertyChangeListener("RLStatus", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				if((evt.getNewValue() instanceof java.lang.Boolean) && comp != null && comp.getDisplay() != null) {
					comp.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							// The device GUI may already be disposed by persistState when this
							// runs.
							if(GUIUtils.isValid(deviceGUI)) {
								deviceGUI.updateRLInfo();
								deviceGUI.updateDynamicDeviceControls();
							}
						}
					});
				}
			}
		});
		service.addPropertyChangeListener("FWUpdateStatus", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				if(evt.getNewValue() instanceof java.lang.Integer && comp != null && comp.getDisplay() != null) {
					comp.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							// The cast is guarded by the instanceof check before asyncExec.
							int iStatus = ((Integer)evt.getNewValue()).intValue();
							checkUpdateStatus(iStatus);
							//In any case start the search
							connectFromGUI(false);
							connectFromGUI(true);
						}
					});
				}
			}
		});
		
		// Setting the minimum size to the computed content size makes scroll bars appear when the
		// part is smaller than its content. The expand flags stretch the content when the part is
		// larger.
		compScroll.setContent(comp);
        Point pSize = comp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        compScroll.setMinSize(pSize.x, pSize.y);
        compScroll.setExpandHorizontal(true);
        compScroll.setExpandVertical(true);
	}

//##################################################################################################
//## Methods
//##################################################################################################
	
	/**
	 * Starts a new device search or disconnects the device.
	 *
	 * @param isConnect true to connect, false to disconnect
	 */
	private void connectFromGUI(boolean isConnect) {
		
		if(isConnect) {
			
	        //Create new busy thread, will open Busy Dialog after a short delay
	        sBusyText = Z_NLS.MainPart_busy_Connecting;
	        busyThread = new BusyDialog(ScreenUtil.getSafeMonitor(comp), sBusyText, sBusyText, BUSY_DELAY_MS);
	        busyThread.start();
			
			updateGUIState(GUI_STATE_CONNECTING);
			
			//Update from the port manager and get the serial ports
			portManager.rescan();
			List<String> portNameList = portManager.getPortNames();
			List<ISerialPort> portList = new ArrayList<ISerialPort>();
			// Names for which the manager returns no port are skipped. If none are left, the empty
			// list ends with the noPort status.
			for(String portName : portNameList) {
				ISerialPort port = portManager.getPort(portName);
				if(port != null) {
					portList.add(port);
				}
			}
			
			//Start the search
			boolean isSearchStarted = false;
			if(portList.isEmpty()) {
				lblConnect.setStatus(Z_NLS.MainPart_lblConnect_noPort, StatusLabel.STATUS_ERR);
				updateGUIState(GUI_STATE_INIT);
			} else if(!service.searchDevices(portList)) {
				lblConnect.setStatus(Z_NLS.MainPart_lblConnect_noService, StatusLabel.STATUS_ERR);
				updateGUIState(GUI_STATE_INIT);
			} else {
				isSearchStarted = true;
			}
			
			//Stop busy thread if search did not start correctly
	        if(!isSearchStarted && busyThread != null) {
	        	busyThread.stopThread();
	        	busyThread = null;
	        }
			
		} else {
			service.disconnect();
			lblConnect.setStatus(Z_NLS.MainPart_lblConnect_Disconnected, StatusLabel.STATUS_INPUT);
			updateGUIState(GUI_STATE_INIT);
		}
	}
	
	/**
	 * Check update status.
	 *
	 * @param iStatus the result of the firmware update
	 */
	private void checkUpdateStatus(int iStatus) {
		
		//Bit 0x400 flags a valid firmware on the device
		boolean isFWOK = (iStatus & MCD.UPDATE_STATUS_FW_OK_FLAG) == MCD.UPDATE_STATUS_FW_OK_FLAG;
		if(isFWOK) {
			// Clear the 0x400 flag so the remaining value matches the cases below. For example,
			// 0x403 (1027) sets isFWOK and leaves 3, which gives a parse-failure warning. A plain
			// 3 takes the same text but turns into an error with the corrupted-firmware lines.
			iStatus -= MCD.UPDATE_STATUS_FW_OK_FLAG;
		}
		
		//Message types: 0 = info, 1 = warning, otherwise error
		String sMsg = Z_NLS.MainPart_SWUpdate_NOK;
		int iMsgType = 1;
		// Codes 1 to 12 each add their own reason below the generic failure text. Any other value,
		// including negatives, falls back to the service text. Failures keep message type 1
		// (warning) unless the firmware flag is missing.
		switch(iStatus) {
			case MCD.UPDATE_STATUS_OK: {
				sMsg = Z_NLS.MainPart_SWUpdate_OK;
				iMsgType = 0;
				break;
			} 
			case MCD.UPDATE_STATUS_FILE_NOK: {
				sMsg += GUIUtils.NEWLINE;
				sMsg += Z_NLS.MainPart_SWUpdate_NOK_file;
				break;
			} 
			case MCD.UPDATE_STATUS_DEVICE_NOK: {
				sMsg += GUIUtils.NEWLINE;
				sMsg += Z_NLS.MainPart_SWUpdate_NOK_connection;
				break;
			} 
			case MCD.UPDATE_STATUS_HEXFILE_NOK: {
				sMsg += GUIUtils.NEWLINE;
				sMsg += Z_NLS.MainPart_SWUpdate_NOK_parse;
				break;
			} 
			case MCD.UPDATE_STATUS_MCDPORT_NOK: {
				sMsg += GUIUtils.NEWLINE;
				sMsg += Z_NLS.MainPart_SWUpdate_NOK_port;
				break;
			} 
			case MCD.UPDATE_STATUS_BLSTART_NOK: {
				sMsg += GUIUtils.NEWLINE;
				sMsg += Z_NLS.MainPart_SWUpdate_NOK_blStart;
				break;
			} 
			case MCD.UPDATE_STATUS_BLPORT_NOK: {
				sMsg += GUIUtils.NEWLINE;
				sMsg += Z_NLS.MainPart_SWUpdate_NOK_blConnection;
				break;
			} 
			case MCD.UPDATE_STATUS_BLACTIVATE_NOK: {
				sMsg += GUIUtils.NEWLINE;
				sMsg += Z_NLS.MainPart_SWUpdate_NOK_blActivation;
				break;
			} 
			case MCD.UPDATE_STATUS_READOPT_NOK: {
				sMsg += GUIUtils.NEWLINE;
				sMsg += Z_NLS.MainPart_SWUpdate_NOK_OptRead;
				break;
			} 
			case MCD.UPDATE_STATUS_MODOPT_NOK: {
				sMsg += GUIUtils.NEWLINE;
				sMsg += Z_NLS.MainPart_SWUpdate_NOK_OptMod;
				break;
			} 
			case MCD.UPDATE_STATUS_ERASE_NOK: {
				sMsg += GUIUtils.NEWLINE;
				sMsg += Z_NLS.MainPart_SWUpdate_NOK_erase;
				break;
			} 
			case MCD.UPDATE_STATUS_WRITE_NOK: {
				sMsg += GUIUtils.NEWLINE;
				sMsg += Z_NLS.MainPart_SWUpdate_NOK_write;
				break;
			} 
			case MCD.UPDATE_STATUS_WRITEOPT_NOK: {
				sMsg += GUIUtils.NEWLINE;
				sMsg += Z_NLS.MainPart_SWUpdate_NOK_OptWrite;
				break;
			} 
			default: {
				sMsg += GUIUtils.NEWLINE;
				sMsg += Z_NLS.MainPart_SWUpdate_NOK_service;
				break;
			}
		}
		// A missing 0x400 flag always raises the dialog to an error and appends the
		// corrupted-firmware lines. This also happens for status 0, so the success text is then
		// followed by the corruption warning.
		if(!isFWOK) {
			sMsg += GUIUtils.NEWLINE;
			sMsg += GUIUtils.NEWLINE;
			sMsg += Z_NLS.MainPart_SWUpdate_NOK_Corrupted_L1;
			sMsg += GUIUtils.NEWLINE;
			sMsg += Z_NLS.MainPart_SWUpdate_NOK_Corrupted_L2;
			sMsg += GUIUtils.NEWLINE;
			sMsg += Z_NLS.MainPart_SWUpdate_NOK_Corrupted_L3;
			iMsgType = 2;
		}
		
		//Show a dialog with the result
		switch(iMsgType) {
			case 0: {
				DialogUtil.showInfoDialog(ScreenUtil.getSafeMonitor(comp), comp.getShell(), sMsg);
				break;
			}
			case 1: {
				DialogUtil.showWarningDialog(ScreenUtil.getSafeMonitor(comp), comp.getShell(), sMsg);
				break;
			}
			default: {	
				DialogUtil.showErrorDialog(ScreenUtil.getSafeMonitor(comp), comp.getShell(), sMsg);
				break;
			}
		}	
	}
	
	/**
	 * Update GUI state.
	 *
	 * @param state the current application state
	 */
	public void updateGUIState(int state) {
		
		switch(state) {
			case GUI_STATE_EINIT: {

				//Setup connect button
				if(GUIUtils.isValid(btnSearch)) {
					// Unlike GUI_STATE_INIT, the button is disabled here, because no usable port
					// manager or port was found.
					btnSearch.setEnabled(false);
					btnSearch.setSelection(false);
					btnSearch.setText(Z_NLS.MainPart_btnSearch_Connect);
				}
				
				//Disable the Device Tab
				if(GUIUtils.isValid(deviceGUI)) {
					deviceGUI.setEnabled(false);
					// Passing null clears the device shown in the device GUI.
					deviceGUI.initDevice(null);
				}
				
				break;
			}
			case GUI_STATE_INIT: {
				
				//Setup connect button
				if(GUIUtils.isValid(btnSearch)) {
					btnSearch.setEnabled(true);
					btnSearch.setSelection(false);
					btnSearch.setText(Z_NLS.MainPart_btnSearch_Connect);
				}
				
				//Disable the Device Tab
				if(GUIUtils.isValid(deviceGUI)) {
					deviceGUI.setEnabled(false);
					deviceGUI.initDevice(null);
				}
				
				break;
			} 
			case GUI_STATE_CONNECTING: {
				
				//Setup connect button
				if(GUIUtils.isValid(btnSearch)) {
					btnSearch.setEnabled(false);
					btnSearch.setText(Z_NLS.MainPart_btnSearch_Connecting);
				}
				
				//Setup connect label
				if(GUIUtils.isValid(lblConnect)) {
					lblConnect.setStatus(Z_NLS.MainPart_lblConnect_Connecting, StatusLabel.STATUS_NONE);
				}
				
				//Disable the Device Tab
				if(GUIUtils.isValid(deviceGUI)) {
					deviceGUI.setEnabled(false);
					deviceGUI.initDevice(null);
				}
				
				break;
			} 
			case GUI_STATE_CONNECTED: {
				
				//Setup connect button
				if(GUIUtils.isValid(btnSearch)) {
					btnSearch.setEnabled(true);
					btnSearch.setSelection(true);
					btnSearch.setText(Z_NLS.MainPart_btnSearch_Disonnect);
				}
				
				if(GUIUtils.isValid(lblConnect)) {
					lblConnect.setStatus(Z_NLS.MainPart_lblConnect_Connected, StatusLabel.STATUS_OK);
				}
				
				//Enable the Device Tab for newly found devices
				if(GUIUtils.isValid(deviceGUI)) {
					deviceGUI.setEnabled(true);
					// Only the connected state hands the active device to the GUI. Every other
					// state clears it.
					deviceGUI.initDevice(service.getActiveDevice());
				}
				
				break;
			} 
			// The button selection and label are left alone here. The caller sets the updating
			// status text.
			case GUI_STATE_UPDATE: {
				
				//Disable GUI during firmware update 
				if(GUIUtils.isValid(btnSearch)) {
					btnSearch.setEnabled(false);
				}
				if(GUIUtils.isValid(deviceGUI)) {
					deviceGUI.setEnabled(false);
				}
				
				break;
			}
		}
		
		//Store the last state
		guiState = state;
	}
	
//##################################################################################################
//## Focus
//##################################################################################################
	
	/**
	 * On focus.
	 */
	@Focus
	public void onFocus() {
		if(GUIUtils.isValid(btnSearch)) {
			btnSearch.setFocus();
		}
	}

//##################################################################################################
//## Language Settings
//##################################################################################################

	//Holds all languages which are supported by this application
	/** The supported language list. */
	private List<Integer> supportedLanguageList = new ArrayList<Integer>();
	
	/**
	 * Opens a dialog to select the language.
	 * 
	 * @return always false
	 */
	public boolean handleSettingsLanguage() {
		
		// Language and mode changes restart the workbench, so they are only offered while no
		// device is connecting, connected or updating.
		if(guiState != GUI_STATE_INIT && guiState != GUI_STATE_EINIT) {
			//Show a dialog with the error
			DialogUtil.showErrorDialog(ScreenUtil.getSafeMonitor(comp), comp.getShell(), Z_NLS.MainPart_handleSettingsLanguage_NOK);
		} else {
			LanguageDialog languageDialog = new LanguageDialog(comp.getShell());
			languageDialog.setSupportedLocales(supportedLanguageList);
			languageDialog.open();
			if(languageDialog.isRestart()) {
				restartWorkbench();
			}
		}
		
		// The return value is always false, whatever the dialog outcome.
		return false;
	}
	
	/**
	 * Handle software modes.
	 *
	 * @return always false
	 */
	public boolean handleSoftwareMode() {

		if(guiState != GUI_STATE_INIT && guiState != GUI_STATE_EINIT) {
			//Show a dialog with the error
			DialogUtil.showErrorDialog(ScreenUtil.getSafeMonitor(comp), comp.getShell(), Z_NLS.MainPart_handleSoftwareMode_NOK);
		} else {
			
			//Create the dialog to select the software mode
			List<String> modeButtons = new ArrayList<String>();
			modeButtons.add(Z_NLS.MainPart_handleSoftwareMode_modeProd);
			modeButtons.add(Z_NLS.MainPart_handleSoftwareMode_modeUser);
			
			int selectedMode = DialogUtil.showInstructionDialogCustom(ScreenUtil.getSafeMonitor(comp), comp.getShell(), modeButtons, Z_NLS.MainPart_handleSoftwareMode_select);
			
			//Handle selected button from dialog -> Restart if necessary
			switch(selectedMode) {
				case 0: {
					// Switching into production mode requires an accepted password. Switching back
					// to the default mode (case 1) does not.
					if(iSoftwareMode != SOFTWARE_MODE_PRODUCTION) {
						
						PasswordDialog pwdDialog = new PasswordDialog(comp.getShell());
						pwdDialog.open();
						
						if(pwdDialog.isAccepted()) {
							// The mode is set before the restart so that persistState writes it
							// through saveSettings and loadSettings reads it on the next start.
							iSoftwareMode = SOFTWARE_MODE_PRODUCTION;
							restartWorkbench();
						}
					}
					break;
				}
				case 1: {						
					if(iSoftwareMode != SOFTWARE_MODE_DEFAULT) {
						iSoftwareMode = SOFTWARE_MODE_DEFAULT;
						restartWorkbench();
					}
					break;
				}
			}
		}
		// The return value is always false, whatever the selection. An unlisted result from the
		// dialog changes nothing.
		return false;
	}	
	
//##################################################################################################
//## Initializing
//##################################################################################################
	
	/** The is initialized. */
	private boolean isInitialized = false;
	
	/**
	 * Initializes the part once the port manager is injected.
	 *
	 * @param epm the port manager
	 */
	@PostConstruct
	@Inject
	public void initialize(IExtendedPortManager epm) {
		
		// The method carries both @PostConstruct and @Inject, so the injector can call it more
		// than once. Only the first call runs the setup, and later calls do not replace
		// portManager.
		if(!isInitialized) {
			isInitialized = true;
			
			//Add supported languages
			supportedLanguageList.add(NLS_Support.LOCALE_EN);
			supportedLanguageList.add(NLS_Support.LOCALE_DE);
			supportedLanguageList.add(NLS_Support.LOCALE_CS);
			supportedLanguageList.add(NLS_Support.LOCALE_ES);
			
			//Start the service
			service.start();
			
			//Save port manager
			portManager = epm;
			
			//*** Init MCD devices on startup ***
			//Check values
			boolean isInitOK = false;
			// A null port manager or an empty port list leaves the part in GUI_STATE_EINIT, where
			// the connect button stays disabled. In that state connectFromGUI(true) cannot be
			// reached from the button.
			if(portManager == null) {
				lblConnect.setStatus(Z_NLS.MainPart_lblConnect_portManager, StatusLabel.STATUS_ERR);
			} else if(portManager.getPortNames().isEmpty()) {
				lblConnect.setStatus(Z_NLS.MainPart_lblConnect_ports, StatusLabel.STATUS_ERR);
			} else {
				isInitOK = true;
			}
			if(isInitOK) {
				updateGUIState(GUI_STATE_INIT);
			} else {
				updateGUIState(GUI_STATE_EINIT);
			}
		}
	}
	
	//##################################################################################################
	//## Store Settings
	//##################################################################################################
		
	/**
	 * Persist state.
	 */
	@PersistState
	public void persistState() {
		// After this call deviceGUI is disposed. The GUIUtils.isValid checks elsewhere keep late
		// events from touching it.
		if(service != null) {
			service.stop();
		}
		if(GUIUtils.isValid(deviceGUI)) {
			deviceGUI.dispose();
		}
		saveSettings();
	}
	
	/**
	 * Restart workbench.
	 */
	public void restartWorkbench() {
		// Stopping the service and saving the settings must happen before the restart, or the new
		// mode would be lost.
		persistState();
		if(workbench != null) {
			workbench.restart();
		}
	}
	
	/**
	 * Close workbench.
	 */
	public void closeWorkbench() {
		persistState();
		if(workbench != null) {
			workbench.close();
		}
	}
	
	//##################################################################################################
	//## Store Settings
	//##################################################################################################
	
	/** The Constant PREF_ID. */
	private static final String PREF_ID = MainPart.class.getName();
	
	/** The Constant SOFTWARE_MODE_DEFAULT. */
	private static final int SOFTWARE_MODE_DEFAULT = 0;
	
	/** The Constant SOFTWARE_MODE_PRODUCTION. */
	private static final int SOFTWARE_MODE_PRODUCTION = 23130;
	
	//Stores all preferences from eclipse preferences
	/** The instance pref node. */
	private IEclipsePreferences instancePrefNode;
	
	/**
	 * Creates the preference store for the plug-in instance.
	 */
	private void createPreferenceStore() {
		// The node is created lazily and reused for both loading and saving.
		if(instancePrefNode == null) {
			instancePrefNode = InstanceScope.INSTANCE.getNode(PREF_ID);
		}
	}
	
	//Store flag for software mode
	/** The i software mode. */
	private int iSoftwareMode = SOFTWARE_MODE_DEFAULT;
	
	/**
	 * Loads the settings from eclipse preferences.
	 * 
	 * @return true, if successful
	 */
	private boolean loadSettings() {
		try {
			createPreferenceStore();
			if(instancePrefNode == null) {
				return false;
			}
			// Pull the stored values before reading. If the key is absent, the current field
			// value, SOFTWARE_MODE_DEFAULT, is kept.
			instancePrefNode.sync();
			iSoftwareMode = instancePrefNode.getInt("iSoftwareMode", iSoftwareMode);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Saves the settings to eclipse preferences.
	 * 
	 * @return true, if successful
	 */
	private boolean saveSettings() {
		try {
			createPreferenceStore();
			if(instancePrefNode == null) {
				return false;
			}
			instancePrefNode.putInt("iSoftwareMode", iSoftwareMode);
			// Writing through to the backing store right away lets the value survive the restart
			// that follows.
			instancePrefNode.flush();
			return true;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
