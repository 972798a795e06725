package com.obtelio.let2.ui.swt.serialport;

import com.obtelio.let2.hw.serialport.ASerialPortConfiguration;
import com.obtelio.let2.hw.serialport.ISerialPort;
import com.obtelio.let2.hw.serialport.ISerialPortConfiguration;
import com.obtelio.let2.hw.serialport.portmanager.IExtendedPortManager;
import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.serialport.internal.ConnectionSettingsDialog;
import com.obtelio.let2.ui.swt.serialport.internal.ConnectionSettingsObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * This composite provides a graphical representation for selection of COM ports
 * and their configurations.<br>
 * <br>
 * The following controls are provided to the user:
 * <ul>
 * <li>Configuration selection.</li>
 * <li>Port selection.</li>
 * <li>Scanning for ports.</li>
 * <li>Configuration manager.</li>
 * </ul>
 * The class keeps all port configurations which are added with this composite
 * in a private list.
 */
public class ConnectionSelectorGUI extends PropertyComp {

  /**
   * Property changes for the SWT widget.<br>
   * A value of {@link #STATE_OPEN} for the new value in fired event means, port
   * is connected. In another state, port is disconnected.
   */
  public static final String PROP_PORT_STATE = "ISerialPortStateUpdate";

  /**
   * Unknown state like after startup.
   */
  public static final int STATE_UNDEFINED = 0;

  /**
   * Connection is open and COM port can be used.
   */
  public static final int STATE_OPEN = 100;

  /**
   * Access to port connect and scan.
   */
  public static final int ACCESS_PORTS = 0;

  /**
   * Access to configurations (write and read).<br>
   * Means, the configuration combo is active. Button access depends on
   * {@link #ACCESS_CONFIG_SETTINGS} or {@link #ACCESS_HW_SETTINGS} or
   * {@link #ACCESS_DEBUG_SETTINGS}.
   */
  public static final int ACCESS_CONFIGS = 1 << 4;

  /**
   * Access the configuration settings.<br>
   * Means, the configuration button is active.
   */
  public static final int ACCESS_CONFIG_SETTINGS = 1 << 5;

  /**
   * Access the hardware settings.<br>
   * Means, the configuration button is active.
   */
  public static final int ACCESS_HW_SETTINGS = 1 << 8;

  /**
   * Access the debugger settings.<br>
   * Means, the configuration button is active.
   */
  public static final int ACCESS_DEBUG_SETTINGS = 1 << 9;

  /**
   * Full access to all functions.
   */
  public static final int ACCESS_FULL = ACCESS_PORTS | ACCESS_CONFIGS | ACCESS_CONFIG_SETTINGS
      | ACCESS_HW_SETTINGS | ACCESS_DEBUG_SETTINGS;

  private static final String BTN_CONNECT_INACTIVE = "Connect";
  private static final String BTN_CONNECT_ACTIVE = "Disconnect";

  private Combo comConfig = null;
  private Combo comPort = null;

  private Button btnConnect = null;
  private Button btnScan = null;
  private Button btnConfig = null;

  private IExtendedPortManager portManager;

  private ISerialPort curSerialPort;

  // default to null
  private Object owner;

  private int curPortState;

  /**
   * Depending on the access mode that was set, specific controls are active or
   * not.
   * 
   * @see #ACCESS_PORTS Defines, what function is allowed or not.
   */
  private int accessMode = 0x00;

  /**
   * This is list can be used to add port configurations. If the class already
   * has configurations, they can be modified using elements from this list and
   * calling {@link #refreshConfigurationList()} for any gui update.<br>
   */
  private ArrayList<ISerialPortConfiguration> configurationList = new ArrayList<ISerialPortConfiguration>();

  private ISerialPortConfiguration curConfiguration;

  private boolean isLoopBack = false;
  private boolean isFrameOutput = false;
  private boolean isTransmitTimeCorrection = false;

  /**
   * Constructor<br>
   * 
   * @param owner
   * @param parent
   * @param style
   */
  public ConnectionSelectorGUI(Object owner, Composite parent, int style) {
    super(parent, style);
    // ACCESS_PORTS is 0, so there is no configuration combo and no Settings button.
    accessMode = ACCESS_PORTS;
    this.owner = owner;
    curPortState = STATE_UNDEFINED;
    createGUI();
  }

  /**
   * Constructor<br>
   * 
   * @param owner
   * @param parent
   * @param style
   * @param accessMode
   */
  public ConnectionSelectorGUI(Object owner, Composite parent, int style, int accessMode) {
    super(parent, style);
    this.accessMode = accessMode;
    this.owner = owner;
    curPortState = STATE_UNDEFINED;
    createGUI();
  }

  private boolean isAccessFor(int accessType) {
    // All bits of accessType must be set, not just one of them. ACCESS_PORTS is 0, so a check for
    // it is always true. For example, ACCESS_FULL is 0x10 | 0x20 | 0x100 | 0x200 = 0x330, which
    // passes every check.
    if ((accessMode & accessType) == accessType)
      return true;
    else
      return false;
  }

  private boolean isPortConfigActive() {
    return isAccessFor(ACCESS_CONFIGS);
  }

  private boolean isConfigButtonActive() {
    if (isAccessFor(ACCESS_CONFIG_SETTINGS) || isAccessFor(ACCESS_HW_SETTINGS)
        || isAccessFor(ACCESS_DEBUG_SETTINGS))
      return true;
    else
      return false;
  }

  private void createGUI() {

    // Count number of controls to show and set correct number of columns
    int nCols = 3;
    // Three columns are always used (port combo, Connect, Rescan), plus one each for the
    // configuration combo and the Settings button. With ACCESS_FULL this gives 5.
    if (isPortConfigActive()) {
      nCols++;
    }
    if (isConfigButtonActive()) {
      nCols++;
    }

    setLayout(new GridLayout(nCols, false));

    // COM Config Name /////////////////////////////////////////////////////
    if (isPortConfigActive()) {
      comConfig = new Combo(this, SWT.READ_ONLY);
      comConfig.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
      ((GridData) comConfig.getLayoutData()).minimumWidth = 50;
      ((GridData) comConfig.getLayoutData()).widthHint = 200;
      comConfig.addSelectionListener(listenerComConfig);
    }

    // COM Port Name /////////////////////////////////////////////////////
    comPort = new Combo(this, SWT.READ_ONLY);
    comPort.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
    ((GridData) comPort.getLayoutData()).minimumWidth = 50;
    ((GridData) comPort.getLayoutData()).widthHint = 200;
    comPort.addSelectionListener(listenerComPort);

    // Connect /////////////////////////////////////////////////////
    btnConnect = new Button(this, SWT.TOGGLE);
    btnConnect.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
    btnConnect.addSelectionListener(listenerBtnConnect);
    // The button is packed with the longer "Disconnect" label and its width is fixed to that size.
    // Toggling to "Connect" and back therefore does not resize the row. The inactive label is set
    // afterwards.
    btnConnect.setText(BTN_CONNECT_ACTIVE);
    btnConnect.pack();
    ((GridData) btnConnect.getLayoutData()).minimumWidth = btnConnect.getSize().x;
    ((GridData) btnConnect.getLayoutData()).widthHint = btnConnect.getSize().x;
    btnConnect.setText(BTN_CONNECT_INACTIVE);

    // Rescan /////////////////////////////////////////////////////
    btnScan = new Button(this, SWT.PUSH);
    btnScan.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
    btnScan.setText("Rescan");
    btnScan.addSelectionListener(listenerBtnScan);

    // Configuration /////////////////////////////////////////////////////
    if (isConfigButtonActive()) {
      btnConfig = new Button(this, SWT.PUSH);
      btnConfig.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
      btnConfig.setText("Settings");
      btnConfig.addSelectionListener(listenerBtnConfig);
    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.swt.widgets.Widget#dispose()
   */
  @Override
  public void dispose() {
    // The port is closed while curSerialPort is still set, because connectPort returns false
    // without it.
    if (curPortState == STATE_OPEN) {
      connectPort(false);
    }
    this.curSerialPort = null;
    removeOwnListeners();
    super.dispose();
  }

  private void removeOwnListeners() {
    // comConfig and btnConfig exist only when their access bits are set, so the same checks guard
    // every use.
    if (isPortConfigActive())
      comConfig.removeSelectionListener(listenerComConfig);
    comPort.removeSelectionListener(listenerComPort);
    btnConnect.removeSelectionListener(listenerBtnConnect);
    btnScan.removeSelectionListener(listenerBtnScan);
    if (isConfigButtonActive())
      btnConfig.removeSelectionListener(listenerBtnConfig);
  }

  private SelectionListener listenerComConfig = new SelectionListener() {

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
      // nothing
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
      if (!isPortConfigActive()) {
        return;
      }

      if (comConfig.getSelectionIndex() != -1) {
        // The combo index equals the list index because refreshConfigurationList fills the combo
        // in list order right after sorting. Reordering configurationList without a refresh breaks
        // this lookup.
        ISerialPortConfiguration newConfig = configurationList.get(comConfig.getSelectionIndex());
        if (newConfig != curConfiguration) {
          curConfiguration = newConfig;
        }
      }
    }

  };

  private SelectionListener listenerComPort = new SelectionListener() {

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
      // nothing
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
      if (comPort.getSelectionIndex() == -1) {
        return;
      }

      if (portManager == null) {
        return;
      }

      // If the manager gives null for the name, the previous port stays selected.
      ISerialPort newPort = portManager.getPort(comPort.getItem(comPort.getSelectionIndex()));
      if (newPort != null && newPort != curSerialPort) {
        // only a new port is selected here, the port is not opened
        curSerialPort = newPort;
      }

    }

  };

  private SelectionListener listenerBtnConnect = new SelectionListener() {

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
      // nothing
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
      int nextState;
      // For an SWT.TOGGLE button the selection has already flipped when this runs, so it shows the
      // requested action. Each branch sets text and selection again, so a failed connect or
      // disconnect puts the button back to the real state.
      boolean isConnect = btnConnect.getSelection();

      if (isConnect) {
        if (connectPort(true)) {
          nextState = STATE_OPEN;
          btnConnect.setText(BTN_CONNECT_ACTIVE);
          btnConnect.setSelection(true);
        } else {
          nextState = STATE_UNDEFINED;
          btnConnect.setText(BTN_CONNECT_INACTIVE);
          btnConnect.setSelection(false);
        }
      } else {
        if (connectPort(false)) {
          nextState = STATE_UNDEFINED;
          btnConnect.setText(BTN_CONNECT_INACTIVE);
          btnConnect.setSelection(false);
        } else {
          // A failed disconnect leaves the state at STATE_OPEN, so the controls stay locked.
          nextState = STATE_OPEN;
          btnConnect.setText(BTN_CONNECT_ACTIVE);
          btnConnect.setSelection(true);
        }
      }

      // fire property change
      if (curPortState != nextState) {
        // Listeners are notified only on a real change. The old value is always null, and the new
        // one is STATE_OPEN or STATE_UNDEFINED.
        curPortState = nextState;
        // While open, the configuration combo, the port combo, Rescan and Settings are disabled.
        // Connect stays usable.
        updateGUI(nextState);
        firePropertyChange(PROP_PORT_STATE, null, nextState);
      }
    }

  };
  
  /**
   * Only the button and the state are reset and listeners notified. connectPort is not called
   * here, so the port itself is not closed.
   */
  public void resetToDisconnect(){
    int nextState = STATE_UNDEFINED;
    btnConnect.setText(BTN_CONNECT_INACTIVE);
    btnConnect.setSelection(false);

    // fire property change
    if (curPortState != nextState) {
      curPortState = nextState;
      updateGUI(nextState);
      firePropertyChange(PROP_PORT_STATE, null, nextState);
    }
  }

  private SelectionListener listenerBtnScan = new SelectionListener() {

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
      // nothing
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
      rescan();
    }

  };

  private SelectionListener listenerBtnConfig = new SelectionListener() {

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
      // nothing
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
      openConnectionSettings();
    }

  };

  /**
   * This separator is used to transform an array to a string and back.
   */
  private static final String CONFIG_SEP = "!";

  /**
   * Property to store some
   * {@link com.obtelio.let2.hw.serialport.ISerialPortConfiguration} items with
   * this composite.
   */
  private static final String PREF_CONFIGS = "ConfigList";

  /**
   * Selected port configuration.
   */
  private static final String PREF_CONFIG = "LastConfig";

  /**
   * Selected port.
   */
  private static final String PREF_PORT = "LastPort";

  /**
   * Loopback setting.
   */
  private static final String PREF_LOOPBACK = "isLoopBack";

  /**
   * Frame output setting.
   */
  private static final String PREF_FRAMEOUTPUT = "isFrameOutput";

  /**
   * Transmit time correction setting.
   */
  private static final String PREF_TXTIMECORRECTION = "isTransmitTimeCorrection";

  public void openConnectionSettings() {

    // The dialog edits a copy of the list. configurationList and the flags change only when the
    // dialog returns selection 0. On cancel they stay as they were.
    List<ISerialPortConfiguration> configList = new ArrayList<ISerialPortConfiguration>(
        configurationList);

    ConnectionSettingsObject settings = new ConnectionSettingsObject(accessMode, configList,
        isLoopBack, isFrameOutput, isTransmitTimeCorrection);

    ConnectionSettingsDialog settingsDialog = new ConnectionSettingsDialog(getShell(), settings);

    settingsDialog.open();

    // a selection of 0 means the dialog was confirmed
    if (settingsDialog.getSelection() == ConnectionSettingsDialog.SEL_OK) {
      isLoopBack = settings.isLoopBack();
      isFrameOutput = settings.isFrameOutput();
      isTransmitTimeCorrection = settings.isTransmitTimeCorrection();

      // The existing list object is refilled rather than replaced.
      configurationList.clear();
      for (ISerialPortConfiguration config : configList) {
        configurationList.add(config);
      }
      refreshConfigurationList();
    }
  }

  /**
   * This object scans for ports.
   * 
   * @param portManager
   */
  public void initialize(IExtendedPortManager portManager) {
    this.portManager = portManager;
    // Without this call the port combo stays empty, Rescan does nothing, and setPort returns
    // false.
    refreshPortList();
  }

  /**
   * Rescan controller for known ports and add them to the combo.
   */
  private void rescan() {
    if (portManager == null) {
      return;
    }

    portManager.rescan();
    refreshPortList();
  }

  /**
   * Refill combo with ports, if ports are available.
   */
  private void refreshPortList() {
    // While the port is open, the combo and curSerialPort stay untouched, so the open port cannot
    // be replaced.
    if (curPortState == STATE_OPEN) {
      return;
    }

    // keep last name
    String lastPort = null;
    if (curSerialPort != null) {
      // The previous port is found again by name after the refill. If the name is gone, the first
      // entry is taken. With an empty list, curSerialPort stays null and Connect is disabled.
      lastPort = curSerialPort.getAbsoluteDescriptiveName();
      curSerialPort = null;
    }

    comPort.removeAll();
    comPort.select(-1);

    if (portManager == null) {
      return;
    }

    List<String> portNameList = portManager.getDescriptivePortNames();

    int idx = -1;
    for (int i = 0; i < portNameList.size(); i++) {
      // Inserting at i keeps the combo index equal to the index in the manager's name list.
      comPort.add(portNameList.get(i), i);

      // try to restore
      if (lastPort != null) {
        // There is no break, so with duplicate names the last match is selected.
        if (lastPort.equals(portNameList.get(i))) {
          idx = i;
        }
      }
    }

    // try to restore selection
    if (idx != -1) {
      comPort.select(idx);
    } else if (comPort.getItemCount() > 0) {
      comPort.select(0);
    }

    if (comPort.getSelectionIndex() != -1) {
      curSerialPort = portManager.getPort(comPort.getItem(comPort.getSelectionIndex()));
      btnConnect.setEnabled(true);
    } else {
      btnConnect.setEnabled(false);
    }

    return;
  }

  /**
   * Get the selected port. Returns null, if no port is selected.<br>
   * This could be the case when combo is empty.
   * 
   * @return the port
   */
  public ISerialPort getPort() {
    return curSerialPort;
  }

  /**
   * Get the name of the selected port. Returns "", if no port is selected.<br>
   * This could be the case when combo is empty.
   * 
   * @return the port name
   */
  public String getPortName() {
    return curSerialPort != null ? curSerialPort.getAbsoluteDescriptiveName() : "";
  }

  /**
   * Set a serial port to be selected.<br>
   * This has only an effect, if the port is found in the combo box.
   * 
   * @param port
   * @return true, if port was selected
   */
  public boolean setPort(ISerialPort port) {
    if (port == null) {
      return false;
    }

    return setPort(port.getAbsoluteDescriptiveName());
  }

  /**
   * Set a descriptive name of a serial port to be selected.<br>
   * This has only an effect, if the port is found in the combo box.
   * 
   * @param portName
   * @return true, if port was selected
   */
  public boolean setPort(String portName) {
    /*
     * look if port is available in manager
     */
    if (portName == null) {
      return false;
    }
    if (portManager == null) {
      return false;
    }

    // return on port name error
    ISerialPort port = portManager.getPort(portName);
    if (port == null) {
      return false;
    }

    // return if it makes no sense
    if (curPortState == STATE_OPEN) {
      // Port selection is refused while the port is open.
      return false;
    }

    /*
     * select port in combo
     */
    int idx = -1;

    for (int i = 0; i < comPort.getItemCount(); i++) {
      // The match is by descriptive name, the same text refreshPortList put into the combo.
      if (comPort.getItem(i).equals(port.getAbsoluteDescriptiveName())) {
        idx = i;
        break;
      }
    }

    if (idx != -1) {
      curSerialPort = port;
      comPort.select(idx);
    } else {
      // not in combo
      return false;
    }

    return true;
  }

  /**
   * (Dis)connect with a serial port.
   * 
   * @param isConnect
   * @return
   */
  public boolean connectPort(boolean isConnect) {
    boolean isOK = false;

    // Both a port and a configuration are needed in either direction. Without a configuration,
    // even a disconnect returns false.
    if (curSerialPort == null) {
      return isOK;
    }
    if (curConfiguration == null) {
      return isOK;
    }

    if (isConnect) {
      // Only code that also synchronizes on this port object is serialized with these steps.
      synchronized (curSerialPort) {
        // lock the port
        if (curSerialPort.lock(owner)) {
          if (curSerialPort.open(owner)) {
            curSerialPort.setFrameOutput(isFrameOutput);
            curSerialPort.setLoopBack(isLoopBack);
            curSerialPort.setTransmitTimeCorrection(isTransmitTimeCorrection);

            if (curSerialPort.applyConfiguration(owner, curConfiguration)) {
              if (curSerialPort.reset(owner)) {
                isOK = true;
              }
            }

            // close the port again if it could not be configured
            if (!isOK) {
              curSerialPort.close(owner);
            }
          }

          // unlock any outstanding locks
          if (curSerialPort.isLocked()) {
            curSerialPort.unlock(owner);
          }
        }
      }
    } else {
      // lock, then close
      synchronized (curSerialPort) {
        // lock the port
        if (curSerialPort.lock(owner)) {
          if (curSerialPort.close(owner)) {
            isOK = true;
          }

          // unlock any outstanding locks
          if (curSerialPort.isLocked()) {
            curSerialPort.unlock(owner);
          }
        }
      }
    }

    return isOK;
  }

  /**
   * Depending on the passed state, all controls are updated in the GUI.
   * 
   * @param state
   */
  private void updateGUI(int state) {
    switch (state) {

      case STATE_OPEN:
        if (isPortConfigActive())
          comConfig.setEnabled(false);
        comPort.setEnabled(false);
        btnScan.setEnabled(false);
        if (isConfigButtonActive())
          btnConfig.setEnabled(false);
        break;

      default:
        if (isPortConfigActive())
          comConfig.setEnabled(true);
        comPort.setEnabled(true);
        btnScan.setEnabled(true);
        if (isConfigButtonActive())
          btnConfig.setEnabled(true);
    }
  }

  private void refreshConfigurationList() {
    // While the port is open, added or removed entries change only the list. The combo catches up
    // on the next refresh.
    if (curPortState == STATE_OPEN) {
      return;
    }

    // Without ACCESS_CONFIGS the combo does not exist and curConfiguration is not changed here. In
    // that mode setPortConfiguration must be called before connectPort can succeed.
    if (!isPortConfigActive()) {
      return; // configuration is not needed -> no need to do something
    }

    // keep last name
    String lastConfig = null;
    if (curConfiguration != null) {
      lastConfig = curConfiguration.getConfigName();
      curConfiguration = null;
    }

    comConfig.removeAll();
    comConfig.select(-1);

    // sort by baud rate
    Collections.sort(configurationList, ASerialPortConfiguration.SORTBY_BAUDRATE);

    int idx = -1;
    for (int i = 0; i < configurationList.size(); i++) {
      ISerialPortConfiguration config = configurationList.get(i);

      comConfig.add(config.getConfigName(), i);

      // try to restore
      if (lastConfig != null) {
        // There is no break, so with duplicate names the last match is selected.
        if (lastConfig.equals(config.getConfigName())) {
          idx = i;
        }
      }
    }

    // try to restore selection
    if (idx != -1) {
      comConfig.select(idx);
    } else if (comConfig.getItemCount() > 0) {
      comConfig.select(0);
    }

    if (comConfig.getSelectionIndex() != -1) {
      curConfiguration = configurationList.get(comConfig.getSelectionIndex());
    }

    // combo might get empty if configuration gets invalid (user action...)
    refreshPortList();

    return;
  }

  /**
   * Get current configuration from combo selection.
   * 
   * @return
   */
  public ISerialPortConfiguration getPortConfiguration() {
    return curConfiguration;
  }

  /**
   * Get names of current configuration from combo selection.
   * 
   * @return
   */
  public String getPortConfigurationName() {
    return (curConfiguration != null) ? curConfiguration.getConfigName() : "";
  }

  /**
   * Tries to select a given configuration. If the configuration item is not in
   * the
   * combo then it is added to the combo.
   * 
   * @param config
   * @return
   */
  public boolean setPortConfiguration(ISerialPortConfiguration config) {
    if (config == null) {
      return false;
    }

    return setPortConfiguration(config.getConfigName());
  }

  /**
   * Tries to select a configuration by its name. If configuration can not be
   * found in the
   * combo it is added and selected.<br>
   * False is returned only for a null name or while the port is open.
   * 
   * @param portConfigName
   * @return
   */
  public boolean setPortConfiguration(String portConfigName) {
    if (portConfigName == null) {
      return false;
    }

    // return if it makes no sense
    if (curPortState == STATE_OPEN) {
      return false;
    }

    int idx = findInConfigurationList(portConfigName);

    if (idx >= 0) {
      curConfiguration = configurationList.get(idx);
      if (isPortConfigActive()) {
        // comConfig exists only with ACCESS_CONFIGS. curConfiguration is set in either mode.
        comConfig.select(idx);
      }
    } else {
      if (addConfiguration(portConfigName)) {
        // The second call repeats the lookup, which now includes the added entry. If creating the
        // configuration fails, true is still returned and nothing is selected.
        setPortConfiguration(portConfigName);
      }
    }

    return true;
  }

  private int findInConfigurationList(String configName) {
    // if not found -> -1
    int idx = -1;

    for (int i = 0; i < configurationList.size(); i++) {
      if (configurationList.get(i).getConfigName().equals(configName)) {
        idx = i;
        break;
      }
    }

    return idx;
  }

  /**
   * Tries to add a given port configuration to an internal list.<br>
   * If this list does not contain such a configuration, a new configuration
   * with default
   * values will be created.
   * 
   * @param config
   * @return
   */
  public boolean addConfiguration(ISerialPortConfiguration config) {
    if (config == null) {
      return false;
    }

    return addConfiguration(config.getConfigName());
  }

  /**
   * Tries to add a port configuration, which is parsed from a given name.<br>
   * If this list does not contain such a configuration, a new configuration
   * with default
   * values will be created.
   * 
   * @param configName
   * @return
   */
  public boolean addConfiguration(String configName) {
    if (configName == null) {
      return false;
    }

    // A name already in the list is not added again and still counts as success.
    int idx = findInConfigurationList(configName);

    // is not in list -> try to add
    if (idx == -1) {
      // create configuration
      ISerialPortConfiguration config = ASerialPortConfiguration
          .createConfigurationFromName(configName);

      // False is returned only when no configuration can be created from the name.
      if (config == null) {
        return false;
      } else {
        configurationList.add(config);
        refreshConfigurationList();
      }
    }

    return true;
  }

  /**
   * Tries to remove a given configuration from combo.<br>
   * The combo entry is identified by the configurations name.
   * 
   * @param config
   * @return
   */
  public boolean deleteConfiguration(ISerialPortConfiguration config) {
    if (config == null) {
      return false;
    }

    return deleteConfiguration(config.getConfigName());
  }

  /**
   * Tries to remove a configuration by using its name.<br>
   * This removes a configuration from the combo box, which has a matching name.
   * 
   * @param configName
   * @return
   */
  public boolean deleteConfiguration(String configName) {
    if (configName == null) {
      return false;
    }

    int idx = findInConfigurationList(configName);

    if (idx != -1) {
      configurationList.remove(idx);
      refreshConfigurationList();
    }

    // True is returned even when no entry had the name.
    return true;
  }

  /**
   * Load settings from a preference node based on an instance identifier.
   * 
   * @param instancePrefNode node
   * @param idPrefix identifier of instance
   * @return true, if load was successful but false, if any load error occurred
   */
  public boolean loadSettings(IEclipsePreferences instancePrefNode, String idPrefix) {
    boolean isLoadSuccess = true;

    // config list
    boolean isOK;
    String configList = instancePrefNode.get(idPrefix + "-" + PREF_CONFIGS, null);
    // The list is replaced, not merged, and configurations are rebuilt from their names only.
    // Empty segments are skipped, so "A!!B" gives A and B.
    configurationList.clear();
    if (configList != null) {
      String[] split = configList.split(CONFIG_SEP);
      for (String s : split) {
        if (!s.isEmpty()) {
          isOK = addConfiguration(s);
          // Once a step fails, the result stays false.
          isLoadSuccess = (isLoadSuccess) ? isOK : isLoadSuccess; // any failure
                                                                  // is
                                                                  // kept
        }
      }
    }

    // config
    String configName = instancePrefNode.get(idPrefix + "-" + PREF_CONFIG, null);
    // Configurations are restored before the port. Adding one rebuilds the port combo through
    // refreshPortList, so selecting the port last keeps it. A missing or empty name counts as a
    // failure.
    if (configName != null && !configName.isEmpty()) {
      isOK = this.setPortConfiguration(configName);
      isLoadSuccess = (isLoadSuccess) ? isOK : isLoadSuccess; // any failure is
                                                              // kept
    } else {
      configName = "";
      isLoadSuccess = false;
    }

    // port
    String portName = instancePrefNode.get(idPrefix + "-" + PREF_PORT, null);
    if (portName != null && !portName.isEmpty()) {
      // setPort needs initialize to have set the port manager; otherwise it returns false.
      isOK = this.setPort(portName);
      isLoadSuccess = (isLoadSuccess) ? isOK : isLoadSuccess; // any failure is
                                                              // kept
    } else {
      isLoadSuccess = false;
    }

    // The flags default to false when absent and do not affect the returned result.
    isLoopBack = instancePrefNode.getBoolean(idPrefix + "-" + PREF_LOOPBACK, false);
    isFrameOutput = instancePrefNode.getBoolean(idPrefix + "-" + PREF_FRAMEOUTPUT, false);
    isTransmitTimeCorrection = instancePrefNode.getBoolean(idPrefix + "-"
        + PREF_TXTIMECORRECTION, false);

    return isLoadSuccess;
  }

  /**
   * Save settings to a preference node based on an instance identifier.
   * 
   * @param instancePrefNode node
   * @param idPrefix identifier of instance
   */
  public void saveSettings(IEclipsePreferences instancePrefNode, String idPrefix)
      throws Exception {

    // config list
    String configList = "";
    // Names are joined with "!" and no trailing separator, so A, B, C gives "A!B!C". A name
    // containing "!" would be split apart on load.
    if (!configurationList.isEmpty()) {
      for (int i = 0; i < configurationList.size(); i++) {
        if (i < configurationList.size() - 1)
          configList += configurationList.get(i).getConfigName() + CONFIG_SEP;
        else
          configList += configurationList.get(i).getConfigName();
      }
    }
    // An empty list is stored as "", which loadSettings reads back as no configurations. A missing
    // configuration or port is also saved as "", which loadSettings reports as a failure.
    instancePrefNode.put(idPrefix + "-" + PREF_CONFIGS, configList);

    // config
    instancePrefNode.put(idPrefix + "-" + PREF_CONFIG,
        (getPortConfiguration() != null) ? getPortConfiguration().getConfigName() : "");

    // port
    instancePrefNode.put(idPrefix + "-" + PREF_PORT,
        (getPort() != null) ? getPort().getAbsoluteDescriptiveName() : "");

    instancePrefNode.putBoolean(idPrefix + "-" + PREF_LOOPBACK, isLoopBack);
    instancePrefNode.putBoolean(idPrefix + "-" + PREF_FRAMEOUTPUT, isFrameOutput);
    instancePrefNode
        .putBoolean(idPrefix + "-" + PREF_TXTIMECORRECTION, isTransmitTimeCorrection);
  }
}
