/*
 * Builds one SWT composite that shows a device's identity data and the data of its RL sub-unit. It
 * keeps a list of named presets and holds control groups for intensity, segment pattern, rotation,
 * shutter, strobe and trigger. The host attaches or detaches the device through initDevice, then
 * refreshes the display with updateDynamicDeviceControls or updateRLInfo. Each control listener
 * writes to the device, then reads getDeviceInfo again to redraw its own group. Presets come from
 * a JSON file before the widgets exist and are written back on dispose, together with preference
 * values. Firmware flashing is handed to listeners through a PROP_FWUPDATE property event.
 */
package com.obtelio.let2.device.mcd.gui;

import com.obtelio.let2.device.mcd.MCD;
import com.obtelio.let2.device.mcd.MCDInfo;
import com.obtelio.let2.device.mcd.RLInfo;
import com.obtelio.let2.device.mcd.object.MCDPreset;
import com.obtelio.let2.device.mcd.object.TriggerSetting;
import com.obtelio.let2.device.mcd.object.gui.DutyCycleControl;
import com.obtelio.let2.device.mcd.object.gui.IntensityControl;
import com.obtelio.let2.device.mcd.object.gui.TimeControl;
import com.obtelio.let2.device.mcd.util.MCDUtil;
import com.obtelio.let2.device.mcd.util.nls.Z_NLS;
import com.obtelio.let2.file.dialog.FileDialog;
import com.obtelio.let2.file.json.JSONArray;
import com.obtelio.let2.file.json.JSONObject;
import com.obtelio.let2.file.json.io.read.JSONReader;
import com.obtelio.let2.file.json.io.write.JSONWriter;
import com.obtelio.let2.file.util.FileUtil;
import com.obtelio.let2.ui.swt.controls.basic.IControlHandler;
import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.controls.dialog.DialogUtil;
import com.obtelio.let2.ui.swt.controls.image.ImageContainer;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.util.ResourceUtil;
import com.obtelio.let2.ui.swt.controls.util.ScreenUtil;
import com.obtelio.let2.ui.swt.controls.value.Header;
import com.obtelio.let2.ui.swt.controls.value.StatusLabel;
import com.obtelio.let2.ui.swt.controls.viewer.ACustomTableViewer;
import com.obtelio.let2.ui.swt.controls.viewer.CSingleTableViewer;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Uses the inherited firePropertyChange to pass two things to outside listeners: the chosen
 * firmware path and re-fired property changes of context menu actions. The device is optional;
 * with device null every group shows N/A or default values, and the listeners do nothing.
 */
public class MCDGUI extends PropertyComp {
	
	/**
	 * Property name fired with a null old value and the selected .hex path as new value, once the
	 * user confirms the firmware warning. This composite never flashes anything itself; a listener
	 * has to act on the event.
	 */
	public static final String PROP_FWUPDATE = "FWUpdate";

	public static final String CONTENT_SEP_TXT = ":";
	/**
	 * Unit suffixes from the localized resources. Labels below are built as name + " " + unit +
	 * ":", for example the strobe period label ends with the microsecond unit.
	 */
	public static final String SSTD_PERC = Z_NLS.MCDGUI_SSTD_PERC;
	public static final String SSTD_US = Z_NLS.MCDGUI_SSTD_US;
	public static final String SSTD_HERTZ = Z_NLS.MCDGUI_SSTD_HERTZ;
	
	// THE DEVICE
	private MCD device = null;
	
	// CONSTRUCTOR
	public MCDGUI(Composite parent, int style, boolean isProductionMode) {
		super(parent, style);
		// Construct
		// Presets must be loaded before initGUI, because initPresetsGUI hands entityList to the
		// viewer as input. The flag also chooses between the production and the user preset file.
		loadPresets(isProductionMode); // prior predefined presets
		// Must run before initGUI. initDeviceControlGUI_Pattern reads imagePatternList with
		// get(index), so an empty list there would throw IndexOutOfBoundsException and the
		// composite would never be built.
		loadPatternImages(); // prior device control
		// The same flag also decides whether the part number, description and serial fields can be
		// edited, and whether the data update button is created at all.
		initGUI(isProductionMode);
		loadSettings(); // after initGUI, so the preset viewer exists to take its saved settings
	}
	
	/**
	 * Images are released first because they are SWT resources owned by this class. Presets and
	 * preference values are stored before super.dispose(), while sViewer and its table still exist
	 * for saveSettings to read their state.
	 */
	@Override
	public void dispose() {
		// Destruct
		disposePatternImages();
		// This is the only place in this class where entityList reaches disk. Any preset created,
		// renamed or deleted during the session is lost if dispose is never reached.
		savePresets();
		saveSettings();
		super.dispose();
	}
	
	// INIT THE GUI
	private void initGUI(boolean isProductionMode) {
		// Init the basic layout
		this.setLayout(GUIUtils.minimizeLayout(new GridLayout(2, true)));
		// Init the sub blocks
		initDeviceInfoGUI(isProductionMode);
		// Creation order fixes the placement in the two-column parent grid. Device info takes row
		// 1 column 1, presets take column 2 across rows 1 and 2 (vertical span 2), RL info falls
		// into row 2 column 1, and the control block spans both columns in row 3.
		initPresetsGUI();
		initRLInfoGUI();
		initDeviceControlGUI();
		// Init values
		initDevice(null);
	}
	
	/**
	 * Public entry point for attaching (non-null) or detaching (null) a device. With a device it
	 * fills the info, RL and static control groups from a single getDeviceInfo snapshot. With null
	 * it switches all three to N/A or default values, which is also how initGUI puts freshly built
	 * widgets into the disconnected state. Dynamic refreshes after this are the host's job.
	 */
	public void initDevice(MCD device) {
		// Set the device
		this.device = device;
		// Update the device info
		if (this.device != null) {
			// Hands the device the monitor object obtained for this composite, the same kind of
			// object that the dialogs here receive through ScreenUtil.getSafeMonitor.
			this.device.setMonitor(ScreenUtil.getSafeMonitor(this));
			MCDInfo deviceInfo = this.device.getDeviceInfo();
			updateDeviceInfo(deviceInfo);
			updateRLInfo(deviceInfo);
			// Static update: the intensity group runs with isInit true, so segment values are
			// taken over from the device the first time after attaching.
			updateStaticDeviceControls(deviceInfo);
			// Detailed sub-modules are updated from the outside
		} else {
			updateDeviceInfo(null);
			updateRLInfo(null);
			updateStaticDeviceControls(null);
		}
	}
	
	public MCD getDevice() {
		return this.device;
	}
	
	// DEVICE INFO
	private static final String SDEVICE_INFO = Z_NLS.MCDGUI_SDEVICE_INFO;
	private static final String SRL_INFO = Z_NLS.MCDGUI_SRL_INFO;
	private static final String SNAME_address = Z_NLS.MCDGUI_SNAME_address;
	private static final String SNAME_manufacturer = Z_NLS.MCDGUI_SNAME_manufacturer;
	private static final String SNAME_partNumber = Z_NLS.MCDGUI_SNAME_partNumber;
	private static final String SNAME_partDescription = Z_NLS.MCDGUI_SNAME_partDescription;
	private static final String SNAME_serialNumber = Z_NLS.MCDGUI_SNAME_serialNumber;
	private static final String SNAME_softwareUpdate = Z_NLS.MCDGUI_SNAME_softwareUpdate;
	private static final String SNAME_dataUpdate = Z_NLS.MCDGUI_SNAME_dataUpdate;
	private static final String SNAME_software = Z_NLS.MCDGUI_SNAME_software;
	private static final String SNAME_api = Z_NLS.MCDGUI_SNAME_api;
	private static final String SNAME_connectionType = Z_NLS.MCDGUI_SNAME_connectionType;
	private static final String SNAME_isConnected = Z_NLS.MCDGUI_SNAME_isConnected;
	private static final String SNAME_temperatureStatus = Z_NLS.MCDGUI_SNAME_temperatureStatus;
	private static final String SNAME_temperature = Z_NLS.MCDGUI_SNAME_temperature;
	/**
	 * Warning text shown before firmware flashing: three localized lines, with an extra empty line
	 * before the third one.
	 */
	private static final String SUPDATE_WARNING = 
			Z_NLS.MCDGUI_SUPDATE_WARNING_L1
			+GUIUtils.NEWLINE
			+Z_NLS.MCDGUI_SUPDATE_WARNING_L2
			+GUIUtils.NEWLINE
			+GUIUtils.NEWLINE
			+Z_NLS.MCDGUI_SUPDATE_WARNING_L3;
	private Composite compInfo = null;
	private Header headerInfo = null;
	private Composite compInfoP1 = null;
	private Composite compInfoP2 = null;
	private Label lblInfo_address = null;
	private Text txtInfo_address = null;
	private Label lblInfo_manufacturer = null;
	private Text txtInfo_manufacturer = null;
	private Label lblInfo_partNumber = null;
	private Text txtInfo_partNumber = null;
	private Label lblInfo_partDescription = null;
	private Text txtInfo_partDescription = null;
	private Label lblInfo_serialNumber = null;
	private Text txtInfo_serialNumber = null;
	private Button btnInfo_DataUpdate = null;
	private Button btnInfo_softwareUpdate = null;
	private Label lblInfo_software = null;
	private Text txtInfo_software = null;
	private Label lblInfo_api = null;
	private Text txtInfo_api = null;
	private Label lblInfo_connectionType = null;
	private Text txtInfo_connectionType = null;
	private Label lblInfo_isConnected = null;
	private Text txtInfo_isConnected = null;
	/**
	 * Last firmware file chosen in the dialog. saveSettings stores it under the preference key
	 * "sSoftwareUpdateFile" and loadSettings restores it. While it is empty the file dialog opens
	 * without a preset file.
	 */
	private String sSoftwareUpdateFile = ""; // stored property!
	/**
	 * Builds a bordered block: a header across both columns, then two side-by-side sub-composites.
	 * P1 holds the identity fields (and the data update button in production mode); P2 holds the
	 * firmware button and the software, API and connection fields. P1 is top-aligned and P2
	 * bottom-aligned within the row.
	 */
	private void initDeviceInfoGUI(boolean isProductionMode) {
		// Init own composite
		compInfo = new Composite(this, SWT.BORDER);
		// Grabs horizontal space only, so this block keeps its natural height and leaves vertical
		// room to the control area below.
		compInfo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		compInfo.setLayout(GUIUtils.minimizeLayout(new GridLayout(2, true)));
		{
			// Init header
			headerInfo = new Header(compInfo, SWT.NONE, SDEVICE_INFO);
			headerInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			headerInfo.setSize(400);
			// Init custom double composite
			compInfoP1 = new Composite(compInfo, SWT.NONE);
			compInfoP1.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
			compInfoP1.setLayout(GUIUtils.minimizeLayout(new GridLayout(2, false)));
			compInfoP2 = new Composite(compInfo, SWT.NONE);
			compInfoP2.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false, 1, 1));
			compInfoP2.setLayout(GUIUtils.minimizeLayout(new GridLayout(2, false)));
			{
				// Init values P1
				lblInfo_address = new Label(compInfoP1, SWT.NONE);
				lblInfo_address.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblInfo_address.setText(SNAME_address);
				txtInfo_address = new Text(compInfoP1, SWT.NONE);
				txtInfo_address.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				// Address, manufacturer, software, API and connection fields are display-only in
				// every mode; updateDeviceInfo fills them.
				txtInfo_address.setEditable(false);
				lblInfo_manufacturer = new Label(compInfoP1, SWT.NONE);
				lblInfo_manufacturer.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblInfo_manufacturer.setText(SNAME_manufacturer);
				txtInfo_manufacturer = new Text(compInfoP1, SWT.NONE);
				txtInfo_manufacturer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtInfo_manufacturer.setEditable(false);
				lblInfo_partNumber = new Label(compInfoP1, SWT.NONE);
				lblInfo_partNumber.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblInfo_partNumber.setText(SNAME_partNumber);
				txtInfo_partNumber = new Text(compInfoP1, SWT.NONE);
				txtInfo_partNumber.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				// Part number, description and serial number are editable only in production mode,
				// because they are the input that the data update button writes to the device.
				txtInfo_partNumber.setEditable(isProductionMode);
				lblInfo_partDescription = new Label(compInfoP1, SWT.NONE);
				lblInfo_partDescription.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblInfo_partDescription.setText(SNAME_partDescription);
				txtInfo_partDescription = new Text(compInfoP1, SWT.NONE);
				txtInfo_partDescription.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtInfo_partDescription.setEditable(isProductionMode);
				lblInfo_serialNumber = new Label(compInfoP1, SWT.NONE);
				lblInfo_serialNumber.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblInfo_serialNumber.setText(SNAME_serialNumber);
				txtInfo_serialNumber = new Text(compInfoP1, SWT.NONE);
				txtInfo_serialNumber.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtInfo_serialNumber.setEditable(isProductionMode);
				if (isProductionMode) {
					// Exists only in production mode; otherwise btnInfo_DataUpdate stays null and
					// nothing refers to it later.
					btnInfo_DataUpdate = new Button(compInfoP1, SWT.PUSH);
					btnInfo_DataUpdate.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
					((GridData)btnInfo_DataUpdate.getLayoutData()).heightHint = 20;
					btnInfo_DataUpdate.setText(SNAME_dataUpdate);
					btnInfo_DataUpdate.addSelectionListener(new SelectionListener(){
						@Override
						public void widgetDefaultSelected(SelectionEvent e) {
						}
						@Override
						public void widgetSelected(SelectionEvent e) {
							// Without an attached device the click does nothing, with no dialog
							// shown.
							if (device != null) {
								// Perform the data update
								String sMsg = Z_NLS.MCDGUI_PartDataUpdate_NOK;
								int iMsgType = 0; // 0 = ok, 1 = theoretical warning, 2 = error
								// Sequence: unlock the configuration, write the three fields,
								// persist, lock again. A failed write still lets the later writes
								// run, so one message can list several failures and reach level 2.
								// If the unlock itself fails, nothing is written and only the
								// unlock error is reported.
								if (device.unlockConfiguration(true)) {
									if (!device.setPartNumber(txtInfo_partNumber.getText())) {
										sMsg += GUIUtils.NEWLINE;
										sMsg += Z_NLS.MCDGUI_PartDataUpdate_NOK_PN;
										iMsgType = 2;
									}
									if (!device.setPartDescription(txtInfo_partDescription.getText())) {
										sMsg += GUIUtils.NEWLINE;
										sMsg += Z_NLS.MCDGUI_PartDataUpdate_NOK_PD;
										iMsgType = 2;
									}
									if (!device.setSerialNumber(txtInfo_serialNumber.getText())) {
										sMsg += GUIUtils.NEWLINE;
										sMsg += Z_NLS.MCDGUI_PartDataUpdate_NOK_SN;
										iMsgType = 2;
									}
									// Save the configuration
									if (!device.persistConfiguration()) {
										sMsg += GUIUtils.NEWLINE;
										sMsg += Z_NLS.MCDGUI_PartDataUpdate_NOK_Save;
										iMsgType = 2;
									}
									// Lock the configuration
									if (!device.unlockConfiguration(false)) {
										// A failed re-lock after otherwise clean writes counts
										// only as a warning: the message becomes the OK text plus
										// the lock notice, and the level becomes 1. After an
										// earlier error the notice is appended and the level stays
										// 2.
										if (iMsgType == 0) {
											sMsg = Z_NLS.MCDGUI_PartDataUpdate_OK;
											sMsg += GUIUtils.NEWLINE;
											sMsg += Z_NLS.MCDGUI_PartDataUpdate_Config_Lock;
											iMsgType = 1;
										} else {
											sMsg += GUIUtils.NEWLINE;
											sMsg += Z_NLS.MCDGUI_PartDataUpdate_Config_Lock;
										}
									}
									// Is everything fine?
									if (iMsgType == 0) {
										// Example: all five device calls succeed, so the level is
										// still 0 and the NOK text the message started with is
										// replaced by the plain OK text.
										sMsg = Z_NLS.MCDGUI_PartDataUpdate_OK;
									}
								} else {
									sMsg += GUIUtils.NEWLINE;
									sMsg += Z_NLS.MCDGUI_PartDataUpdate_Config_Unlock;
									iMsgType = 2;
								}
								// Show the right message
								switch (iMsgType) {
									// Level 0 opens an info dialog and level 1 a warning; any
									// other value, in practice 2, opens the error dialog.
									case 0:
										DialogUtil.showInfoDialog(ScreenUtil.getSafeMonitor(compInfo), compInfo.getShell(), sMsg);
										break;
									case 1:
										DialogUtil.showWarningDialog(ScreenUtil.getSafeMonitor(compInfo), compInfo.getShell(), sMsg);
										break;
									default:
										DialogUtil.showErrorDialog(ScreenUtil.getSafeMonitor(compInfo), compInfo.getShell(), sMsg);
										break;
								}
								// Update for a last time the device info
								updateDeviceInfo(device.getDeviceInfo());
							}
						}
					});
				}
			}
			{
				// Init values P2
				btnInfo_softwareUpdate = new Button(compInfoP2, SWT.PUSH);
				btnInfo_softwareUpdate.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
				((GridData)btnInfo_softwareUpdate.getLayoutData()).heightHint = 20;
				btnInfo_softwareUpdate.setText(SNAME_softwareUpdate);
				btnInfo_softwareUpdate.addSelectionListener(new SelectionListener(){
					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
					}
					@Override
					public void widgetSelected(SelectionEvent e) {
						if (device != null) {
							// Offers only *.hex files and starts at the file chosen last time, if
							// any; a null start file leaves the choice of folder to the dialog.
							FileDialog fileDialog = new FileDialog(getShell(), SWT.NONE,
									Z_NLS.MCDGUI_SWUpdate_SelectFile, new String[] {"*.hex"},
									sSoftwareUpdateFile.isEmpty() ? null : new File(sSoftwareUpdateFile));
							// open() returns null when the user cancels; then the stored path
							// stays the same and no event is fired.
							String sFile = fileDialog.open();
							if (sFile != null) {
								// Stored before the yes/no question, so even a declined update
								// remembers the file for the next dialog and for saveSettings.
								sSoftwareUpdateFile = sFile;
								// Propose to start firmware flashing
								if (DialogUtil.showWarningDialogYesNo(ScreenUtil.getSafeMonitor(compInfo), compInfo.getShell(), SUPDATE_WARNING)) {
									// Only a confirmed "yes" reaches listeners; the path is the
									// new value of the PROP_FWUPDATE event.
									firePropertyChange(PROP_FWUPDATE, null, sSoftwareUpdateFile);
								}
							}
						}
					}
				});
				// The remaining P2 fields are all read-only and follow the same label-then-text
				// pattern as in P1, two grid columns per row.
				lblInfo_software = new Label(compInfoP2, SWT.NONE);
				lblInfo_software.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblInfo_software.setText(SNAME_software);
				txtInfo_software = new Text(compInfoP2, SWT.NONE);
				txtInfo_software.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtInfo_software.setEditable(false);
				lblInfo_api = new Label(compInfoP2, SWT.NONE);
				lblInfo_api.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblInfo_api.setText(SNAME_api);
				txtInfo_api = new Text(compInfoP2, SWT.NONE);
				txtInfo_api.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtInfo_api.setEditable(false);
				lblInfo_connectionType = new Label(compInfoP2, SWT.NONE);
				lblInfo_connectionType.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblInfo_connectionType.setText(SNAME_connectionType);
				txtInfo_connectionType = new Text(compInfoP2, SWT.NONE);
				txtInfo_connectionType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtInfo_connectionType.setEditable(false);
				lblInfo_isConnected = new Label(compInfoP2, SWT.NONE);
				lblInfo_isConnected.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblInfo_isConnected.setText(SNAME_isConnected);
				txtInfo_isConnected = new Text(compInfoP2, SWT.NONE);
				txtInfo_isConnected.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtInfo_isConnected.setEditable(false);
			}
		}
	} // end of method initDeviceInfoGUI()
	/**
	 * Fills every identity field from the given info, or writes "N/A" into each field when it is
	 * null. A widget is written only when GUIUtils.isValid accepts it, so the method can also run
	 * while parts of the GUI are gone. After a data update this overwrites the edited fields with
	 * what the device reports back.
	 */
	public void updateDeviceInfo(MCDInfo deviceInfo) {
		if (deviceInfo != null) {
			if (GUIUtils.isValid(txtInfo_address)) {
				txtInfo_address.setText(deviceInfo.getAddressString());
			}
			if (GUIUtils.isValid(txtInfo_manufacturer)) {
				txtInfo_manufacturer.setText(deviceInfo.getManufacturer());
			}
			if (GUIUtils.isValid(txtInfo_partNumber)) {
				txtInfo_partNumber.setText(deviceInfo.getPartNumber());
			}
			if (GUIUtils.isValid(txtInfo_partDescription)) {
				txtInfo_partDescription.setText(deviceInfo.getPartDescription());
			}
			if (GUIUtils.isValid(txtInfo_serialNumber)) {
				txtInfo_serialNumber.setText(deviceInfo.getSerialNumber());
			}
			if (GUIUtils.isValid(txtInfo_software)) {
				txtInfo_software.setText(deviceInfo.getSoftware());
			}
			if (GUIUtils.isValid(txtInfo_api)) {
				txtInfo_api.setText(deviceInfo.getAPI());
			}
			if (GUIUtils.isValid(txtInfo_connectionType)) {
				txtInfo_connectionType.setText(deviceInfo.getConnectionType());
			}
			if (GUIUtils.isValid(txtInfo_isConnected)) {
				// The connection flag is turned into text by MCDUtil.boolToString, unlike the
				// other fields, which the info object already returns as strings.
				txtInfo_isConnected.setText(MCDUtil.boolToString(deviceInfo.isConnected()));
			}
		} else {
			// Null branch: the same nine fields, all reset to the fixed text "N/A".
			if (GUIUtils.isValid(txtInfo_address)) {
				txtInfo_address.setText("N/A");
			}
			if (GUIUtils.isValid(txtInfo_manufacturer)) {
				txtInfo_manufacturer.setText("N/A");
			}
			if (GUIUtils.isValid(txtInfo_partNumber)) {
				txtInfo_partNumber.setText("N/A");
			}
			if (GUIUtils.isValid(txtInfo_partDescription)) {
				txtInfo_partDescription.setText("N/A");
			}
			if (GUIUtils.isValid(txtInfo_serialNumber)) {
				txtInfo_serialNumber.setText("N/A");
			}
			if (GUIUtils.isValid(txtInfo_software)) {
				txtInfo_software.setText("N/A");
			}
			if (GUIUtils.isValid(txtInfo_api)) {
				txtInfo_api.setText("N/A");
			}
			if (GUIUtils.isValid(txtInfo_connectionType)) {
				txtInfo_connectionType.setText("N/A");
			}
			if (GUIUtils.isValid(txtInfo_isConnected)) {
				txtInfo_isConnected.setText("N/A");
			}
		}
	} // end of method updateDeviceInfo(MCDInfo)
	
	
	// RL INFO
	private Composite compRLInfo = null;
	private Header headerRLInfo = null;
	private Composite compRLInfoP1 = null;
	private Composite compRLInfoP2 = null;
	private Label lblRLInfo_manufacturer = null;
	private Text txtRLInfo_manufacturer = null;
	private Label lblRLInfo_partNumber = null;
	private Text txtRLInfo_partNumber = null;
	private Label lblRLInfo_partDescription = null;
	private Text txtRLInfo_partDescription = null;
	private Label lblRLInfo_serialNumber = null;
	private Text txtRLInfo_serialNumber = null;
	private Label lblRLInfo_isConnected = null;
	private Text txtRLInfo_isConnected = null;
	private Label lblRLInfo_temperatureStatus = null;
	private Text txtRLInfo_temperatureStatus = null;
	private Label lblRLInfo_temperature = null;
	private Text txtRLInfo_temperature = null;
	private StatusLabel statRLInfo_UVInfo;
	/**
	 * Same block structure as the device info block, but both sub-composites are top-aligned. P2
	 * also carries a status label that spans both of its columns.
	 */
	private void initRLInfoGUI() {
		// Init own composite
		compRLInfo = new Composite(this, SWT.BORDER);
		compRLInfo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		compRLInfo.setLayout(GUIUtils.minimizeLayout(new GridLayout(2, true)));
		{
			// Init header
			headerRLInfo = new Header(compRLInfo, SWT.NONE, SRL_INFO);
			headerRLInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			headerRLInfo.setSize(400);
			// Init custom double composite
			compRLInfoP1 = new Composite(compRLInfo, SWT.NONE);
			compRLInfoP1.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
			compRLInfoP1.setLayout(GUIUtils.minimizeLayout(new GridLayout(2, false)));
			{
				// Init values P1
				lblRLInfo_manufacturer = new Label(compRLInfoP1, SWT.NONE);
				lblRLInfo_manufacturer.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblRLInfo_manufacturer.setText(SNAME_manufacturer);
				txtRLInfo_manufacturer = new Text(compRLInfoP1, SWT.NONE);
				txtRLInfo_manufacturer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtRLInfo_manufacturer.setEditable(false);
				lblRLInfo_partNumber = new Label(compRLInfoP1, SWT.NONE);
				lblRLInfo_partNumber.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblRLInfo_partNumber.setText(SNAME_partNumber);
				txtRLInfo_partNumber = new Text(compRLInfoP1, SWT.NONE);
				txtRLInfo_partNumber.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtRLInfo_partNumber.setEditable(false);
				lblRLInfo_partDescription = new Label(compRLInfoP1, SWT.NONE);
				lblRLInfo_partDescription.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblRLInfo_partDescription.setText(SNAME_partDescription);
				txtRLInfo_partDescription = new Text(compRLInfoP1, SWT.NONE);
				txtRLInfo_partDescription.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtRLInfo_partDescription.setEditable(false);
				lblRLInfo_serialNumber = new Label(compRLInfoP1, SWT.NONE);
				lblRLInfo_serialNumber.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblRLInfo_serialNumber.setText(SNAME_serialNumber);
				txtRLInfo_serialNumber = new Text(compRLInfoP1, SWT.NONE);
				txtRLInfo_serialNumber.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtRLInfo_serialNumber.setEditable(false);
			}
			// P2 holds the connection and temperature values and, below them, the UV hint status
			// label.
			compRLInfoP2 = new Composite(compRLInfo, SWT.NONE);
			compRLInfoP2.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
			compRLInfoP2.setLayout(GUIUtils.minimizeLayout(new GridLayout(2, false)));
			{
				// Init values P2
				lblRLInfo_isConnected = new Label(compRLInfoP2, SWT.NONE);
				lblRLInfo_isConnected.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblRLInfo_isConnected.setText(SNAME_isConnected);
				txtRLInfo_isConnected = new Text(compRLInfoP2, SWT.NONE);
				txtRLInfo_isConnected.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtRLInfo_isConnected.setEditable(false);
				lblRLInfo_temperatureStatus = new Label(compRLInfoP2, SWT.NONE);
				lblRLInfo_temperatureStatus.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblRLInfo_temperatureStatus.setText(SNAME_temperatureStatus);
				txtRLInfo_temperatureStatus = new Text(compRLInfoP2, SWT.NONE);
				txtRLInfo_temperatureStatus.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtRLInfo_temperatureStatus.setEditable(false);
				lblRLInfo_temperature = new Label(compRLInfoP2, SWT.NONE);
				lblRLInfo_temperature.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblRLInfo_temperature.setText(SNAME_temperature);
				txtRLInfo_temperature = new Text(compRLInfoP2, SWT.NONE);
				txtRLInfo_temperature.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				txtRLInfo_temperature.setEditable(false);
				// Starts with empty text; updateRLInfo sets its text and status level from
				// getUVLightHintLevel.
				statRLInfo_UVInfo = new StatusLabel(compRLInfoP2, SWT.NONE, "");
				statRLInfo_UVInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			}
		}
	} // end of method initRLInfoGUI()
	/**
	 * Convenience refresh for the host: reads the current info from the attached device, or clears
	 * the RL fields when no device is attached.
	 */
	public void updateRLInfo() {
		if (device != null) {
			MCDInfo deviceInfo = device.getDeviceInfo();
			updateRLInfo(deviceInfo);
		} else {
			updateRLInfo(null);
		}
	}
	/**
	 * Returns true only when the info has a non-null RL part, which is then shown in full,
	 * including the UV hint. Both a null info and a missing RL part end in the same cleanup that
	 * writes "N/A" and returns false, so a caller can tell whether RL data was present.
	 */
	public boolean updateRLInfo(MCDInfo deviceInfo) {
		if (deviceInfo != null) {
			RLInfo rlInfo = deviceInfo.getRLInfo();
			if (rlInfo != null) {
				if (GUIUtils.isValid(txtRLInfo_manufacturer)) {
					txtRLInfo_manufacturer.setText(rlInfo.getManufacturer());
				}
				if (GUIUtils.isValid(txtRLInfo_partNumber)) {
					txtRLInfo_partNumber.setText(rlInfo.getPartNumber());
				}
				if (GUIUtils.isValid(txtRLInfo_partDescription)) {
					txtRLInfo_partDescription.setText(rlInfo.getPartDescription());
				}
				if (GUIUtils.isValid(txtRLInfo_serialNumber)) {
					txtRLInfo_serialNumber.setText(rlInfo.getSerialNumber());
				}
				if (GUIUtils.isValid(txtRLInfo_isConnected)) {
					txtRLInfo_isConnected.setText(MCDUtil.boolToString(rlInfo.isConnected()));
				}
				if (GUIUtils.isValid(txtRLInfo_temperatureStatus)) {
					txtRLInfo_temperatureStatus.setText(MCDUtil.temperatureStatusToString(rlInfo.getTemperatureStatus()));
				}
				if (GUIUtils.isValid(txtRLInfo_temperature)) {
					txtRLInfo_temperature.setText(MCDUtil.temperatureToString(rlInfo.getTemperature()));
				}
				if (GUIUtils.isValid(statRLInfo_UVInfo)) {
					// Maps the hint level to a status: 0 uses the inactive text with STATUS_OK, 1
					// the "may be active" text with STATUS_INPUT, and 2 the active text with
					// STATUS_ERR. -1, meaning no hint applies, leaves the label empty with
					// STATUS_NONE.
					switch (getUVLightHintLevel(deviceInfo)) {
						case 0:
							statRLInfo_UVInfo.setStatus(Z_NLS.MCDGUI_UV_inactive, StatusLabel.STATUS_OK);
							break;
						case 1:
							statRLInfo_UVInfo.setStatus(Z_NLS.MCDGUI_UV_mayactive, StatusLabel.STATUS_INPUT);
							break;
						case 2:
							statRLInfo_UVInfo.setStatus(Z_NLS.MCDGUI_UV_active, StatusLabel.STATUS_ERR);
							break;
						default:
							statRLInfo_UVInfo.setStatus("", StatusLabel.STATUS_NONE);
							break;
					}
				}
				return true;
			}
		}
		// Null or not RLInfo -> cleanup display
		if (GUIUtils.isValid(txtRLInfo_manufacturer)) {
			txtRLInfo_manufacturer.setText("N/A");
		}
		if (GUIUtils.isValid(txtRLInfo_partNumber)) {
			txtRLInfo_partNumber.setText("N/A");
		}
		if (GUIUtils.isValid(txtRLInfo_partDescription)) {
			txtRLInfo_partDescription.setText("N/A");
		}
		if (GUIUtils.isValid(txtRLInfo_serialNumber)) {
			txtRLInfo_serialNumber.setText("N/A");
		}
		if (GUIUtils.isValid(txtRLInfo_isConnected)) {
			txtRLInfo_isConnected.setText("N/A");
		}
		if (GUIUtils.isValid(txtRLInfo_temperatureStatus)) {
			txtRLInfo_temperatureStatus.setText("N/A");
		}
		if (GUIUtils.isValid(txtRLInfo_temperature)) {
			txtRLInfo_temperature.setText("N/A");
		}
		if (GUIUtils.isValid(statRLInfo_UVInfo)) {
			statRLInfo_UVInfo.setStatus("", StatusLabel.STATUS_NONE);
		}
		return false;
	} // end of method updateRLInfo(MCDInfo)
	/**
	 * Returns -1 unless the RL part number equals the one literal checked below; otherwise it
	 * returns 0, 1 or 2. The order of checks: shutter active gives 0; all even segments (2, 4, 6,
	 * 8) at brightness 0 give 0; auto rotation on gives 1; strobe on with any even segment
	 * switched on gives 1; an even segment that is both bright and on gives 2; anything else gives
	 * 0.
	 */
	private int getUVLightHintLevel(MCDInfo deviceInfo) {
		// The hint is only given for one specific ring light part
		if (deviceInfo == null) { return -1; }
		RLInfo rlInfo = deviceInfo.getRLInfo();
		if (rlInfo == null) { return -1; }
		// Exact string comparison. Any other part number, including one that differs only in
		// spacing, gives no hint.
		if (!rlInfo.getPartNumber().equals("1775533")) { return -1; }
		// Check the states and the settings
		// 0 = not active
		// 1 = may active
		// 2 = definitely active
		if (deviceInfo.isShutterActive()) { return 0; }
		boolean isBrightnessOff = true;
		// Visits only indexes 2, 4, 6 and 8. Odd segments and index 0 never influence the hint.
		for (int segIdx=2; segIdx<=8; segIdx+=2) {
			if (deviceInfo.getBrightness(segIdx) > 0) { isBrightnessOff = false; break; }
		}
		if (isBrightnessOff) { return 0; }
		// Any rotation state other than MCDUtil.ROTATION_STATE_OFF returns 1 before segment states
		// are looked at, because the active segments keep changing.
		if (deviceInfo.getAutoRotationState() != MCDUtil.ROTATION_STATE_OFF) { return 1; }
		// Example: the strobe is on and segment 4 is switched on, so the result is 1 and the final
		// loop that could return 2 is never reached.
		if (deviceInfo.isStrobeActive()) {
			for (int segIdx=2; segIdx<=8; segIdx+=2) {
				if (deviceInfo.getSegmentState(segIdx)) { return 1; }
			}
		}
		// Example: shutter off, segment 6 at brightness 0.3 and switched on, no rotation, strobe
		// off, so the result is 2. If segment 6 had brightness but were switched off, the result
		// would be 0.
		for (int segIdx=2; segIdx<=8; segIdx+=2) {
			if (    deviceInfo.getBrightness(segIdx) > 0 // if any has a brightness
				 && deviceInfo.getSegmentState(segIdx)) { // and if any is segment active
				return 2;
			}
		}
		return 0;
	} // end of method getUVLightHintLevel(MCDInfo)

	
	// PRESETS
	private static final String SPRESET_INFO = Z_NLS.MCDGUI_SPRESET_INFO;
	private Composite compPresets = null;
	private Header headerPresets = null;
	/**
	 * Table viewer with the single preset-name column. It holds entityList as input, so it shows
	 * the same list object that this class edits directly.
	 */
	private ACustomTableViewer sViewer; // show one single column
	private TableViewerColumn sViewer_presetName;
	/**
	 * The preset model. loadPresets fills it before the viewer exists, the preset functions add
	 * and remove entries, and savePresets writes it on dispose. Because it is changed in place,
	 * each change is followed by updateViewer to refresh the table.
	 */
	private List<MCDPreset> entityList = new ArrayList<MCDPreset>();
	/**
	 * The bordered block spans two rows of the parent grid, so it sits beside both the device info
	 * and the RL info blocks.
	 */
	private void initPresetsGUI() {
		// Init own composite
		compPresets = new Composite(this, SWT.BORDER);
		compPresets.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 2));
		compPresets.setLayout(GUIUtils.minimizeLayout(new GridLayout(1, true)));
		{
			// Init header
			headerPresets = new Header(compPresets, SWT.NONE, SPRESET_INFO);
			headerPresets.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			headerPresets.setSize(400);
			// Init viewer
			sViewer = new CSingleTableViewer(compPresets);
			sViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
			((GridData)sViewer.getTable().getLayoutData()).heightHint=190;
			// Initialize columns - single
			sViewer_presetName = GUIUtils.createColumn(sViewer, Z_NLS.MCDGUI_presetName, 500);
			// Elements that are not MCDPreset get no text; entityList only ever receives MCDPreset
			// objects here.
			sViewer_presetName.setLabelProvider(new CellLabelProvider() {
				@Override
				public void update(ViewerCell cell) {
					if (cell.getElement() instanceof MCDPreset) {
						MCDPreset eData = (MCDPreset)cell.getElement();
						cell.setText(eData.presetName);
					}
				}
			});
			// The editor can only open during funcRenamePreset, because canEdit returns
			// isEditingActive.
			sViewer_presetName.setEditingSupport(new WriteEditingSupport(sViewer));
			// Add mouse click listeners
			sViewer.getTable().addPropertyChangeListener("MouseDoubleClick", new PropertyChangeListener() {
				public void propertyChange (java.beans.PropertyChangeEvent evt) {
					MCDPreset eData = getCurrentSelection();
					funcApplyPreset(eData);
				}
			});
			// Add enter listeners
			sViewer.getTable().addPropertyChangeListener("Enter", new PropertyChangeListener() {
				public void propertyChange (java.beans.PropertyChangeEvent evt) {
					MCDPreset eData = getCurrentSelection();
					funcApplyPreset(eData);
				}
			});
			// Add menu listener
			if (menuListener != null) {
				sViewer.getTable().createMenu(menuListener);
			}
			// Sort support is added before the input is set; entityList was already sorted by name
			// in loadPresets.
			sViewer.createColumnSortSupport();
			sViewer.setInput(entityList);
		}
	}
	/**
	 * Gate checked by WriteEditingSupport.canEdit. funcRenamePreset holds it true only around its
	 * editElement call, so clicking a cell never opens the editor.
	 */
	private boolean isEditingActive = false;
	/**
	 * Text editing of preset names. setValue ignores non-String, empty and unchanged input. A
	 * changed name goes through validatePresetName, so it never collides with another preset's
	 * name.
	 */
	private class WriteEditingSupport extends EditingSupport {
		// Local types
		protected TextCellEditor textEditor;
		public WriteEditingSupport(TableViewer viewer) {
			super(viewer);
			// One TextCellEditor is created for the table and reused for every row.
			textEditor = new TextCellEditor(viewer.getTable());
		}
		protected boolean canEdit(Object element) {
			return isEditingActive;
		}
		protected CellEditor getCellEditor(Object element) {
			return textEditor;
		}
		protected Object getValue(Object element) {
			if (element instanceof MCDPreset) {
				MCDPreset eData = (MCDPreset)element;
				return eData.presetName;
			}
			return null;
		}
		/**
		 * Applies the edited text to the preset object itself; the list and the table pick up the
		 * new name through the refresh below.
		 */
		protected void setValue(Object element, Object userInputValue) {
			if (element instanceof MCDPreset) {
				MCDPreset eData = (MCDPreset)element;
				boolean isUpdate = false;
				if (userInputValue instanceof String) {
					String sValue = (String)userInputValue;
					// Empty text keeps the old name instead of clearing it.
					if (sValue != null && !sValue.isEmpty()) {
						if (!eData.presetName.equals(sValue)) {
							// Example: renaming to "Day" while two other presets are named "Day"
							// and "Day 1" stores "Day 2".
							eData.presetName = validatePresetName(eData, sValue);
							isUpdate = true;
						}
					}
				}
				if (isUpdate) {
					// The refresh re-applies the buffered sort, so the renamed row may move; the
					// preset is then found again by equals and selected.
					updateViewer();
					setCurrentSelection(eData);
				}
			}
		}
	} // end of class WriteEditingSupport
	/**
	 * Rebuilds the context menu each time it opens. With a selected row it offers Apply, Save,
	 * Save As, Rename, Delete and Delete All, in that order. Without a selection only Save As
	 * remains, plus Delete All when the list is not empty.
	 */
	private IMenuListener menuListener = new IMenuListener() {
		public void menuAboutToShow(IMenuManager manager) {
            List<Action> actionList = new ArrayList<Action>();
            // Selection depending actions
            final MCDPreset eData = getCurrentSelection();
            if (eData != null) {
            	// Add preset apply action
	            Action actionItem = new Action() {
	            	public void run() {
	            		super.run();
	            		funcApplyPreset(eData);
	            	}
	            };
	            actionItem.setText(Z_NLS.MCDGUI_presetApply);
	            // Every action forwards its own property changes through menuActionWrapper, so
	            // listeners on this composite see them too.
	            actionItem.addPropertyChangeListener(menuActionWrapper);
	            actionList.add(actionItem);
	            // Add preset save action
	            actionItem = new Action() {
	            	public void run() {
	            		super.run();
	            		funcSavePreset(eData);
	            	}
	            };
	            actionItem.setText(Z_NLS.MCDGUI_presetSave);
	            actionItem.addPropertyChangeListener(menuActionWrapper);
	            actionList.add(actionItem);
            }
            {
	            // Add default menu actions
	            Action actionItem = new Action() {
	            	public void run() {
	            		super.run();
	            		funcSaveAsNewPreset();
	            	}
	            };
	            actionItem.setText(Z_NLS.MCDGUI_presetSaveAs);
	            actionItem.addPropertyChangeListener(menuActionWrapper);
	            actionList.add(actionItem);
            }
            // Rename and Delete are offered only for a selected row; Save As above is offered in
            // every case.
            if (eData != null) {
	            // Add dynamic actions
	            Action actionItem = new Action() {
	            	public void run() {
	            		super.run();
	            		funcRenamePreset(eData);
	            	}
	            };
	            actionItem.setText(Z_NLS.MCDGUI_presetRename);
	            actionItem.addPropertyChangeListener(menuActionWrapper);
	            actionList.add(actionItem);
	            actionItem = new Action() {
	            	public void run() {
	            		super.run();
	            		funcDeletePreset(eData);
	            	}
	            };
	            actionItem.setText(Z_NLS.MCDGUI_presetDelete);
	            actionItem.addPropertyChangeListener(menuActionWrapper);
	            actionList.add(actionItem);
            }
            // Delete All depends only on the list size, so it is offered even with no row
            // selected.
            if (entityList.size() > 0) {
            	// Add hidden actions
	            Action actionItem = new Action() {
	            	public void run() {
	            		super.run();
	            		funcDeleteAllPresets();
	            	}
	            };
	            actionItem.setText(Z_NLS.MCDGUI_presetDeleteAll);
	            actionItem.addPropertyChangeListener(menuActionWrapper);
	            actionList.add(actionItem);
            }
            if (!actionList.isEmpty()) {
	            for(Action menuAction:actionList) {
	            	manager.add(menuAction);
	            }
	            // Clearing drops only the local references; the menu manager keeps the actions it
	            // was given.
	            actionList.clear();
            }
		}
	};
	/**
	 * Re-fires each JFace action property change as a property event of this composite, with the
	 * same name, old value and new value.
	 */
	private IPropertyChangeListener menuActionWrapper = new IPropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			firePropertyChange(event.getProperty(), event.getOldValue(), event.getNewValue());
		}
	};
	/**
	 * Every viewer helper checks this first, so calls after the table is gone do nothing instead
	 * of touching a disposed widget.
	 */
	private boolean isGUIValid() {
		return GUIUtils.isValid(sViewer.getTable());
	}
	/**
	 * refresh() rebuilds the rows from entityList, which is changed in place, and
	 * restoreBufferedSort then applies the user's column sort again.
	 */
	private void updateViewer() {
		if (isGUIValid()) {
			sViewer.refresh();
			sViewer.restoreBufferedSort();
		}
	}
	/**
	 * With a preset, scans the rows in display order, selects the first whose data equals it, and
	 * leaves the selection unchanged when none matches. With null, it selects the first row when
	 * the table has any rows.
	 */
	private void setCurrentSelection(MCDPreset eData) {
		if (isGUIValid()) {
			if (eData != null) {
				for (int idx=0; idx<sViewer.getTable().getItemCount(); idx++) {
					MCDPreset item = (MCDPreset)sViewer.getTable().getItem(idx).getData();
					if (eData.equals(item)) {
						sViewer.getTable().select(idx);
						return;
					}
				}
				return;
			}
			// select the first visible element
			if (sViewer.getTable().getItemCount() > 0) {
				sViewer.getTable().select(0);
			}
		}
	}
	/**
	 * Reads the element from the selected row rather than entityList.get(index), since after
	 * sorting the display order differs from the list order. The bound check against the list size
	 * covers an index of -1 (no selection).
	 */
	private MCDPreset getCurrentSelection() {
		if (isGUIValid()) {
			int index = sViewer.getTable().getSelectionIndex();
			if (index >= 0 && index < entityList.size()) {
				MCDPreset item = (MCDPreset)sViewer.getTable().getItem(index).getData();
				return item;
			}
		}
		return null;
	}
	/**
	 * Returns the live list, not a copy; changes made through it are not shown until the viewer is
	 * refreshed.
	 */
	public List<MCDPreset> getList() {
		return entityList;
	}

	
	// PRESET FUNCTIONS
	private boolean funcApplyPreset(MCDPreset eData) {
		// A null preset (no selection) returns false. Otherwise loadPreset writes the preset's
		// stored values to the device.
		if (eData == null) { return false; }
		// Apply the preset data to the device
		return loadPreset(eData);
	}
	/**
	 * Overwrites the values of an existing preset with the device's current state and keeps its
	 * name. The file is written only on dispose.
	 */
	private boolean funcSavePreset(MCDPreset eData) {
		if (eData == null) { return false; }
		// Save the current device data into the preset
		return savePreset(eData);
	}
	/**
	 * The default name is made unique first; for example, when the default name already exists
	 * once, the new preset gets that name + " 1". If savePreset fails (no device or no info), the
	 * preset is disposed and the list stays unchanged.
	 */
	private boolean funcSaveAsNewPreset() {
		// Create new preset
		MCDPreset eData = new MCDPreset();
		// Rename it to be a unique name
		eData.presetName = validatePresetName(eData, Z_NLS.MCDGUI_presetDefaultName);
		// Perform the preset save
		if (!savePreset(eData)) {
			// The failed preset never entered entityList, so disposing it here is the only cleanup
			// it needs.
			eData.dispose(); eData = null;
			return false;
		}
		// Add the entity to the list
		entityList.add(eData);
		// Display the model
		updateViewer();
		setCurrentSelection(eData);
		return true;
	}
	/**
	 * editElement opens the text editor while isEditingActive is true. canEdit is checked only
	 * when the editor opens, so resetting the flag straight after does not close the open editor;
	 * it only stops later clicks from opening one.
	 */
	private boolean funcRenamePreset(MCDPreset eData) {
		if (eData==null) { return false; }
		// Start the edit mode
		isEditingActive = true;
		sViewer.editElement(eData, 0);
		isEditingActive = false;
		return true;
	}
	/**
	 * The preset is disposed before removal, so no one else should hold a reference to it. No
	 * other row is selected afterwards.
	 */
	private boolean funcDeletePreset(MCDPreset eData) {
		if (eData==null) { return false; }
		// Remove the entity from the list
		eData.dispose(); // free the resources!
		entityList.remove(eData);
		// update the model
		updateViewer();
		return true;
	}
	/**
	 * Disposes every preset through MCDPreset.disposeList before emptying the list, then refreshes
	 * the now empty table.
	 */
	private boolean funcDeleteAllPresets() {
		// Remove the entities from the list
		MCDPreset.disposeList(entityList); // free the resources!
		entityList.clear();
		// update the model
		updateViewer();
		return true;
	}
	/**
	 * Tries newName, then newName + " 1", " 2", and so on, until no other preset uses the
	 * candidate. Null entries and the target itself (by equals) are skipped, so keeping one's own
	 * name is allowed. Example: with "A" and "A 1" taken, asking for "A" returns "A 2". The
	 * comparison is exact and case-sensitive.
	 */
	private String validatePresetName(MCDPreset eDataTarget, String newName) {
		// Validate and update new preset name
		String baseName = newName;
		String genName = baseName;
		int idxName = 0;
		while (true) {
			// Validate the name
			boolean canUseNewName = true;
			for (MCDPreset eData:entityList) {
				if (eData==null) {continue;}
				if (eData.equals(eDataTarget)) { continue; } // skip it self!!
				if (eData.presetName.equals(genName)) {
					canUseNewName = false;
					break;
				}
			}
			// The loop ends because the list is finite, so some numbered suffix is always free.
			if (canUseNewName) { break; }
			// Create a new name
			idxName++;
			genName = baseName + " " + Integer.toString(idxName);
		}
		return genName;
	}
	/**
	 * Set while savePreset or loadPreset copies values. updateDynamicDeviceControls polls every
	 * 100 ms while it is true. In the other direction, the preset methods wait while
	 * isDeviceControlUpdate is true, so the two copy steps never overlap.
	 */
	private boolean isPresetUpdate = false;
	/**
	 * Copies the device's current state into the preset: brightness, modes, segments, rotation,
	 * shutter, strobe, trigger pause and trigger setting. The preset keeps its name. Returns false
	 * without touching the preset when no device or no info is present.
	 */
	private boolean savePreset(MCDPreset eData) {
		if (eData==null) { return false; }
		if (device == null) { return false; }
		// Copy the data
		MCDInfo deviceInfo = device.getDeviceInfo();
		if (deviceInfo==null) { return false; }
		// Wait if device control is within update
		while (isDeviceControlUpdate) {
			try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
		}
		// Set only after the wait ends, so a running control refresh finishes before preset values
		// are read.
		isPresetUpdate = true;
		// Device segments 1 to 8 go into array slots 0 to 7; for example, segment 1 lands in
		// brightnesses[0]. Segment index 0 is not stored separately.
		for (int idx=1; idx<=8; idx++) {
			eData.brightnesses[idx-1] = deviceInfo.getBrightness(idx);
		}
		eData.brightnessMode = deviceInfo.getBrightnessMode();
		eData.segmentStates = deviceInfo.getSegmentStates();
		eData.segmentPattern = deviceInfo.getSegmentPattern();
		eData.autoRotationState = deviceInfo.getAutoRotationState();
		eData.autoRotationSpeed_us = deviceInfo.getAutoRotationSpeed_us();
		eData.isShutterActive = deviceInfo.isShutterActive();
		eData.isStrobeActive = deviceInfo.isStrobeActive();
		eData.strobePeriod_us = deviceInfo.getStrobePeriod_us();
		eData.strobeDutyCycle_perc = deviceInfo.getStrobeDutyCycle_perc();
		eData.triggerPause_us = deviceInfo.getTriggerPause_us();
		eData.triggerSetting = deviceInfo.getTriggerSetting();
		isPresetUpdate = false;
		return true;
	}
	/**
	 * Writes a preset to the device in a fixed order: brightness, segment states, rotation state
	 * and speed, shutter, strobe period and duty cycle, then strobe state, trigger pause and
	 * trigger setting. It then refreshes all dynamic controls.
	 */
	private boolean loadPreset(MCDPreset eData) {
		if (eData==null) { return false; }
		if (device == null) { return false; }
		// Copy the data
		MCDInfo deviceInfo = device.getDeviceInfo();
		if (deviceInfo==null) { return false; }
		// Wait if device control is within update
		while (isDeviceControlUpdate) {
			try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
		}
		isPresetUpdate = true;
		// Switch to the stored brightness mode
		if (eData.brightnessMode != MCDUtil.BRIGHTNESS_MODE_ALL) {
			for (int idx=1; idx<=8; idx++) {
				device.setBrightness(idx, eData.brightnesses[idx-1]);
			}
		} else {
			device.setBrightness(0, eData.brightnesses[0]);
		}
		// The custom flag is true only for a stored custom pattern, matching the flag that the
		// pattern listeners pass for the same case.
		device.setSegmentStates(eData.segmentStates, eData.segmentPattern == MCDUtil.SEG_PATTERN_CUSTOM);
		device.setAutoSegmentRotation(eData.autoRotationState);
		device.setAutoSegmentRotationSpeed(eData.autoRotationSpeed_us);
		device.setShutterState(eData.isShutterActive);
		device.setStrobePeriod(eData.strobePeriod_us);
		device.setStrobeDutyCycle(eData.strobeDutyCycle_perc);
		// The strobe is switched on or off only after its period and duty cycle have been sent.
		device.setStrobeState(eData.isStrobeActive);
		device.setTriggerPause(eData.triggerPause_us);
		device.setTriggerSetting(eData.triggerSetting);
		// Cleared before the refresh, because updateDynamicDeviceControls waits for this flag and
		// would otherwise keep sleeping without end.
		isPresetUpdate = false;
		// Update all dynamic values
		updateDynamicDeviceControls();
		return true;
	}
	/**
	 * Folder and file of the preset store. Both stay null if the platform location could not be
	 * resolved, and savePresets then skips writing.
	 */
	private File dirPresets = null;
	private File filePresets = null;
	/**
	 * Uses a "Presets" folder under the platform's instance location, with productionPresets.json
	 * or userPresets.json depending on the mode. Returns false only when that folder cannot be
	 * found or created. A missing or broken file still returns true, with fewer presets or none.
	 */
	private boolean loadPresets(boolean isProductionMode) {
		try {
			IPath plattformPath = Platform.getLocation();
			String rootPath = plattformPath.toFile().getAbsolutePath();
			dirPresets = new File(rootPath, "Presets");
			// The result of mkdirs is not used; the existence check below decides instead.
			dirPresets.mkdirs();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		if (dirPresets == null) { return false; }
		if (!FileUtil.isDirectoryExisting(dirPresets.getAbsolutePath())) { return false; }
		// Perform the filepath generation
		filePresets = new File(dirPresets.getAbsolutePath()+File.separator+(isProductionMode?"productionPresets":"userPresets")+".json");
		if (filePresets == null) { return false; }
		// In production mode a missing file is first copied from productionPresets.json under the
		// plugin's data folder. An existing file is never overwritten, so edits survive restarts.
		if (isProductionMode && !FileUtil.isFileExisting(filePresets.getAbsolutePath())) {
			// Copy default preset table as starting point
			File pluginPath = ResourceUtil.getPluginPath(MCDGUI.class);
			if (pluginPath != null) {
				File rootDir = new File(pluginPath, "data");
				String filePath = ResourceUtil.searchForFile(rootDir, "productionPresets.json");
				if (filePath != null) { 
					FileUtil.copyFile(filePath, filePresets.getAbsolutePath());
				}
			}
		}
		if (FileUtil.isFileExisting(filePresets.getAbsolutePath())) {
			// Declare local types
			String filePath = filePresets.getAbsolutePath();
			List<MCDPreset> objectList = new ArrayList<MCDPreset>();
			try {
				// Expects an object whose "presets" member is an array of preset objects. A wrong
				// shape raises an exception, which the catch below prints.
				JSONObject jsonObj = JSONReader.readJSONObject(filePath);
				JSONArray jsonArray = (JSONArray) jsonObj.get("presets");
				List<Object> jsonArrayList = jsonArray.getArray();
				for (Object jsonArrayObject : jsonArrayList) {
					MCDPreset eData = new MCDPreset();
					// Entries that fromJSONObject rejects are skipped; the others are kept.
					if (eData.fromJSONObject((JSONObject)jsonArrayObject)) {
						objectList.add(eData);
					}
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			// Runs after the catch, so presets parsed before an exception are still added.
			entityList.addAll(objectList);
			// Sort the list
			Collections.sort(entityList, MCDPreset.SORTBY_NAME_ASC);
		}
		return true;
	} // end of method loadPresets()
	/**
	 * Writes {"presets": [...]} to filePresets, replacing the old content. Null presets and
	 * presets whose toJSONObject returns null are left out. Any failure is printed and returns
	 * false.
	 */
	private boolean savePresets() {
		if (filePresets == null) { return false; }
		try {
			String filePath = filePresets.getAbsolutePath();
			JSONArray jsonArray = new JSONArray();
			for (MCDPreset eData:entityList) {
				if (eData == null) { continue; }
				JSONObject jsonData = eData.toJSONObject();
				if (jsonData == null) { continue; }
				jsonArray.add(jsonData);
			}
			JSONObject jsonObj = new JSONObject();
			jsonObj.add("presets", jsonArray);
			// A false return from the writer is turned into an exception, so one catch block
			// handles both kinds of failure.
			if (!JSONWriter.writeJSONObject(jsonObj, filePath)) {
				throw new Exception("Writing failed!");
			}
			return true;
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return false;
	}

	
	// DEVICE CONTROL
	private Composite compControl = null;
	/**
	 * Creation order fixes the placement in the four-column grid: Intensity (3 rows), Pattern (3
	 * rows), Rotation (1 row) and Trigger (3 rows) fill row 1. Rows 2 and 3 then have only column
	 * 3 free, so Shutter lands there in row 2 and Strobe in row 3.
	 */
	private void initDeviceControlGUI() {
		// Init own composite
		compControl = new Composite(this, SWT.NONE);
		// Spans both parent columns and is the only block that grabs vertical space, so it takes
		// up whatever height the window adds.
		compControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		compControl.setLayout(GUIUtils.minimizeLayout(new GridLayout(4, true)));
		{
			// Init sub control modules
			initDeviceControlGUI_Intensity();
			initDeviceControlGUI_Pattern();
			initDeviceControlGUI_Rotation();
			initDeviceControlGUI_Trigger();
			initDeviceControlGUI_Shutter();
			initDeviceControlGUI_Strobe();
		}
	}

	
	// DEVICE CONTROL - INTENSITY
	private static final String SDEVICE_CONTROL_INTENSITY = Z_NLS.MCDGUI_SDEVICE_CONTROL_INTENSITY;
	private Composite compControlIntensity = null;
	private Header headerControlIntensity = null;
	private Composite compIntensityCtrl = null;
	private Button btnIntensityCtrl_All = null;
	private Button btnIntensityCtrl_Individual = null;
	/**
	 * Index equals segment id, 0 to 8; entry 0 is the control that covers all segments. Code below
	 * relies on this, for example valIntensity_SegX.get(idx) for segments 1 to 8.
	 */
	private List<Label> lblIntensity_SegX = new ArrayList<Label>();
	private List<IntensityControl> valIntensity_SegX = new ArrayList<IntensityControl>();
	/**
	 * Two radio buttons choose between ALL and individual mode. Below them come nine
	 * label-and-control rows, created for segment ids 0 to 8.
	 */
	private void initDeviceControlGUI_Intensity() {
		// Init own composite
		compControlIntensity = new Composite(compControl, SWT.BORDER);
		compControlIntensity.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3));
		compControlIntensity.setLayout(GUIUtils.minimizeLayout(new GridLayout(2, false)));
		{
			// Init header
			headerControlIntensity = new Header(compControlIntensity, SWT.NONE, SDEVICE_CONTROL_INTENSITY);
			headerControlIntensity.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			headerControlIntensity.setSize(300);
		}
		{
			// Init intensity controls - All Brightness
			compIntensityCtrl = new Composite(compControlIntensity, SWT.NONE);
			compIntensityCtrl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			compIntensityCtrl.setLayout(GUIUtils.minimizeLayout(new GridLayout(2, true)));
			{
				// Both radios share one parent, so SWT treats them as one group. A click also
				// sends a selection event to the radio being deselected, which is why the listener
				// checks getSelection.
				btnIntensityCtrl_All = new Button(compIntensityCtrl, SWT.RADIO);
				btnIntensityCtrl_All.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				btnIntensityCtrl_All.setText(MCDUtil.brightnessModeToString(MCDUtil.BRIGHTNESS_MODE_ALL));
				btnIntensityCtrl_All.addSelectionListener(btnIntensityListener);
				btnIntensityCtrl_Individual = new Button(compIntensityCtrl, SWT.RADIO);
				btnIntensityCtrl_Individual.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				btnIntensityCtrl_Individual.setText(MCDUtil.brightnessModeToString(MCDUtil.BRIGHTNESS_MODE_INDIVIDUAL));
				btnIntensityCtrl_Individual.addSelectionListener(btnIntensityListener);
			}
			// Init intensity controls - Segment X <- ALL at the beginning!
			for (int segID=0; segID<=8; segID++) {
				// Prepare variables
				Label lblIntensity_Seg = new Label(compControlIntensity, SWT.NONE);
				lblIntensity_Seg.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				// Label text is the segment id as text, then the percent unit and a colon; id 0
				// gets whatever MCDUtil.segmentIDToString returns for the all-segment index.
				lblIntensity_Seg.setText(MCDUtil.segmentIDToString(segID)+" "+SSTD_PERC+":");
				lblIntensity_SegX.add(lblIntensity_Seg);
				final IntensityControl valIntensity_Seg = new IntensityControl(compControlIntensity, SWT.NONE, segID, false);
				valIntensity_Seg.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				// Sends the control's value to its own segment id, then redraws the group with
				// isInit false. In individual mode that redraw leaves control 0 untouched.
				valIntensity_Seg.addPropertyChangeListener("Value Changed", new PropertyChangeListener() {
					public void propertyChange (java.beans.PropertyChangeEvent evt) {
						if (device != null && GUIUtils.isValid(valIntensity_Seg)) {
							device.setBrightness(valIntensity_Seg.getSegmentID(), valIntensity_Seg.getValue());
							MCDInfo deviceInfo = device.getDeviceInfo();
							updateDeviceControlGUI_Intensity(deviceInfo, false);
						}
					}
				});
				valIntensity_SegX.add(valIntensity_Seg);
			}
		}
	}
	/**
	 * Finds the new mode only from the radio that became selected; the deselect event of the other
	 * radio leaves -1 and is ignored. When the device mode differs, it pushes the values already
	 * shown: segments 1 to 8 for individual mode, or control 0 for ALL mode. Then it redraws.
	 */
	private SelectionListener btnIntensityListener = new SelectionListener() {
		public void widgetDefaultSelected(SelectionEvent e) {
		}
		public void widgetSelected(SelectionEvent e) {
			// Catch new selection if any
			int newBrightnessMode = -1;
			if (e.getSource() != null) {
				if (e.getSource().equals(btnIntensityCtrl_All)) {
					if (btnIntensityCtrl_All.getSelection()) { newBrightnessMode = MCDUtil.BRIGHTNESS_MODE_ALL; }
				}
				else if (e.getSource().equals(btnIntensityCtrl_Individual)) {
					if (btnIntensityCtrl_Individual.getSelection()) { newBrightnessMode = MCDUtil.BRIGHTNESS_MODE_INDIVIDUAL; } 
				}
			}
			if (newBrightnessMode != -1 && device != null) {
				MCDInfo deviceInfo = device.getDeviceInfo();
				// When the device already has the chosen mode, nothing is sent, so repeated clicks
				// do not resend brightness values.
				if (deviceInfo!= null && deviceInfo.getBrightnessMode()!=newBrightnessMode) {
					// Switch to the new brightness mode
					if (newBrightnessMode != MCDUtil.BRIGHTNESS_MODE_ALL) {
						for (int idx=1; idx<=8; idx++) {
							IntensityControl valIntensity_Seg = valIntensity_SegX.get(idx);
							if (GUIUtils.isValid(valIntensity_Seg)) {
								device.setBrightness(valIntensity_Seg.getSegmentID(), valIntensity_Seg.getValue());
							}
						}
					} else {
						IntensityControl valIntensity_Seg = valIntensity_SegX.get(0);
						if (GUIUtils.isValid(valIntensity_Seg)) {
							device.setBrightness(valIntensity_Seg.getSegmentID(), valIntensity_Seg.getValue());
						}
					}
					// Update the display
					updateDeviceControlGUI_Intensity(deviceInfo, false);
				}
			}
		}
	};
	/**
	 * Syncs the radios to the device mode, then the value controls. With isInit true, id 0 is
	 * skipped only in individual mode. With isInit false, all ids are copied in ALL mode and id 0
	 * is skipped in any other mode. Example: an unknown mode copies id 0 when isInit is true but
	 * keeps it when isInit is false. A null info clears the radios and zeroes every control.
	 */
	private void updateDeviceControlGUI_Intensity(MCDInfo deviceInfo, boolean isInit) {
		// The Individual radio is disabled every time this method runs, whatever the device state.
		if (GUIUtils.isValid(btnIntensityCtrl_Individual)) {
			btnIntensityCtrl_Individual.setEnabled(false);
		}
		if (deviceInfo!=null) {
			// Check the brightness mode
			switch (deviceInfo.getBrightnessMode()) {
				case MCDUtil.BRIGHTNESS_MODE_ALL:
					if (GUIUtils.isValid(btnIntensityCtrl_All)) {
						if (!btnIntensityCtrl_All.getSelection()) { btnIntensityCtrl_All.setSelection(true); }
					}
					if (GUIUtils.isValid(btnIntensityCtrl_Individual)) {
						if (btnIntensityCtrl_Individual.getSelection()) { btnIntensityCtrl_Individual.setSelection(false); }
					}
					break;
				case MCDUtil.BRIGHTNESS_MODE_INDIVIDUAL:
					if (GUIUtils.isValid(btnIntensityCtrl_All)) {
						if (btnIntensityCtrl_All.getSelection()) { btnIntensityCtrl_All.setSelection(false); }
					}
					if (GUIUtils.isValid(btnIntensityCtrl_Individual)) {
						if (!btnIntensityCtrl_Individual.getSelection()) { btnIntensityCtrl_Individual.setSelection(true); }
					}
					break;
				// An unknown mode leaves neither radio selected.
				default:
					if (GUIUtils.isValid(btnIntensityCtrl_All)) {
						if (btnIntensityCtrl_All.getSelection()) { btnIntensityCtrl_All.setSelection(false); }
					}
					if (GUIUtils.isValid(btnIntensityCtrl_Individual)) {
						if (btnIntensityCtrl_Individual.getSelection()) { btnIntensityCtrl_Individual.setSelection(false); }
					}
					break;
			}
			// Update the sub-values
			for (IntensityControl valIntensity_Seg:valIntensity_SegX) {
				// Values are written only when they differ from the device value, so unchanged
				// controls are left alone.
				if (GUIUtils.isValid(valIntensity_Seg)) {
					if (isInit) {
						// Only update if necessary - init state of the component
						if (deviceInfo.getBrightnessMode() == MCDUtil.BRIGHTNESS_MODE_INDIVIDUAL && valIntensity_Seg.getSegmentID() == 0) {
							continue; // skip it
						}
						if (valIntensity_Seg.getValue() != deviceInfo.getBrightness(valIntensity_Seg.getSegmentID())) {
							valIntensity_Seg.setValue(deviceInfo.getBrightness(valIntensity_Seg.getSegmentID()));
						}
					} else {
						// Only update if necessary - update state of the component
						if (deviceInfo.getBrightnessMode() == MCDUtil.BRIGHTNESS_MODE_ALL) {
							if (valIntensity_Seg.getValue() != deviceInfo.getBrightness(valIntensity_Seg.getSegmentID())) {
								valIntensity_Seg.setValue(deviceInfo.getBrightness(valIntensity_Seg.getSegmentID()));
							}
						} else {
							// Not update the ALL control!
							if (valIntensity_Seg.getSegmentID() != 0) {
								if (valIntensity_Seg.getValue() != deviceInfo.getBrightness(valIntensity_Seg.getSegmentID())) {
									valIntensity_Seg.setValue(deviceInfo.getBrightness(valIntensity_Seg.getSegmentID()));
								}
							}
						}
					}
				}
			}
		} else {
			// Disable all - device not connected
			if (GUIUtils.isValid(btnIntensityCtrl_All)) {
				if (btnIntensityCtrl_All.getSelection()) { btnIntensityCtrl_All.setSelection(false); }
			}
			if (GUIUtils.isValid(btnIntensityCtrl_Individual)) {
				if (btnIntensityCtrl_Individual.getSelection()) { btnIntensityCtrl_Individual.setSelection(false); }
			}
			// Disconnected state: every segment control, including control 0, goes to 0.0.
			for (IntensityControl valIntensity_Seg:valIntensity_SegX) {
				if (GUIUtils.isValid(valIntensity_Seg)) {
					if (valIntensity_Seg.getValue() != 0.0) {
						valIntensity_Seg.setValue(0.0);
					}
				}
			}
		}
	} // end of method updateDeviceControlGUI_Intensity(MCDInfo, boolean)

	
	// DEVICE CONTROL - PATTERN
	private static final String SDEVICE_CONTROL_PATTERN = Z_NLS.MCDGUI_SDEVICE_CONTROL_PATTERN;
	
	/**
	 * Layout size hint in pixels for each pattern thumbnail, both width and height.
	 */
	private static final int SDEVICE_CONTROL_PATTERN_IMAGE_SIZE = 30;
	private Composite compControlPattern = null;
	private Header headerControlPattern = null;
	/**
	 * Thumbnails indexed by MCDUtil.segmentStatesToInteger of an 8-segment state array, so 256
	 * entries cover every on/off combination. loadPatternImages fills the list and
	 * disposePatternImages frees it.
	 */
	private List<Image> imagePatternList = new ArrayList<Image>();
	private Label lblPattern_OFF = null;
	private ImageContainer imgPattern_OFF = null;
	private Button btnPattern_OFF = null;
	private Label lblPattern_ON = null;
	private ImageContainer imgPattern_ON = null;
	private Button btnPattern_ON = null;
	private Label lblPattern_HALF = null;
	private ImageContainer imgPattern_HALF = null;
	private Button btnPattern_HALF = null;
	private Label lblPattern_ONEQUARTER = null;
	private ImageContainer imgPattern_ONEQUARTER = null;
	private Button btnPattern_ONEQUARTER = null;
	private Label lblPattern_TWOQUARTER = null;
	private ImageContainer imgPattern_TWOQUARTER = null;
	private Button btnPattern_TWOQUARTER = null;
	private Label lblPattern_EIGHTS = null;
	private ImageContainer imgPattern_EIGHTS = null;
	private Button btnPattern_EIGHTS = null;
	private Label lblPattern_CUSTOM = null;
	private ImageContainer imgPattern_CUSTOM = null;
	private Button btnPattern_CUSTOM = null;
	private Composite compPattern_CUSTOM_SegX = null;
	private List<Button> btnPattern_CUSTOM_SegX = new ArrayList<Button>();
	/**
	 * Loads the 256 thumbnails only once, while the list is empty. For each index, the file name
	 * is built from that index's segment states: "pattern_" + state text with " / " replaced by
	 * "-" + "_128px.png", read from data/images next to this class. Load errors, including running
	 * out of memory, are printed and loading continues.
	 */
	private void loadPatternImages() {
		if (imagePatternList.isEmpty()) {
			// Load all possible images
			String sFileName;
			// Index 0 to 255 is turned into segment states and back into a name, so image i shows
			// the states that segmentStatesToInteger maps to i.
			for (int idx = 0; idx < 256; idx++) {
				sFileName = "pattern_";
				sFileName += MCDUtil.segmentStatesToString(
						MCDUtil.integerToSegmentStates(idx)).replaceAll(" / ", "-");
				sFileName += "_128px";
				sFileName += ".png";
				try {
					// Load the image
					imagePatternList.add(ResourceUtil.loadImage(null, MCDGUI.class, "data" + File.separator + "images", sFileName, getShell()));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError em) {
					// Memory needed to an excess
					System.err.println("Loading "+sFileName);
					em.printStackTrace();
				}
			}
		}
	}
	/**
	 * Images hold operating system resources, so each one is disposed before the list is cleared.
	 * A later loadPatternImages call would load them again.
	 */
	private void disposePatternImages() {
		if (!imagePatternList.isEmpty()) {
			for (Image img:imagePatternList) {
				if (img != null) { img.dispose(); }
				img = null;
			}
			imagePatternList.clear();
		}
	}
	/**
	 * Three-column grid with one row per fixed pattern: name label, thumbnail, radio button. A
	 * Custom row follows with eight checkboxes below it, one per segment.
	 */
	private void initDeviceControlGUI_Pattern() {
		// Init own composite
		compControlPattern = new Composite(compControl, SWT.BORDER);
		compControlPattern.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3));
		// The radios of every pattern row share this parent, so SWT keeps them in one group.
		compControlPattern.setLayout(GUIUtils.minimizeLayout(new GridLayout(3, false)));
		{
			// Init header
			headerControlPattern = new Header(compControlPattern, SWT.NONE, SDEVICE_CONTROL_PATTERN);
			headerControlPattern.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			headerControlPattern.setSize(300);
			// Init pattern controls - off
			lblPattern_OFF = new Label(compControlPattern, SWT.NONE);
			lblPattern_OFF.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			lblPattern_OFF.setText(MCDUtil.segmentPatternToString(MCDUtil.SEG_PATTERN_OFF));
			// Each fixed pattern's thumbnail is found by turning the pattern into segment states
			// and the states into a list index. The Custom row starts with the all-off thumbnail.
			imgPattern_OFF = new ImageContainer(compControlPattern, imagePatternList.get(
					MCDUtil.segmentStatesToInteger(MCDUtil.segmentPatternToSegmentStates(
							MCDUtil.SEG_PATTERN_OFF))));
			imgPattern_OFF.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
			((GridData)imgPattern_OFF.getLayoutData()).widthHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			((GridData)imgPattern_OFF.getLayoutData()).heightHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			btnPattern_OFF = new Button(compControlPattern, SWT.RADIO);
			btnPattern_OFF.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			btnPattern_OFF.addSelectionListener(btnPatternListener);
			// Init pattern controls - on
			lblPattern_ON = new Label(compControlPattern, SWT.NONE);
			lblPattern_ON.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			lblPattern_ON.setText(MCDUtil.segmentPatternToString(MCDUtil.SEG_PATTERN_ON));
			imgPattern_ON = new ImageContainer(compControlPattern, imagePatternList.get(
					MCDUtil.segmentStatesToInteger(MCDUtil.segmentPatternToSegmentStates(
							MCDUtil.SEG_PATTERN_ON))));
			imgPattern_ON.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
			((GridData)imgPattern_ON.getLayoutData()).widthHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			((GridData)imgPattern_ON.getLayoutData()).heightHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			btnPattern_ON = new Button(compControlPattern, SWT.RADIO);
			btnPattern_ON.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			btnPattern_ON.addSelectionListener(btnPatternListener);
			// Init pattern controls - one half
			lblPattern_HALF = new Label(compControlPattern, SWT.NONE);
			lblPattern_HALF.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			lblPattern_HALF.setText(MCDUtil.segmentPatternToString(MCDUtil.SEG_PATTERN_HALF));
			imgPattern_HALF = new ImageContainer(compControlPattern, imagePatternList.get(
					MCDUtil.segmentStatesToInteger(MCDUtil.segmentPatternToSegmentStates(
							MCDUtil.SEG_PATTERN_HALF))));
			imgPattern_HALF.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
			((GridData)imgPattern_HALF.getLayoutData()).widthHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			((GridData)imgPattern_HALF.getLayoutData()).heightHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			btnPattern_HALF = new Button(compControlPattern, SWT.RADIO);
			btnPattern_HALF.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			btnPattern_HALF.addSelectionListener(btnPatternListener);
			// Init pattern controls - one quarter
			lblPattern_ONEQUARTER = new Label(compControlPattern, SWT.NONE);
			lblPattern_ONEQUARTER.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			lblPattern_ONEQUARTER.setText(MCDUtil.segmentPatternToString(MCDUtil.SEG_PATTERN_ONEQUARTER));
			imgPattern_ONEQUARTER = new ImageContainer(compControlPattern, imagePatternList.get(
					MCDUtil.segmentStatesToInteger(MCDUtil.segmentPatternToSegmentStates(
							MCDUtil.SEG_PATTERN_ONEQUARTER))));
			imgPattern_ONEQUARTER.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
			((GridData)imgPattern_ONEQUARTER.getLayoutData()).widthHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			((GridData)imgPattern_ONEQUARTER.getLayoutData()).heightHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			btnPattern_ONEQUARTER = new Button(compControlPattern, SWT.RADIO);
			btnPattern_ONEQUARTER.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			btnPattern_ONEQUARTER.addSelectionListener(btnPatternListener);
			// Init pattern controls - two quarters
			lblPattern_TWOQUARTER = new Label(compControlPattern, SWT.NONE);
			lblPattern_TWOQUARTER.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			lblPattern_TWOQUARTER.setText(MCDUtil.segmentPatternToString(MCDUtil.SEG_PATTERN_TWOQUARTER));
			imgPattern_TWOQUARTER = new ImageContainer(compControlPattern, imagePatternList.get(
					MCDUtil.segmentStatesToInteger(MCDUtil.segmentPatternToSegmentStates(
							MCDUtil.SEG_PATTERN_TWOQUARTER))));
			imgPattern_TWOQUARTER.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
			((GridData)imgPattern_TWOQUARTER.getLayoutData()).widthHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			((GridData)imgPattern_TWOQUARTER.getLayoutData()).heightHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			btnPattern_TWOQUARTER = new Button(compControlPattern, SWT.RADIO);
			btnPattern_TWOQUARTER.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			btnPattern_TWOQUARTER.addSelectionListener(btnPatternListener);
			// Init pattern controls - eighths
			lblPattern_EIGHTS = new Label(compControlPattern, SWT.NONE);
			lblPattern_EIGHTS.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			lblPattern_EIGHTS.setText(MCDUtil.segmentPatternToString(MCDUtil.SEG_PATTERN_EIGHTS));
			imgPattern_EIGHTS = new ImageContainer(compControlPattern, imagePatternList.get(
					MCDUtil.segmentStatesToInteger(MCDUtil.segmentPatternToSegmentStates(
							MCDUtil.SEG_PATTERN_EIGHTS))));
			imgPattern_EIGHTS.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
			((GridData)imgPattern_EIGHTS.getLayoutData()).widthHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			((GridData)imgPattern_EIGHTS.getLayoutData()).heightHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			btnPattern_EIGHTS = new Button(compControlPattern, SWT.RADIO);
			btnPattern_EIGHTS.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			btnPattern_EIGHTS.addSelectionListener(btnPatternListener);
			// Init pattern controls - custom
			lblPattern_CUSTOM = new Label(compControlPattern, SWT.NONE);
			lblPattern_CUSTOM.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			lblPattern_CUSTOM.setText(MCDUtil.segmentPatternToString(MCDUtil.SEG_PATTERN_CUSTOM));
			// Start with the image of the off pattern
			imgPattern_CUSTOM = new ImageContainer(compControlPattern, imagePatternList.get(
					MCDUtil.segmentStatesToInteger(MCDUtil.segmentPatternToSegmentStates(
							MCDUtil.SEG_PATTERN_OFF))));
			imgPattern_CUSTOM.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
			((GridData)imgPattern_CUSTOM.getLayoutData()).widthHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			((GridData)imgPattern_CUSTOM.getLayoutData()).heightHint=SDEVICE_CONTROL_PATTERN_IMAGE_SIZE;
			btnPattern_CUSTOM = new Button(compControlPattern, SWT.RADIO);
			btnPattern_CUSTOM.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			btnPattern_CUSTOM.addSelectionListener(btnPatternListener);
			// Init sub-composite for pattern custom controls
			compPattern_CUSTOM_SegX = new Composite(compControlPattern, SWT.NONE);
			compPattern_CUSTOM_SegX.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			// Eight equal columns, one checkbox each, labelled "#1" to "#8". List position idx
			// matches segment state index idx.
			compPattern_CUSTOM_SegX.setLayout(GUIUtils.minimizeLayout(new GridLayout(8, true)));
			for (int idx = 0; idx < 8; idx++) {
				final Button btnPattern_CUSTOM_Seg = new Button(compPattern_CUSTOM_SegX, SWT.CHECK);
				btnPattern_CUSTOM_Seg.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				btnPattern_CUSTOM_Seg.setText("#"+(idx+1));
				btnPattern_CUSTOM_Seg.addSelectionListener(btnPatternCustomListener);
				btnPattern_CUSTOM_SegX.add(btnPattern_CUSTOM_Seg);
			}
		}
	}
	/**
	 * Checkbox changes reach the device only while the Custom radio is selected. The current
	 * checkbox states are sent with the custom flag true, then the pattern group is redrawn, which
	 * also refreshes the Custom thumbnail.
	 */
	private SelectionListener btnPatternCustomListener = new SelectionListener() {
		public void widgetDefaultSelected(SelectionEvent e) {
		}
		public void widgetSelected(SelectionEvent e) {
			// Catch new selection if any
			if (GUIUtils.isValid(btnPattern_CUSTOM)) {
				// While another pattern is active the checkboxes are disabled by
				// updateDeviceControlGUI_Pattern, so in normal use this check only matters if a
				// checkbox still fires an event.
				if (btnPattern_CUSTOM.getSelection() && device != null) {
					MCDInfo deviceInfo = device.getDeviceInfo();
					if (deviceInfo!= null) {
						// Switch to image change mode
						device.setSegmentStates(getCustomSegmentPattern(), true);
						// Update the display
						updateDeviceControlGUI_Pattern(deviceInfo);
					}
				}
			}
		}
	};
	/**
	 * Builds an array of 8 from the checkboxes by position; slots whose checkbox GUIUtils.isValid
	 * rejects stay false.
	 */
	private boolean[] getCustomSegmentPattern() {
		boolean[] segmentStates = new boolean[8];
		for (int idx=0; idx<btnPattern_CUSTOM_SegX.size(); idx++) {
			Button btnPattern_CUSTOM_Seg = btnPattern_CUSTOM_SegX.get(idx);
			if (GUIUtils.isValid(btnPattern_CUSTOM_Seg)) {
				segmentStates[idx] = btnPattern_CUSTOM_Seg.getSelection();
			}
		}
		return segmentStates;
	}
	/**
	 * Copies states into the checkboxes by position. An array that is null or not the same length
	 * as the checkbox list (8) returns false and changes nothing.
	 */
	private boolean setCustomSegmentPattern(boolean[] segmentStates) {
		if (segmentStates == null) { return false; }
		if (segmentStates.length!=btnPattern_CUSTOM_SegX.size()) { return false; } // size different
		for (int idx=0; idx<btnPattern_CUSTOM_SegX.size(); idx++) {
			Button btnPattern_CUSTOM_Seg = btnPattern_CUSTOM_SegX.get(idx);
			if (GUIUtils.isValid(btnPattern_CUSTOM_Seg)) {
				btnPattern_CUSTOM_Seg.setSelection(segmentStates[idx]);
			}
		}
		return true;
	}
	/**
	 * Enables or disables all eight checkboxes together through their shared composite.
	 */
	private void enableCustomSegmentPattern(boolean isEnable) {
		if (GUIUtils.isValid(compPattern_CUSTOM_SegX)) {
			IControlHandler.setEnabled(isEnable, compPattern_CUSTOM_SegX);
		}
	}
	/**
	 * As with intensity, only the radio that became selected counts. Fixed patterns are sent only
	 * when the device's pattern differs. Custom is resent every time, because the same custom
	 * pattern can stand for different checkbox states.
	 */
	private SelectionListener btnPatternListener = new SelectionListener() {
		public void widgetDefaultSelected(SelectionEvent e) {
		}
		public void widgetSelected(SelectionEvent e) {
			// Catch new selection if any
			int newSegmentPattern = -1;
			if (e.getSource() != null) {
				if (e.getSource().equals(btnPattern_OFF)) {
					if (btnPattern_OFF.getSelection()) { newSegmentPattern = MCDUtil.SEG_PATTERN_OFF; }
				}
				else if (e.getSource().equals(btnPattern_ON)) {
					if (btnPattern_ON.getSelection()) { newSegmentPattern = MCDUtil.SEG_PATTERN_ON; } 
				}
				else if (e.getSource().equals(btnPattern_HALF)) {
					if (btnPattern_HALF.getSelection()) { newSegmentPattern = MCDUtil.SEG_PATTERN_HALF; } 
				}
				else if (e.getSource().equals(btnPattern_ONEQUARTER)) {
					if (btnPattern_ONEQUARTER.getSelection()) { newSegmentPattern = MCDUtil.SEG_PATTERN_ONEQUARTER; } 
				}
				else if (e.getSource().equals(btnPattern_TWOQUARTER)) {
					if (btnPattern_TWOQUARTER.getSelection()) { newSegmentPattern = MCDUtil.SEG_PATTERN_TWOQUARTER; } 
				}
				else if (e.getSource().equals(btnPattern_EIGHTS)) {
					if (btnPattern_EIGHTS.getSelection()) { newSegmentPattern = MCDUtil.SEG_PATTERN_EIGHTS; } 
				}
				else if (e.getSource().equals(btnPattern_CUSTOM)) {
					if (btnPattern_CUSTOM.getSelection()) { newSegmentPattern = MCDUtil.SEG_PATTERN_CUSTOM; } 
				}
			}
			if (newSegmentPattern != -1 && device != null) {
				MCDInfo deviceInfo = device.getDeviceInfo();
				// Example: the device is on Custom and the user clicks Custom again, so the
				// current checkboxes are still sent. Clicking the already active Half pattern
				// sends nothing.
				if (deviceInfo!= null && (newSegmentPattern==MCDUtil.SEG_PATTERN_CUSTOM || deviceInfo.getSegmentPattern()!=newSegmentPattern)) {
					// Switch to the new segment pattern
					if (newSegmentPattern != MCDUtil.SEG_PATTERN_CUSTOM) {
						device.setSegmentStates(
								MCDUtil.segmentPatternToSegmentStates(newSegmentPattern), false);
					} else {
						device.setSegmentStates(getCustomSegmentPattern(), true);
					}
					// Update the display
					updateDeviceControlGUI_Pattern(deviceInfo);
				}
			}
		}
	};
	/**
	 * Selects exactly one radio for each known pattern. Custom also enables the checkboxes and
	 * copies the device states into them and into the Custom thumbnail. An unknown pattern clears
	 * every radio. A null info clears the radios, unchecks every box and shows the all-off
	 * thumbnail.
	 */
	private void updateDeviceControlGUI_Pattern(MCDInfo deviceInfo) {
		if (deviceInfo!=null) {
			// Check the segment pattern
			switch (deviceInfo.getSegmentPattern()) {
				case MCDUtil.SEG_PATTERN_OFF:
					if (GUIUtils.isValid(btnPattern_OFF)) { btnPattern_OFF.setSelection(true); }
					if (GUIUtils.isValid(btnPattern_ON)) { btnPattern_ON.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_HALF)) { btnPattern_HALF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ONEQUARTER)) { btnPattern_ONEQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_TWOQUARTER)) { btnPattern_TWOQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_EIGHTS)) { btnPattern_EIGHTS.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_CUSTOM)) { btnPattern_CUSTOM.setSelection(false); }
					enableCustomSegmentPattern(false);
					break;
				case MCDUtil.SEG_PATTERN_ON:
					if (GUIUtils.isValid(btnPattern_OFF)) { btnPattern_OFF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ON)) { btnPattern_ON.setSelection(true); }
					if (GUIUtils.isValid(btnPattern_HALF)) { btnPattern_HALF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ONEQUARTER)) { btnPattern_ONEQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_TWOQUARTER)) { btnPattern_TWOQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_EIGHTS)) { btnPattern_EIGHTS.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_CUSTOM)) { btnPattern_CUSTOM.setSelection(false); }
					enableCustomSegmentPattern(false);
					break;
				case MCDUtil.SEG_PATTERN_HALF:
					if (GUIUtils.isValid(btnPattern_OFF)) { btnPattern_OFF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ON)) { btnPattern_ON.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_HALF)) { btnPattern_HALF.setSelection(true); }
					if (GUIUtils.isValid(btnPattern_ONEQUARTER)) { btnPattern_ONEQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_TWOQUARTER)) { btnPattern_TWOQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_EIGHTS)) { btnPattern_EIGHTS.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_CUSTOM)) { btnPattern_CUSTOM.setSelection(false); }
					enableCustomSegmentPattern(false);
					break;
				case MCDUtil.SEG_PATTERN_ONEQUARTER:
					if (GUIUtils.isValid(btnPattern_OFF)) { btnPattern_OFF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ON)) { btnPattern_ON.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_HALF)) { btnPattern_HALF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ONEQUARTER)) { btnPattern_ONEQUARTER.setSelection(true); }
					if (GUIUtils.isValid(btnPattern_TWOQUARTER)) { btnPattern_TWOQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_EIGHTS)) { btnPattern_EIGHTS.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_CUSTOM)) { btnPattern_CUSTOM.setSelection(false); }
					enableCustomSegmentPattern(false);
					break;
				case MCDUtil.SEG_PATTERN_TWOQUARTER:
					if (GUIUtils.isValid(btnPattern_OFF)) { btnPattern_OFF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ON)) { btnPattern_ON.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_HALF)) { btnPattern_HALF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ONEQUARTER)) { btnPattern_ONEQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_TWOQUARTER)) { btnPattern_TWOQUARTER.setSelection(true); }
					if (GUIUtils.isValid(btnPattern_EIGHTS)) { btnPattern_EIGHTS.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_CUSTOM)) { btnPattern_CUSTOM.setSelection(false); }
					enableCustomSegmentPattern(false);
					break;
				case MCDUtil.SEG_PATTERN_EIGHTS:
					if (GUIUtils.isValid(btnPattern_OFF)) { btnPattern_OFF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ON)) { btnPattern_ON.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_HALF)) { btnPattern_HALF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ONEQUARTER)) { btnPattern_ONEQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_TWOQUARTER)) { btnPattern_TWOQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_EIGHTS)) { btnPattern_EIGHTS.setSelection(true); }
					if (GUIUtils.isValid(btnPattern_CUSTOM)) { btnPattern_CUSTOM.setSelection(false); }
					enableCustomSegmentPattern(false);
					break;
				case MCDUtil.SEG_PATTERN_CUSTOM:
					if (GUIUtils.isValid(btnPattern_OFF)) { btnPattern_OFF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ON)) { btnPattern_ON.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_HALF)) { btnPattern_HALF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ONEQUARTER)) { btnPattern_ONEQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_TWOQUARTER)) { btnPattern_TWOQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_EIGHTS)) { btnPattern_EIGHTS.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_CUSTOM)) { btnPattern_CUSTOM.setSelection(true); }
					enableCustomSegmentPattern(true);
					// For Custom, the checkboxes mirror the device states rather than the user's
					// last clicks.
					setCustomSegmentPattern(deviceInfo.getSegmentStates());
					// set image for the custom segment
					if (GUIUtils.isValid(imgPattern_CUSTOM)) {
					    // The thumbnail index comes from the device's segment states, so the
					    // picture matches the boxes set just above.
					    imgPattern_CUSTOM.setNewImage(imagePatternList.get(
								MCDUtil.segmentStatesToInteger(deviceInfo.getSegmentStates())));
					}
					break;
				// An unknown pattern id disables the checkboxes and leaves them and the Custom
				// thumbnail as they were.
				default:
					if (GUIUtils.isValid(btnPattern_OFF)) { btnPattern_OFF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ON)) { btnPattern_ON.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_HALF)) { btnPattern_HALF.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_ONEQUARTER)) { btnPattern_ONEQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_TWOQUARTER)) { btnPattern_TWOQUARTER.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_EIGHTS)) { btnPattern_EIGHTS.setSelection(false); }
					if (GUIUtils.isValid(btnPattern_CUSTOM)) { btnPattern_CUSTOM.setSelection(false); }
					enableCustomSegmentPattern(false);
					break;
			}
		} else {
			// Disable all - device not connected
			if (GUIUtils.isValid(btnPattern_OFF)) { btnPattern_OFF.setSelection(false); }
			if (GUIUtils.isValid(btnPattern_ON)) { btnPattern_ON.setSelection(false); }
			if (GUIUtils.isValid(btnPattern_HALF)) { btnPattern_HALF.setSelection(false); }
			if (GUIUtils.isValid(btnPattern_ONEQUARTER)) { btnPattern_ONEQUARTER.setSelection(false); }
			if (GUIUtils.isValid(btnPattern_TWOQUARTER)) { btnPattern_TWOQUARTER.setSelection(false); }
			if (GUIUtils.isValid(btnPattern_EIGHTS)) { btnPattern_EIGHTS.setSelection(false); }
			if (GUIUtils.isValid(btnPattern_CUSTOM)) { btnPattern_CUSTOM.setSelection(false); }
			enableCustomSegmentPattern(false);
			// An all-false array of 8 is the disconnected default for both the checkboxes and the
			// thumbnail below.
			setCustomSegmentPattern(new boolean[8]); // default state
			// set image for the custom segment
			if (GUIUtils.isValid(imgPattern_CUSTOM)) {
			    imgPattern_CUSTOM.setNewImage(imagePatternList.get(
						MCDUtil.segmentStatesToInteger(new boolean[8])));
			}
		}
	} // end of method updateDeviceControlGUI_Pattern(MCDInfo)
	
	
	// DEVICE CONTROL - ROTATION
	private static final String SDEVICE_CONTROL_ROTATION = Z_NLS.MCDGUI_SDEVICE_CONTROL_ROTATION;
	/**
	 * Toggle captions: each auto button shows its ON text while idle and its OFF text while its
	 * rotation runs, so the caption names the action of the next click.
	 */
	private static final String SDEVICE_CONTROL_ROTATION_CW_AUTO_ON = Z_NLS.MCDGUI_SDEVICE_CONTROL_ROTATION_CW_AUTO_ON;
	private static final String SDEVICE_CONTROL_ROTATION_CW_AUTO_OFF = Z_NLS.MCDGUI_SDEVICE_CONTROL_ROTATION_CW_AUTO_OFF;
	private static final String SDEVICE_CONTROL_ROTATION_CCW_AUTO_ON = Z_NLS.MCDGUI_SDEVICE_CONTROL_ROTATION_CCW_AUTO_ON;
	private static final String SDEVICE_CONTROL_ROTATION_CCW_AUTO_OFF = Z_NLS.MCDGUI_SDEVICE_CONTROL_ROTATION_CCW_AUTO_OFF;
	private Composite compControlRotation = null;
	private Header headerControlRotation = null;
	private Button btnRotationCWSingle = null;
	private Button btnRotationCCWSingle = null;
	private Button btnRotationCWAuto = null;
	private Button btnRotationCCWAuto = null;
	private Label lblRotation_Speed = null;
	private TimeControl valRotation_Speed = null;
	/**
	 * Two push buttons for single steps, two toggle buttons for automatic rotation in each
	 * direction, and a speed row below them.
	 */
	private void initDeviceControlGUI_Rotation() {
		// Init own composite
		compControlRotation = new Composite(compControl, SWT.BORDER);
		compControlRotation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		compControlRotation.setLayout(GUIUtils.minimizeLayout(new GridLayout(2, false)));
		{
			// Init header
			headerControlRotation = new Header(compControlRotation, SWT.NONE, SDEVICE_CONTROL_ROTATION);
			headerControlRotation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			headerControlRotation.setSize(300);
		}
		{
			// Init rotation controls - CW single step
			btnRotationCWSingle = new Button(compControlRotation, SWT.PUSH);
			btnRotationCWSingle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			btnRotationCWSingle.setText(Z_NLS.MCDGUI_btnRotationCWSingle);
			btnRotationCWSingle.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {
					if (device != null) {
						MCDInfo deviceInfo = device.getDeviceInfo();
						if (deviceInfo != null) {
							// Auto rotation is switched off first, so a single step is never sent
							// while the device rotates by itself.
							device.setAutoSegmentRotation(MCDUtil.ROTATION_STATE_OFF);
							// This button passes true and the CCW button below passes false;
							// otherwise the two handlers are the same.
							device.setManualSegmentRotation(true);
							updateDeviceControlGUI_Rotation(deviceInfo);
						}
					}
				}
			});
			// Init rotation controls - CCW single step
			btnRotationCCWSingle = new Button(compControlRotation, SWT.PUSH);
			btnRotationCCWSingle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			btnRotationCCWSingle.setText(Z_NLS.MCDGUI_btnRotationCCWSingle);
			btnRotationCCWSingle.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {
					if (device != null) {
						MCDInfo deviceInfo = device.getDeviceInfo();
						if (deviceInfo != null) {
							device.setAutoSegmentRotation(MCDUtil.ROTATION_STATE_OFF);
							device.setManualSegmentRotation(false);
							updateDeviceControlGUI_Rotation(deviceInfo);
						}
					}
				}
			});
			// Init rotation controls - CW auto
			btnRotationCWAuto = new Button(compControlRotation, SWT.TOGGLE);
			btnRotationCWAuto.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			btnRotationCWAuto.setText(SDEVICE_CONTROL_ROTATION_CW_AUTO_ON);
			// The toggle's new state decides the action: selected starts clockwise auto rotation,
			// deselected stops rotation. Starting one direction while the other runs just replaces
			// the state; the redraw then deselects the other toggle.
			btnRotationCWAuto.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {
					if (device != null) {
						MCDInfo deviceInfo = device.getDeviceInfo();
						if (deviceInfo != null && GUIUtils.isValid(btnRotationCWAuto)) {
							if (btnRotationCWAuto.getSelection()) {
								device.setAutoSegmentRotation(MCDUtil.ROTATION_STATE_CWISE);
							} else {
								device.setAutoSegmentRotation(MCDUtil.ROTATION_STATE_OFF);
							}
							updateDeviceControlGUI_Rotation(deviceInfo);
						}
					}
				}
			});
			// Init rotation controls - CCW auto
			btnRotationCCWAuto = new Button(compControlRotation, SWT.TOGGLE);
			btnRotationCCWAuto.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			btnRotationCCWAuto.setText(SDEVICE_CONTROL_ROTATION_CCW_AUTO_ON);
			btnRotationCCWAuto.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {
					if (device != null) {
						MCDInfo deviceInfo = device.getDeviceInfo();
						if (deviceInfo != null && GUIUtils.isValid(btnRotationCCWAuto)) {
							if (btnRotationCCWAuto.getSelection()) {
								device.setAutoSegmentRotation(MCDUtil.ROTATION_STATE_CCWISE);
							} else {
								device.setAutoSegmentRotation(MCDUtil.ROTATION_STATE_OFF);
							}
							updateDeviceControlGUI_Rotation(deviceInfo);
						}
					}
				}
			});
			// Init rotation controls - Rotation speed
			lblRotation_Speed = new Label(compControlRotation, SWT.NONE);
			lblRotation_Speed.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblRotation_Speed.setText(Z_NLS.MCDGUI_lblRotation_Speed+" "+SSTD_US+":");
			// Created with 10, the same value the speed control is reset to when no device is
			// attached.
			valRotation_Speed = new TimeControl(compControlRotation, SWT.NONE, 10);
			valRotation_Speed.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			// Sends the new speed, then redraws the rotation group from the device's reported
			// values.
			valRotation_Speed.addPropertyChangeListener("Value Changed", new PropertyChangeListener() {
				public void propertyChange (java.beans.PropertyChangeEvent evt) {
					if (device != null && GUIUtils.isValid(valRotation_Speed)) {
						device.setAutoSegmentRotationSpeed(valRotation_Speed.getValue());
						MCDInfo deviceInfo = device.getDeviceInfo();
						updateDeviceControlGUI_Rotation(deviceInfo);
					}
				}
			});
		}
	}
	/**
	 * During clockwise or counter-clockwise auto rotation both step buttons are disabled, and only
	 * the running direction's toggle is selected, showing its OFF text. Any other state enables
	 * the step buttons and resets both toggles. The speed control follows the device. A null info
	 * only resets the speed, to 10.
	 */
	private void updateDeviceControlGUI_Rotation(MCDInfo deviceInfo) {
		if (deviceInfo!=null) {
			// Check step states
			switch (deviceInfo.getAutoRotationState()) {
				case MCDUtil.ROTATION_STATE_CWISE:
					if (GUIUtils.isValid(btnRotationCWSingle)) {
						btnRotationCWSingle.setEnabled(false);
					}
					if (GUIUtils.isValid(btnRotationCCWSingle)) {
						btnRotationCCWSingle.setEnabled(false);
					}
					if (GUIUtils.isValid(btnRotationCWAuto)) {
						btnRotationCWAuto.setSelection(true);
						btnRotationCWAuto.setText(SDEVICE_CONTROL_ROTATION_CW_AUTO_OFF);
					}
					if (GUIUtils.isValid(btnRotationCCWAuto)) {
						btnRotationCCWAuto.setSelection(false);
						btnRotationCCWAuto.setText(SDEVICE_CONTROL_ROTATION_CCW_AUTO_ON);
					}
					break;
				case MCDUtil.ROTATION_STATE_CCWISE:
					if (GUIUtils.isValid(btnRotationCWSingle)) {
						btnRotationCWSingle.setEnabled(false);
					}
					if (GUIUtils.isValid(btnRotationCCWSingle)) {
						btnRotationCCWSingle.setEnabled(false);
					}
					if (GUIUtils.isValid(btnRotationCWAuto)) {
						btnRotationCWAuto.setSelection(false);
						btnRotationCWAuto.setText(SDEVICE_CONTROL_ROTATION_CW_AUTO_ON);
					}
					if (GUIUtils.isValid(btnRotationCCWAuto)) {
						btnRotationCCWAuto.setSelection(true);
						btnRotationCCWAuto.setText(SDEVICE_CONTROL_ROTATION_CCW_AUTO_OFF);
					}
					break;
				// The default case covers ROTATION_STATE_OFF and any unknown state the same way.
				default:
					if (GUIUtils.isValid(btnRotationCWSingle)) {
						btnRotationCWSingle.setEnabled(true);
					}
					if (GUIUtils.isValid(btnRotationCCWSingle)) {
						btnRotationCCWSingle.setEnabled(true);
					}
					if (GUIUtils.isValid(btnRotationCWAuto)) {
						btnRotationCWAuto.setSelection(false);
						btnRotationCWAuto.setText(SDEVICE_CONTROL_ROTATION_CW_AUTO_ON);
					}
					if (GUIUtils.isValid(btnRotationCCWAuto)) {
						btnRotationCCWAuto.setSelection(false);
						btnRotationCCWAuto.setText(SDEVICE_CONTROL_ROTATION_CCW_AUTO_ON);
					}
					break;
			}
			// Update the angular speed
			if (GUIUtils.isValid(valRotation_Speed)) {
				if (valRotation_Speed.getValue() != deviceInfo.getAutoRotationSpeed_us()) {
					valRotation_Speed.setValue(deviceInfo.getAutoRotationSpeed_us());
				}
			}
		} else {
			// Update the angular speed - reset
			if (GUIUtils.isValid(valRotation_Speed)) {
				// 10 matches the value the control was created with.
				if (valRotation_Speed.getValue() != 10) {
					valRotation_Speed.setValue(10);
				}
			}
		}
	}

	
	// DEVICE CONTROL - SHUTTER
	private static final String SDEVICE_CONTROL_SHUTTER = Z_NLS.MCDGUI_SDEVICE_CONTROL_SHUTTER;
	private static final String SDEVICE_CONTROL_SHUTTER_ACTIVATE = Z_NLS.MCDGUI_SDEVICE_CONTROL_SHUTTER_ACTIVATE;
	private static final String SDEVICE_CONTROL_SHUTTER_DEACTIVATE = Z_NLS.MCDGUI_SDEVICE_CONTROL_SHUTTER_DEACTIVATE;
	private Composite compControlShutter = null;
	private Header headerControlShutter = null;
	private Button btnShutter = null;
	/**
	 * A single toggle button spanning both columns; its caption says what the next click will do.
	 */
	private void initDeviceControlGUI_Shutter() {
		// Init own composite
		compControlShutter = new Composite(compControl, SWT.BORDER);
		compControlShutter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		compControlShutter.setLayout(GUIUtils.minimizeLayout(new GridLayout(2, false)));
		{
			// Init header
			headerControlShutter = new Header(compControlShutter, SWT.NONE, SDEVICE_CONTROL_SHUTTER);
			headerControlShutter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			headerControlShutter.setSize(300);
		}
		{
			// Init shutter control
			btnShutter = new Button(compControlShutter, SWT.TOGGLE);
			btnShutter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			btnShutter.setText(SDEVICE_CONTROL_SHUTTER_ACTIVATE);
			btnShutter.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {
					if (device != null) {
						MCDInfo deviceInfo = device.getDeviceInfo();
						if (deviceInfo != null && GUIUtils.isValid(btnShutter)) {
							// The toggle's new selection is sent as the new shutter state, then
							// the button is synced to the device.
							device.setShutterState(btnShutter.getSelection());
							updateDeviceControlGUI_Shutter(deviceInfo);
						}
					}
				}
			});
		}
	}
	/**
	 * Selection and caption follow the device. With a null info the button keeps its last state.
	 */
	private void updateDeviceControlGUI_Shutter(MCDInfo deviceInfo) {
		if (deviceInfo!=null && GUIUtils.isValid(btnShutter)) {
			// Check shutter states
			if (deviceInfo.isShutterActive()) {
				btnShutter.setSelection(true);
				btnShutter.setText(SDEVICE_CONTROL_SHUTTER_DEACTIVATE);
			} else {
				btnShutter.setSelection(false);
				btnShutter.setText(SDEVICE_CONTROL_SHUTTER_ACTIVATE);
			}
		}
	}

	
	// DEVICE CONTROL - STROBE
	private static final String SDEVICE_CONTROL_STROBE = Z_NLS.MCDGUI_SDEVICE_CONTROL_STROBE;
	private static final String SDEVICE_CONTROL_STROBE_ACTIVATE = Z_NLS.MCDGUI_SDEVICE_CONTROL_STROBE_ACTIVATE;
	private static final String SDEVICE_CONTROL_STROBE_DEACTIVATE = Z_NLS.MCDGUI_SDEVICE_CONTROL_STROBE_DEACTIVATE;
	private Composite compControlStrobe = null;
	private Header headerControlStrobe = null;
	private Button btnStrobe = null;
	private Label lblStrobe_Period = null;
	private TimeControl valStrobe_Period = null;
	private Label lblStrobe_DutyCycle = null;
	private DutyCycleControl valStrobe_DutyCycle = null;
	private Label lblStrobe_Frequency = null;
	private Text txtStrobe_Frequency = null;
	/**
	 * A toggle button, a period control, a duty cycle control and a read-only frequency field.
	 */
	private void initDeviceControlGUI_Strobe() {
		// Init own composite
		compControlStrobe = new Composite(compControl, SWT.BORDER);
		compControlStrobe.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		compControlStrobe.setLayout(GUIUtils.minimizeLayout(new GridLayout(2, false)));
		{
			// Init header
			headerControlStrobe = new Header(compControlStrobe, SWT.NONE, SDEVICE_CONTROL_STROBE);
			headerControlStrobe.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			headerControlStrobe.setSize(300);
		}
		{
			// Init Strobe control
			btnStrobe = new Button(compControlStrobe, SWT.TOGGLE);
			btnStrobe.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			btnStrobe.setText(SDEVICE_CONTROL_STROBE_ACTIVATE);
			btnStrobe.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {
					if (device != null) {
						MCDInfo deviceInfo = device.getDeviceInfo();
						if (deviceInfo != null && GUIUtils.isValid(btnStrobe)) {
							device.setStrobeState(btnStrobe.getSelection());
							updateDeviceControlGUI_Strobe(deviceInfo);
						}
					}
				}
			});
			// Init Strobe controls - period
			lblStrobe_Period = new Label(compControlStrobe, SWT.NONE);
			lblStrobe_Period.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblStrobe_Period.setText(Z_NLS.MCDGUI_lblStrobe_Period+" "+SSTD_US+":");
			// Created with 10, the same value the period is reset to when no device is attached.
			valStrobe_Period = new TimeControl(compControlStrobe, SWT.NONE, 10);
			valStrobe_Period.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			valStrobe_Period.addPropertyChangeListener("Value Changed", new PropertyChangeListener() {
				public void propertyChange (java.beans.PropertyChangeEvent evt) {
					if (device != null && GUIUtils.isValid(valStrobe_Period)) {
						device.setStrobePeriod(valStrobe_Period.getValue());
						MCDInfo deviceInfo = device.getDeviceInfo();
						updateDeviceControlGUI_Strobe(deviceInfo);
					}
				}
			});
			// Init Strobe controls - duty cycle
			lblStrobe_DutyCycle = new Label(compControlStrobe, SWT.NONE);
			lblStrobe_DutyCycle.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblStrobe_DutyCycle.setText(Z_NLS.MCDGUI_lblStrobe_DutyCycle+" "+SSTD_PERC+":");
			valStrobe_DutyCycle = new DutyCycleControl(compControlStrobe, SWT.NONE);
			valStrobe_DutyCycle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			valStrobe_DutyCycle.addPropertyChangeListener("Value Changed", new PropertyChangeListener() {
				public void propertyChange (java.beans.PropertyChangeEvent evt) {
					if (device != null && GUIUtils.isValid(valStrobe_DutyCycle)) {
						device.setStrobeDutyCycle(valStrobe_DutyCycle.getValue());
						MCDInfo deviceInfo = device.getDeviceInfo();
						updateDeviceControlGUI_Strobe(deviceInfo);
					}
				}
			});
			// Init Strobe controls - frequency
			lblStrobe_Frequency = new Label(compControlStrobe, SWT.NONE);
			lblStrobe_Frequency.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblStrobe_Frequency.setText(Z_NLS.MCDGUI_lblStrobe_Frequency+" "+SSTD_HERTZ+":");
			txtStrobe_Frequency = new Text(compControlStrobe, SWT.NONE);
			txtStrobe_Frequency.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			// The frequency cannot be typed in; it is only filled from the device's reported value
			// in updateDeviceControlGUI_Strobe.
			txtStrobe_Frequency.setEditable(false);
		}
	}
	/**
	 * With info, the toggle, period, duty cycle and frequency all follow the device; period and
	 * duty cycle are written only when they differ. With null, the toggle is left as is, the
	 * period goes to 10, the duty cycle to 1.0, and the frequency shows what
	 * MCDUtil.frequencyToString makes of -1.0.
	 */
	private void updateDeviceControlGUI_Strobe(MCDInfo deviceInfo) {
		if (deviceInfo!=null) {
			// Check strobe states
			if (GUIUtils.isValid(btnStrobe)) {
				if (deviceInfo.isStrobeActive()) {
					btnStrobe.setSelection(true);
					btnStrobe.setText(SDEVICE_CONTROL_STROBE_DEACTIVATE);
				} else {
					btnStrobe.setSelection(false);
					btnStrobe.setText(SDEVICE_CONTROL_STROBE_ACTIVATE);
				}
			}
			// Update the strobe period
			if (GUIUtils.isValid(valStrobe_Period)) {
				if (valStrobe_Period.getValue() != deviceInfo.getStrobePeriod_us()) {
					valStrobe_Period.setValue(deviceInfo.getStrobePeriod_us());
				}
			}
			// Update the strobe duty cycle
			if (GUIUtils.isValid(valStrobe_DutyCycle)) {
				if (valStrobe_DutyCycle.getValue() != deviceInfo.getStrobeDutyCycle_perc()) {
					valStrobe_DutyCycle.setValue(deviceInfo.getStrobeDutyCycle_perc());
				}
			}
			// Update the strobe frequency
			if (GUIUtils.isValid(txtStrobe_Frequency)) {
				// The frequency comes from getStrobeFrequency_Hz; this class never computes it
				// from period or duty cycle.
				txtStrobe_Frequency.setText(MCDUtil.frequencyToString(deviceInfo.getStrobeFrequency_Hz()));
			}
		} else {
			// Update the strobe period - reset
			if (GUIUtils.isValid(valStrobe_Period)) {
				if (valStrobe_Period.getValue() != 10) {
					valStrobe_Period.setValue(10);
				}
			}
			// Update the strobe duty cycle
			if (GUIUtils.isValid(valStrobe_DutyCycle)) {
				if (valStrobe_DutyCycle.getValue() != 1.0) {
					valStrobe_DutyCycle.setValue(1.0);
				}
			}
			// Update the strobe frequency - reset
			if (GUIUtils.isValid(txtStrobe_Frequency)) {
				// -1.0 is the value passed for "no device"; its text is decided by
				// MCDUtil.frequencyToString.
				txtStrobe_Frequency.setText(MCDUtil.frequencyToString(-1.0));
			}
		}
	}
	
	
	// DEVICE CONTROL - TRIGGER
	private static final String SDEVICE_CONTROL_TRIGGER = Z_NLS.MCDGUI_SDEVICE_CONTROL_TRIGGER;
	private static final String SDEVICE_CONTROL_TRIGGER_SAVE = Z_NLS.MCDGUI_SDEVICE_CONTROL_TRIGGER_SAVE;
	private Composite compControlTrigger = null;
	private Header headerControlTrigger = null;
	private Label lblTrigger_Pause = null;
	private TimeControl valTrigger_Pause = null;
	private Label lblTriggerMode = null;
	private Combo comTriggerMode = null;
	private Header headerTriggerRotateMan = null;
	private Label lblTriggerRotateMan = null;
	private Combo comTriggerRotateMan = null;
	private Label lblTriggerRotateManSegStep = null;
	private Combo comTriggerRotateManSegStep = null;
	private Header headerTriggerRotateAuto = null;
	private Label lblTriggerRotateAutoStep1 = null;
	private Combo comTriggerRotateAutoStep1 = null;
	private Label lblTriggerRotateAutoStep2 = null;
	private Combo comTriggerRotateAutoStep2 = null;
	private Label lblTriggerRotateAutoStep3 = null;
	private Combo comTriggerRotateAutoStep3 = null;
	private Header headerTriggerIStep = null;
	private Label lblTriggerIStep = null;
	private IntensityControl valTriggerIStep = null;
	private Header headerTriggerRotatePulse = null;
	private Label lblTriggerRotatePulse = null;
	private Combo comTriggerRotatePulse = null;
	private Label lblTriggerRotatePulseSegStep = null;
	private Combo comTriggerRotatePulseSegStep = null;
	private Label lblTriggerRotatePulseDur = null;
	private TimeControl valTriggerRotatePulseDur = null;
	private Button btnTriggerSave = null;
	// trigger data
	private int triggerState = 0;
	/**
	 * The fields below mirror the trigger setting for each mode separately, so switching modes
	 * keeps the values of the other modes. Manual rotation state 1 or 2 maps to combo index 0 or 1
	 * (value - 1).
	 */
	private int triggerRotationManState = 1;
	/**
	 * Segment steps 1 to 7 map to combo index 0 to 6 (value - 1). The pulse steps field below uses
	 * the same mapping.
	 */
	private int triggerRotationManSegSteps = 1;
	/**
	 * One rotation state per auto step, 0 to 2, used directly as the combo index; starts all zero.
	 */
	private int[] triggerAutoRotationStates = new int[3];
	/**
	 * Brightness used for trigger modes 5 and 6; 1.0 is also the default passed for other modes.
	 */
	private double triggerBrightness = 1.0;
	/**
	 * Pulse rotation state 0 to 2, used directly as the combo index.
	 */
	private int triggerRotationPulseState = 0;
	private int triggerRotationPulseSegSteps = 1;
	private int triggerRotationPulseDuration_us = 10;
	/**
	 * One two-column column with a pause row and a mode combo, followed by four groups that
	 * updateDeviceControlGUI_TriggerSelection enables one at a time: manual rotation, auto
	 * rotation steps, intensity step and rotation pulse. A save button sits at the end.
	 */
	private void initDeviceControlGUI_Trigger() {
		// Init own composite
		compControlTrigger = new Composite(compControl, SWT.BORDER);
		compControlTrigger.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3));
		compControlTrigger.setLayout(GUIUtils.minimizeLayout(new GridLayout(2, false)));
		{
			// Init header
			headerControlTrigger = new Header(compControlTrigger, SWT.NONE, SDEVICE_CONTROL_TRIGGER);
			headerControlTrigger.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			headerControlTrigger.setSize(300);
			// Init trigger controls - trigger pause
			lblTrigger_Pause = new Label(compControlTrigger, SWT.NONE);
			lblTrigger_Pause.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblTrigger_Pause.setText(Z_NLS.MCDGUI_lblTrigger_Pause+" "+SSTD_US+":");
			// Created with 100, the same value the pause is reset to when no device is attached.
			valTrigger_Pause = new TimeControl(compControlTrigger, SWT.NONE, 100);
			valTrigger_Pause.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			valTrigger_Pause.addPropertyChangeListener("Value Changed", new PropertyChangeListener() {
				public void propertyChange (java.beans.PropertyChangeEvent evt) {
					if (device != null && GUIUtils.isValid(valTrigger_Pause)) {
						device.setTriggerPause(valTrigger_Pause.getValue());
						MCDInfo deviceInfo = device.getDeviceInfo();
						updateDeviceControlGUI_Trigger(deviceInfo);
					}
				}
			});
			// Init trigger controls - trigger mode
			lblTriggerMode = new Label(compControlTrigger, SWT.NONE);
			lblTriggerMode.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblTriggerMode.setText(Z_NLS.MCDGUI_lblTriggerMode+":");
			comTriggerMode = new Combo(compControlTrigger, SWT.DROP_DOWN|SWT.READ_ONLY);
			comTriggerMode.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			comTriggerMode.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {
					if (GUIUtils.isValid(comTriggerMode)) {
						int newMode = comTriggerMode.getSelectionIndex();
						// Reacts only to a real mode change. The selection method stores the new
						// mode and enables its group first, because building the setting reads
						// this.triggerState.
						if (newMode != -1 && newMode != triggerState) {
							// update the states
							updateDeviceControlGUI_TriggerSelection(newMode);
							// update the setting
							if (device != null) {
								// Create the trigger bean
								device.setTriggerSetting(updateDeviceControlGUI_TriggerSettingCreation());
								// update the device display
								MCDInfo deviceInfo = device.getDeviceInfo();
								updateDeviceControlGUI_Trigger(deviceInfo);
							}
						}
					}
				}
			});
			// Entries are added at index idx, so combo index and trigger state are the same
			// number, 0 to 7.
			for (int idx=0; idx<=7; idx++) {
				// Note: trigger states are in the 0-7 digit range!
				comTriggerMode.add(MCDUtil.triggerStateToString(idx), idx);
			}
			// Initial selection is mode 0, which is also the starting value of triggerState.
			comTriggerMode.select(triggerState);
			// Init trigger configuration group - rotate manual
			headerTriggerRotateMan = new Header(compControlTrigger, SWT.NONE, Z_NLS.MCDGUI_headerTriggerRotateMan);
			headerTriggerRotateMan.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			headerTriggerRotateMan.setSize(200);
			// Init trigger controls - rotate manual
			lblTriggerRotateMan = new Label(compControlTrigger, SWT.NONE);
			lblTriggerRotateMan.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblTriggerRotateMan.setText(Z_NLS.MCDGUI_lblTriggerRotateMan+":");
			comTriggerRotateMan = new Combo(compControlTrigger, SWT.DROP_DOWN|SWT.READ_ONLY);
			comTriggerRotateMan.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			comTriggerRotateMan.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				// Only rotation states 1 and 2 are listed, so index 0 or 1 becomes state 1 or 2 by
				// adding one.
				public void widgetSelected(SelectionEvent e) {
					// update the states
					triggerRotationManState = comTriggerRotateMan.getSelectionIndex()+1;
					// update the setting
					if (device != null) {
						// Create the trigger bean
						device.setTriggerSetting(updateDeviceControlGUI_TriggerSettingCreation());
						// update the device display
						MCDInfo deviceInfo = device.getDeviceInfo();
						updateDeviceControlGUI_Trigger(deviceInfo);
					}
				}
			});
			// State 0 is not offered for manual rotation, unlike the auto and pulse combos.
			comTriggerRotateMan.add(MCDUtil.rotationStateToString(1));
			comTriggerRotateMan.add(MCDUtil.rotationStateToString(2));
			comTriggerRotateMan.select(triggerRotationManState-1);
			// Init trigger controls - manual rotate segment steps
			lblTriggerRotateManSegStep = new Label(compControlTrigger, SWT.NONE);
			lblTriggerRotateManSegStep.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblTriggerRotateManSegStep.setText(Z_NLS.MCDGUI_lblTriggerRotateManSegStep+":");
			comTriggerRotateManSegStep = new Combo(compControlTrigger, SWT.DROP_DOWN|SWT.READ_ONLY);
			comTriggerRotateManSegStep.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			comTriggerRotateManSegStep.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {
					// update the states
					triggerRotationManSegSteps = comTriggerRotateManSegStep.getSelectionIndex()+1;
					// update the setting
					if (device != null) {
						// Create the trigger bean
						device.setTriggerSetting(updateDeviceControlGUI_TriggerSettingCreation());
						// update the device display
						MCDInfo deviceInfo = device.getDeviceInfo();
						updateDeviceControlGUI_Trigger(deviceInfo);
					}
				}
			});
			// Seven entries; index 0 to 6 stands for 1 to 7 segment steps.
			comTriggerRotateManSegStep.add("1 "+Z_NLS.MCDGUI_Segment);
			comTriggerRotateManSegStep.add("2 "+Z_NLS.MCDGUI_Segments);
			comTriggerRotateManSegStep.add("3 "+Z_NLS.MCDGUI_Segments);
			comTriggerRotateManSegStep.add("4 "+Z_NLS.MCDGUI_Segments);
			comTriggerRotateManSegStep.add("5 "+Z_NLS.MCDGUI_Segments);
			comTriggerRotateManSegStep.add("6 "+Z_NLS.MCDGUI_Segments);
			comTriggerRotateManSegStep.add("7 "+Z_NLS.MCDGUI_Segments);
			comTriggerRotateManSegStep.select(triggerRotationManSegSteps-1);
			// Init trigger configuration group - rotate auto
			headerTriggerRotateAuto = new Header(compControlTrigger, SWT.NONE, Z_NLS.MCDGUI_headerTriggerRotateAuto);
			headerTriggerRotateAuto.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			headerTriggerRotateAuto.setSize(200);
			// Init trigger controls - rotation step 1 auto
			lblTriggerRotateAutoStep1 = new Label(compControlTrigger, SWT.NONE);
			lblTriggerRotateAutoStep1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblTriggerRotateAutoStep1.setText(Z_NLS.MCDGUI_lblTriggerRotateAutoStep1+":");
			comTriggerRotateAutoStep1 = new Combo(compControlTrigger, SWT.DROP_DOWN|SWT.READ_ONLY);
			comTriggerRotateAutoStep1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			comTriggerRotateAutoStep1.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				// The index is stored as the rotation state directly, since the entries are states
				// 0, 1 and 2 in that order.
				public void widgetSelected(SelectionEvent e) {
					// update the states
					triggerAutoRotationStates[0] = comTriggerRotateAutoStep1.getSelectionIndex();
					// update the setting
					if (device != null) {
						// Create the trigger bean
						device.setTriggerSetting(updateDeviceControlGUI_TriggerSettingCreation());
						// update the device display
						MCDInfo deviceInfo = device.getDeviceInfo();
						updateDeviceControlGUI_Trigger(deviceInfo);
					}
				}
			});
			// Entries for states 0, 1 and 2 in order, so index and state are the same.
			comTriggerRotateAutoStep1.add(MCDUtil.rotationStateToString(0));
			comTriggerRotateAutoStep1.add(MCDUtil.rotationStateToString(1));
			comTriggerRotateAutoStep1.add(MCDUtil.rotationStateToString(2));
			comTriggerRotateAutoStep1.select(triggerAutoRotationStates[0]);
			// Init trigger controls - rotation step 2 auto
			lblTriggerRotateAutoStep2 = new Label(compControlTrigger, SWT.NONE);
			lblTriggerRotateAutoStep2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblTriggerRotateAutoStep2.setText(Z_NLS.MCDGUI_lblTriggerRotateAutoStep2+":");
			comTriggerRotateAutoStep2 = new Combo(compControlTrigger, SWT.DROP_DOWN|SWT.READ_ONLY);
			comTriggerRotateAutoStep2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			comTriggerRotateAutoStep2.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {
					// update the states
					triggerAutoRotationStates[1] = comTriggerRotateAutoStep2.getSelectionIndex();
					// update the setting
					if (device != null) {
						// Create the trigger bean
						device.setTriggerSetting(updateDeviceControlGUI_TriggerSettingCreation());
						// update the device display
						MCDInfo deviceInfo = device.getDeviceInfo();
						updateDeviceControlGUI_Trigger(deviceInfo);
					}
				}
			});
			comTriggerRotateAutoStep2.add(MCDUtil.rotationStateToString(0));
			comTriggerRotateAutoStep2.add(MCDUtil.rotationStateToString(1));
			comTriggerRotateAutoStep2.add(MCDUtil.rotationStateToString(2));
			comTriggerRotateAutoStep2.select(triggerAutoRotationStates[1]);
			// Init trigger controls - rotation step 3 auto
			lblTriggerRotateAutoStep3 = new Label(compControlTrigger, SWT.NONE);
			lblTriggerRotateAutoStep3.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblTriggerRotateAutoStep3.setText(Z_NLS.MCDGUI_lblTriggerRotateAutoStep3+":");
			comTriggerRotateAutoStep3 = new Combo(compControlTrigger, SWT.DROP_DOWN|SWT.READ_ONLY);
			comTriggerRotateAutoStep3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			comTriggerRotateAutoStep3.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {
					// update the states
					triggerAutoRotationStates[2] = comTriggerRotateAutoStep3.getSelectionIndex();
					// update the setting
					if (device != null) {
						// Create the trigger bean
						device.setTriggerSetting(updateDeviceControlGUI_TriggerSettingCreation());
						// update the device display
						MCDInfo deviceInfo = device.getDeviceInfo();
						updateDeviceControlGUI_Trigger(deviceInfo);
					}
				}
			});
			comTriggerRotateAutoStep3.add(MCDUtil.rotationStateToString(0));
			comTriggerRotateAutoStep3.add(MCDUtil.rotationStateToString(1));
			comTriggerRotateAutoStep3.add(MCDUtil.rotationStateToString(2));
			comTriggerRotateAutoStep3.select(triggerAutoRotationStates[2]);
			// Init trigger configuration group - intensity
			headerTriggerIStep = new Header(compControlTrigger, SWT.NONE, Z_NLS.MCDGUI_headerTriggerIStep);
			headerTriggerIStep.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			headerTriggerIStep.setSize(200);
			// Init trigger controls - intensity
			lblTriggerIStep = new Label(compControlTrigger, SWT.NONE);
			lblTriggerIStep.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblTriggerIStep.setText(Z_NLS.MCDGUI_lblTriggerIStep+" "+SSTD_PERC+":");
			// Uses segment id 0; this control only feeds triggerBrightness and is never passed to
			// setBrightness.
			valTriggerIStep = new IntensityControl(compControlTrigger, SWT.NONE, 0, true);
			valTriggerIStep.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			// Stores the brightness in the mirror field, then sends a full trigger setting built
			// from the current mode.
			valTriggerIStep.addPropertyChangeListener("Value Changed", new PropertyChangeListener() {
				public void propertyChange (java.beans.PropertyChangeEvent evt) {
					// update the states
					triggerBrightness = valTriggerIStep.getValue();
					// update the setting
					if (device != null) {
						// Create the trigger bean
						device.setTriggerSetting(updateDeviceControlGUI_TriggerSettingCreation());
						// update the device display
						MCDInfo deviceInfo = device.getDeviceInfo();
						updateDeviceControlGUI_Trigger(deviceInfo);
					}
				}
			});
			// Shows the starting value 1.0 before any device is attached.
			valTriggerIStep.setValue(triggerBrightness);
			// Init trigger configuration group - rotate pulse
			headerTriggerRotatePulse = new Header(compControlTrigger, SWT.NONE, Z_NLS.MCDGUI_headerTriggerRotatePulse);
			headerTriggerRotatePulse.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			headerTriggerRotatePulse.setSize(200);
			// Init trigger controls - rotate pulse
			lblTriggerRotatePulse = new Label(compControlTrigger, SWT.NONE);
			lblTriggerRotatePulse.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblTriggerRotatePulse.setText(Z_NLS.MCDGUI_lblTriggerRotatePulse+":");
			comTriggerRotatePulse = new Combo(compControlTrigger, SWT.DROP_DOWN|SWT.READ_ONLY);
			comTriggerRotatePulse.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			comTriggerRotatePulse.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {
					// update the states
					triggerRotationPulseState = comTriggerRotatePulse.getSelectionIndex();
					// update the setting
					if (device != null) {
						// Create the trigger bean
						device.setTriggerSetting(updateDeviceControlGUI_TriggerSettingCreation());
						// update the device display
						MCDInfo deviceInfo = device.getDeviceInfo();
						updateDeviceControlGUI_Trigger(deviceInfo);
					}
				}
			});
			// Same three-entry state list as the auto step combos; index equals state.
			comTriggerRotatePulse.add(MCDUtil.rotationStateToString(0));
			comTriggerRotatePulse.add(MCDUtil.rotationStateToString(1));
			comTriggerRotatePulse.add(MCDUtil.rotationStateToString(2));
			comTriggerRotatePulse.select(triggerRotationPulseState);
			// Init trigger controls - rotate pulse segment steps
			lblTriggerRotatePulseSegStep = new Label(compControlTrigger, SWT.NONE);
			lblTriggerRotatePulseSegStep.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblTriggerRotatePulseSegStep.setText(Z_NLS.MCDGUI_lblTriggerRotatePulseSegStep+":");
			comTriggerRotatePulseSegStep = new Combo(compControlTrigger, SWT.DROP_DOWN|SWT.READ_ONLY);
			comTriggerRotatePulseSegStep.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			comTriggerRotatePulseSegStep.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {
					// update the states
					triggerRotationPulseSegSteps = comTriggerRotatePulseSegStep.getSelectionIndex()+1;
					// update the setting
					if (device != null) {
						// Create the trigger bean
						device.setTriggerSetting(updateDeviceControlGUI_TriggerSettingCreation());
						// update the device display
						MCDInfo deviceInfo = device.getDeviceInfo();
						updateDeviceControlGUI_Trigger(deviceInfo);
					}
				}
			});
			comTriggerRotatePulseSegStep.add("1 "+Z_NLS.MCDGUI_Segment);
			comTriggerRotatePulseSegStep.add("2 "+Z_NLS.MCDGUI_Segments);
			comTriggerRotatePulseSegStep.add("3 "+Z_NLS.MCDGUI_Segments);
			comTriggerRotatePulseSegStep.add("4 "+Z_NLS.MCDGUI_Segments);
			comTriggerRotatePulseSegStep.add("5 "+Z_NLS.MCDGUI_Segments);
			comTriggerRotatePulseSegStep.add("6 "+Z_NLS.MCDGUI_Segments);
			comTriggerRotatePulseSegStep.add("7 "+Z_NLS.MCDGUI_Segments);
			comTriggerRotatePulseSegStep.select(triggerRotationPulseSegSteps-1);
			// Init trigger controls - rotate pulse segment duration
			lblTriggerRotatePulseDur = new Label(compControlTrigger, SWT.NONE);
			lblTriggerRotatePulseDur.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblTriggerRotatePulseDur.setText(Z_NLS.MCDGUI_lblTriggerRotatePulseDur+" "+SSTD_US+":");
			// Created with 10, the same default the setting builder passes as pulse duration for
			// non-pulse modes.
			valTriggerRotatePulseDur = new TimeControl(compControlTrigger, SWT.NONE, 10);
			valTriggerRotatePulseDur.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			valTriggerRotatePulseDur.addPropertyChangeListener("Value Changed", new PropertyChangeListener() {
				public void propertyChange (java.beans.PropertyChangeEvent evt) {
					// update the states
					triggerRotationPulseDuration_us = valTriggerRotatePulseDur.getValue();
					// update the setting
					if (device != null) {
						// Create the trigger bean
						device.setTriggerSetting(updateDeviceControlGUI_TriggerSettingCreation());
						// update the device display
						MCDInfo deviceInfo = device.getDeviceInfo();
						updateDeviceControlGUI_Trigger(deviceInfo);
					}
				}
			});
			// Shows the starting pulse duration of 10.
			valTriggerRotatePulseDur.setValue(triggerRotationPulseDuration_us);
			// Init trigger control buttons
			btnTriggerSave = new Button(compControlTrigger, SWT.PUSH);
			btnTriggerSave.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			btnTriggerSave.setText(SDEVICE_CONTROL_TRIGGER_SAVE);
			btnTriggerSave.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				// Asks the device to store its current trigger setting. The result opens an info
				// or error dialog, placed using compInfo's monitor and shell.
				public void widgetSelected(SelectionEvent e) {
					if (device != null) {
						MCDInfo deviceInfo = device.getDeviceInfo();
						if (deviceInfo != null && GUIUtils.isValid(btnTriggerSave)) {
							// Perform the action
							if (device.saveTriggerSetting()) {
								// Success message
								DialogUtil.showInfoDialog(ScreenUtil.getSafeMonitor(compInfo), compInfo.getShell(), Z_NLS.MCDGUI_saveTrigger_OK);
							} else {
								// Show an error message
								DialogUtil.showErrorDialog(ScreenUtil.getSafeMonitor(compInfo), compInfo.getShell(), Z_NLS.MCDGUI_saveTrigger_NOK);
							}
						}
					}
				}
			});
		}
	} // end of method initDeviceControlGUI_Trigger()
	/**
	 * Enables only the group for the given mode: 2 enables manual rotation, 3 the auto steps, 5
	 * and 6 the intensity step, and 7 the pulse group. Any other mode, such as 0, 1 or 4, disables
	 * all four groups. The pause, the mode combo and the save button are left as they are.
	 */
	private void updateDeviceControlGUI_TriggerSelection(int newMode) {
		triggerState = newMode; // mandatory due to the dependencies
		switch (newMode) {
			case 2: {
				if (GUIUtils.isValid(comTriggerRotateMan)) { comTriggerRotateMan.setEnabled(true); }
				if (GUIUtils.isValid(comTriggerRotateManSegStep)) { comTriggerRotateManSegStep.setEnabled(true); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep1)) { comTriggerRotateAutoStep1.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep2)) { comTriggerRotateAutoStep2.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep3)) { comTriggerRotateAutoStep3.setEnabled(false); }
				if (GUIUtils.isValid(valTriggerIStep)) { valTriggerIStep.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotatePulse)) { comTriggerRotatePulse.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotatePulseSegStep)) { comTriggerRotatePulseSegStep.setEnabled(false); }
				if (GUIUtils.isValid(valTriggerRotatePulseDur)) { valTriggerRotatePulseDur.setEnabled(false); }
				break;
			}
			case 3: {
				if (GUIUtils.isValid(comTriggerRotateMan)) { comTriggerRotateMan.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateManSegStep)) { comTriggerRotateManSegStep.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep1)) { comTriggerRotateAutoStep1.setEnabled(true); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep2)) { comTriggerRotateAutoStep2.setEnabled(true); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep3)) { comTriggerRotateAutoStep3.setEnabled(true); }
				if (GUIUtils.isValid(valTriggerIStep)) { valTriggerIStep.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotatePulse)) { comTriggerRotatePulse.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotatePulseSegStep)) { comTriggerRotatePulseSegStep.setEnabled(false); }
				if (GUIUtils.isValid(valTriggerRotatePulseDur)) { valTriggerRotatePulseDur.setEnabled(false); }
				break;
			}
			case 5:
			case 6: {
				if (GUIUtils.isValid(comTriggerRotateMan)) { comTriggerRotateMan.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateManSegStep)) { comTriggerRotateManSegStep.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep1)) { comTriggerRotateAutoStep1.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep2)) { comTriggerRotateAutoStep2.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep3)) { comTriggerRotateAutoStep3.setEnabled(false); }
				if (GUIUtils.isValid(valTriggerIStep)) { valTriggerIStep.setEnabled(true); }
				if (GUIUtils.isValid(comTriggerRotatePulse)) { comTriggerRotatePulse.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotatePulseSegStep)) { comTriggerRotatePulseSegStep.setEnabled(false); }
				if (GUIUtils.isValid(valTriggerRotatePulseDur)) { valTriggerRotatePulseDur.setEnabled(false); }
				break;
			}
			case 7: {
				if (GUIUtils.isValid(comTriggerRotateMan)) { comTriggerRotateMan.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateManSegStep)) { comTriggerRotateManSegStep.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep1)) { comTriggerRotateAutoStep1.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep2)) { comTriggerRotateAutoStep2.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep3)) { comTriggerRotateAutoStep3.setEnabled(false); }
				if (GUIUtils.isValid(valTriggerIStep)) { valTriggerIStep.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotatePulse)) { comTriggerRotatePulse.setEnabled(true); }
				if (GUIUtils.isValid(comTriggerRotatePulseSegStep)) { comTriggerRotatePulseSegStep.setEnabled(true); }
				if (GUIUtils.isValid(valTriggerRotatePulseDur)) { valTriggerRotatePulseDur.setEnabled(true); }
				break;
			}
			// Modes with no extra parameters leave every group disabled.
			default: {
				if (GUIUtils.isValid(comTriggerRotateMan)) { comTriggerRotateMan.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateManSegStep)) { comTriggerRotateManSegStep.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep1)) { comTriggerRotateAutoStep1.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep2)) { comTriggerRotateAutoStep2.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotateAutoStep3)) { comTriggerRotateAutoStep3.setEnabled(false); }
				if (GUIUtils.isValid(valTriggerIStep)) { valTriggerIStep.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotatePulse)) { comTriggerRotatePulse.setEnabled(false); }
				if (GUIUtils.isValid(comTriggerRotatePulseSegStep)) { comTriggerRotatePulseSegStep.setEnabled(false); }
				if (GUIUtils.isValid(valTriggerRotatePulseDur)) { valTriggerRotatePulseDur.setEnabled(false); }
				break;
			}
		}
	} // end of method updateDeviceControlGUI_TriggerSelection(int)
	/**
	 * Builds a TriggerSetting in which only the active mode's mirror values are used; the others
	 * take the defaults 0, 1, 1.0, 10 and all-zero auto states. Example: mode 7 with pulse state
	 * 2, 3 steps and 50 µs gives createTriggerSetting(7, 2, 3, 1.0, 50, [0, 0, 0]).
	 */
	private TriggerSetting updateDeviceControlGUI_TriggerSettingCreation() {
		// Create the trigger setting bean
		int triggerRotationState = 0;
		int triggerSegmentSteps = 1;
		double triggerBrightness = 1.0;
		int triggerPulseDuration_us = 10;
		int[] triggerAutoRotationStates = new int[3];
		// Reads this.triggerState, so the mode must already be stored, which the mode combo
		// handler does before calling this.
		switch (this.triggerState) {
			case 2: {
				triggerRotationState = this.triggerRotationManState;
				triggerSegmentSteps = this.triggerRotationManSegSteps;
				break;
			}
			case 3: {
				// Take over the rotation states
				triggerAutoRotationStates = this.triggerAutoRotationStates;
				// In mode 3 the mirror array itself is passed on rather than a new array.
				break;
			}
			case 5:
			case 6: {
				triggerBrightness = this.triggerBrightness;
				break;
			}
			case 7: {
				triggerRotationState = this.triggerRotationPulseState;
				triggerSegmentSteps = this.triggerRotationPulseSegSteps;
				triggerPulseDuration_us = this.triggerRotationPulseDuration_us;
				break;
			}
		}
		// Create the trigger bean
		return TriggerSetting.createTriggerSetting(
				this.triggerState, triggerRotationState, triggerSegmentSteps,
				triggerBrightness, triggerPulseDuration_us, triggerAutoRotationStates);
	}
	/**
	 * Copies the device's trigger setting into the mirror fields of its mode only. It then enables
	 * the whole block and narrows it again to the active group, and syncs the pause from the
	 * device. Combos are changed only while their drop-down list is closed, so a refresh does not
	 * move a selection the user is making. With null, the block is disabled and the pause reset to
	 * 100, but the combos still show the last mirror values.
	 */
	private void updateDeviceControlGUI_Trigger(MCDInfo deviceInfo) {
		if (deviceInfo!=null) {
			// update the intern trigger setting if necessary
			TriggerSetting triggerSetting = deviceInfo.getTriggerSetting();
			// A null setting leaves every mirror field as it was while the rest of the refresh
			// continues.
			if (triggerSetting != null) {
				// update the intern states
				this.triggerState = triggerSetting.getTriggerState();
				// Only the fields of the reported mode are taken over. Example: the device reports
				// mode 5, so triggerBrightness is updated and the pulse fields keep their last
				// values.
				switch (this.triggerState) {
					case 2 : {
						this.triggerRotationManState = triggerSetting.getTriggerRotationState();
						this.triggerRotationManSegSteps = triggerSetting.getTriggerSegmentSteps();
						break;
					}
					case 3 : {
						this.triggerAutoRotationStates = triggerSetting.getTriggerAutoRotationStates();
						break;
					}
					case 5:
					case 6: {
						this.triggerBrightness = triggerSetting.getTriggerBrightness();
						break;
					}
					case 7 : {
						this.triggerRotationPulseState = triggerSetting.getTriggerRotationState();
						this.triggerRotationPulseSegSteps = triggerSetting.getTriggerSegmentSteps();
						this.triggerRotationPulseDuration_us = triggerSetting.getTriggerPulseDuration_us();
						break;
					}
				}
			}
			// enable the whole block again, then narrow the groups to the trigger state
			if (GUIUtils.isValid(compControlTrigger)) {
				// Everything is enabled first because the selection call below only decides the
				// four groups; this restores widgets disabled by an earlier null refresh.
				IControlHandler.setEnabled(true, compControlTrigger);
			}
			// update the trigger modules and their enabled state
			updateDeviceControlGUI_TriggerSelection(triggerState);
			// update pause
			if (GUIUtils.isValid(valTrigger_Pause)) {
				// Written only on a real difference, like every control refresh in this class.
				if (valTrigger_Pause.getValue() != deviceInfo.getTriggerPause_us()) {
					valTrigger_Pause.setValue(deviceInfo.getTriggerPause_us());
				}
			}
			// enable trigger pause
			if (GUIUtils.isValid(valTrigger_Pause)) {
				// Set again after the group narrowing, so the pause stays usable in every mode.
				valTrigger_Pause.setEnabled(true); // trigger pause is always enabled
			}
		} else {
			// Disable all - device not connected
			if (GUIUtils.isValid(compControlTrigger)) {
				IControlHandler.setEnabled(false, compControlTrigger);
			}
			// update pause - reset
			if (GUIUtils.isValid(valTrigger_Pause)) {
				// 100 matches the value the pause control was created with.
				if (valTrigger_Pause.getValue() != 100) {
					valTrigger_Pause.setValue(100);
				}
			}
		}
		// update trigger main setting
		if (GUIUtils.isValid(comTriggerMode) && !comTriggerMode.getListVisible()) {
			if (comTriggerMode.getSelectionIndex() != this.triggerState) {
				comTriggerMode.select(this.triggerState);
			}
		}
		// update manual trigger rotation and segment step
		if (GUIUtils.isValid(comTriggerRotateMan) && !comTriggerRotateMan.getListVisible()) {
			// Manual state 1 or 2 is shown at index 0 or 1; the same minus-one offset applies to
			// both segment step combos.
			if (comTriggerRotateMan.getSelectionIndex() != this.triggerRotationManState-1) {
				comTriggerRotateMan.select(this.triggerRotationManState-1);
			}
		}
		if (GUIUtils.isValid(comTriggerRotateManSegStep) && !comTriggerRotateManSegStep.getListVisible()) {
			if (comTriggerRotateManSegStep.getSelectionIndex() != this.triggerRotationManSegSteps-1) {
				comTriggerRotateManSegStep.select(this.triggerRotationManSegSteps-1);
			}
		}
		// update auto trigger rotation steps 1-3
		if (GUIUtils.isValid(comTriggerRotateAutoStep1) && !comTriggerRotateAutoStep1.getListVisible()) {
			// The auto step combos use the state value directly as the index, without an offset.
			if (comTriggerRotateAutoStep1.getSelectionIndex() != this.triggerAutoRotationStates[0]) {
				comTriggerRotateAutoStep1.select(this.triggerAutoRotationStates[0]);
			}
		}
		if (GUIUtils.isValid(comTriggerRotateAutoStep2) && !comTriggerRotateAutoStep2.getListVisible()) {
			if (comTriggerRotateAutoStep2.getSelectionIndex() != this.triggerAutoRotationStates[1]) {
				comTriggerRotateAutoStep2.select(this.triggerAutoRotationStates[1]);
			}
		}
		if (GUIUtils.isValid(comTriggerRotateAutoStep3) && !comTriggerRotateAutoStep3.getListVisible()) {
			if (comTriggerRotateAutoStep3.getSelectionIndex() != this.triggerAutoRotationStates[2]) {
				comTriggerRotateAutoStep3.select(this.triggerAutoRotationStates[2]);
			}
		}
		// update trigger intensity setting
		if (GUIUtils.isValid(valTriggerIStep)) {
			// The intensity control has no open-list check and is compared to the mirror value
			// only.
			if (valTriggerIStep.getValue() != this.triggerBrightness) {
				valTriggerIStep.setValue(this.triggerBrightness);
			}
		}
		// update pulse trigger rotation and segment step
		if (GUIUtils.isValid(comTriggerRotatePulse) && !comTriggerRotatePulse.getListVisible()) {
			if (comTriggerRotatePulse.getSelectionIndex() != this.triggerRotationPulseState) {
				comTriggerRotatePulse.select(this.triggerRotationPulseState);
			}
		}
		if (GUIUtils.isValid(comTriggerRotatePulseSegStep) && !comTriggerRotatePulseSegStep.getListVisible()) {
			if (comTriggerRotatePulseSegStep.getSelectionIndex() != this.triggerRotationPulseSegSteps-1) {
				comTriggerRotatePulseSegStep.select(this.triggerRotationPulseSegSteps-1);
			}
		}
		// update pulse trigger pulse duration
		if (GUIUtils.isValid(valTriggerRotatePulseDur)) {
			if (valTriggerRotatePulseDur.getValue() != this.triggerRotationPulseDuration_us) {
				valTriggerRotatePulseDur.setValue(this.triggerRotationPulseDuration_us);
			}
		}
	} // end of method updateDeviceControlGUI_Trigger(MCDInfo)

	/**
	 * Refreshes all six control groups from one info snapshot; null puts them all into the
	 * disconnected state. It differs from updateDynamicDeviceControls in three ways: intensity
	 * runs with isInit true, null info is handled, and the preset flags are not checked.
	 */
	public void updateStaticDeviceControls(MCDInfo deviceInfo) {
		// isInit true lets control 0 take the device value even when the mode is neither ALL nor
		// individual.
		updateDeviceControlGUI_Intensity(deviceInfo, true);
		updateDeviceControlGUI_Pattern(deviceInfo);
		updateDeviceControlGUI_Rotation(deviceInfo);
		updateDeviceControlGUI_Shutter(deviceInfo);
		updateDeviceControlGUI_Strobe(deviceInfo);
		updateDeviceControlGUI_Trigger(deviceInfo);
	}
	
	// Indicator for update on controls
	private boolean isDeviceControlUpdate = false;
	
	// Update all dynamic values
	public void updateDynamicDeviceControls() {
		// Wait if a preset is within update
		while (isPresetUpdate) {
			// Polls every 100 ms until a preset copy in savePreset or loadPreset has finished.
			try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
		}
		// Set only after the wait, so savePreset and loadPreset in turn wait until this refresh is
		// done.
		isDeviceControlUpdate = true;
		if (device != null) {
			MCDInfo deviceInfo = device.getDeviceInfo();
			if (deviceInfo != null) {
				updateDeviceControlGUI_Intensity(deviceInfo, false);
				updateDeviceControlGUI_Pattern(deviceInfo);
				updateDeviceControlGUI_Rotation(deviceInfo);
				updateDeviceControlGUI_Shutter(deviceInfo);
				updateDeviceControlGUI_Strobe(deviceInfo);
				updateDeviceControlGUI_Trigger(deviceInfo);
			}
		}
		// Cleared also when no device or no info is present, so the preset methods are not
		// blocked.
		isDeviceControlUpdate = false;
	}
	
	// PREFERENCE SUPPORT
	private static final String PREF_ID = MCDGUI.class.getName();
	private IEclipsePreferences instancePrefNode;
	/**
	 * The node is looked up once in the instance scope and then reused by load and save.
	 */
	private void createPreferenceStore () {
		if (instancePrefNode == null) {
			instancePrefNode = InstanceScope.INSTANCE.getNode(PREF_ID);
		}
	} // end of method createPreferenceStore()
	/**
	 * Restores the last firmware file and the preset table's viewer settings. The current field
	 * value (empty at start) is the default when the key is missing. Any exception is printed and
	 * returns false. It runs after initGUI, so sViewer already exists.
	 */
	private boolean loadSettings() {
		try {
			createPreferenceStore();
			if (instancePrefNode==null) {return false;}
			// sync() pulls in stored values before they are read.
			instancePrefNode.sync();
			// Load stored data
			sSoftwareUpdateFile = instancePrefNode.get("sSoftwareUpdateFile", sSoftwareUpdateFile);
			// Perform the main load to the graphical components
			if (sViewer != null) {
				// The empty prefix "" is used for both load and save, so the viewer's keys sit
				// directly in this node.
				sViewer.loadSettings(instancePrefNode, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	} // end of method loadSettings()
	/**
	 * Puts the firmware path and the viewer settings into the node, then flush() writes them to
	 * storage. Any failure is printed and returns false; dispose ignores the result.
	 */
	private boolean saveSettings() {
		try {
			createPreferenceStore();
			if (instancePrefNode==null) {return false;}
			// Save new information into the map!
			instancePrefNode.put("sSoftwareUpdateFile", sSoftwareUpdateFile);
			// Perform the main save
			if (sViewer != null) {
				sViewer.saveSettings(instancePrefNode, "");
			}
			// Store
			instancePrefNode.flush();
			// Returns true only after flush() has completed without throwing.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	} // end of method saveSettings()
	
}
