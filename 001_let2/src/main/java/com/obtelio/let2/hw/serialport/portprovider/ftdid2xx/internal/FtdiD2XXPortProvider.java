package com.obtelio.let2.hw.serialport.portprovider.ftdid2xx.internal;

import com.obtelio.let2.hw.serialport.ISerialPort;
import com.obtelio.let2.hw.serialport.ISerialPortProvider;
import com.obtelio.let2.hw.serialport.portprovider.ftdid2xx.lib.D2XXLibrary;
import com.obtelio.let2.hw.serialport.portprovider.ftdid2xx.lib.types.DeviceInfo;
import com.obtelio.let2.util.debug.DebugSupport;

import java.util.ArrayList;
import java.util.List;

//########################################################################
//# FtdiD2XXPortProvider.java
//########################################################################
/**
 * <p>
 * An implementation for "ISerialPortProvider" interface<br>
 * providing access to FTDI Devices via D2XX-Library.
 * </p>
 */
public class FtdiD2XXPortProvider extends DebugSupport implements ISerialPortProvider {

    /***********************************************************************************************
     * PROPERTIES
     **********************************************************************************************/

    /** Debug identifier used for debug console output */
    public static final String DEBUG_IDENTIFIER = "FTDI-D2XX Port Provider";

    /** Implicit interface properties */
    public static final String SYMBOLIC_NAME = "FTDI-D2XX";

    /** All available serial ports */
    private List<ISerialPort> portDirectory = new ArrayList<ISerialPort>();

    /** D2XX-API Wrapper */
    private D2XXLibrary d2xxLib = D2XXLibrary.getInstance();

    /** Number of FTDI devices found */
    private long numDevices[] = new long[1];

    /***********************************************************************************************
     * CONSTRUCTOR METHODS
     **********************************************************************************************/

    /** Default constructor */
    public FtdiD2XXPortProvider() {
        // The list is filled at construction, so getAvailablePorts() has entries before any
        // rescan(). If the driver failed to load, it stays empty.
        refreshPortList();
    }

    /***********************************************************************************************
     * IMPLEMENTATION SPECIFIC METHODS
     **********************************************************************************************/

    /**
     * @see DebugSupport#getDebuggingName()
     */
    @Override
    public String getDebuggingName() {
        return DEBUG_IDENTIFIER;
    }

    /***********************************************************************************************
     * ISERIALPORTPROVIDER INTERFACE METHODS
     **********************************************************************************************/

    /**
     * @see ISerialPortProvider#getSymbolicName()
     */
    @Override
    public String getSymbolicName() {
        return SYMBOLIC_NAME;
    }

    /**
     * @see ISerialPortProvider#getAvailablePorts()
     */
    @Override
    public List<ISerialPort> getAvailablePorts() {
        // This returns the field itself, which refreshPortList() clears and refills in place. A
        // caller holding it sees its contents change after a successful rescan().
        return portDirectory;
    }

    /**
     * @see ISerialPortProvider#rescan()
     */
    @Override
    public void rescan() {

        // This starts as a non-OK status. If the driver failed to load, no rescan runs and the
        // refresh below is skipped, so the previous port list is kept.
        long rescanStatus = D2XXLibrary.FT_STATUS_NOT_INITIALIZED;

        // Rescan driver for new port(s) ONLY if driver library was loaded properly
        if (D2XXLibrary.isDriverLoadError() == false) {

            // #TODO Take care about rescan fail case!?
            rescanStatus = d2xxLib.Rescan();
        }

        // #TODO Remove hard coded sleep time
        try {
            // The one second wait runs on every call, even when no rescan was issued. An interrupt
            // ends the wait early, keeps the interrupt status and skips the refresh.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return;
        }

        // Refresh available port(s) ONLY if rescan is completed successfully
        if (rescanStatus == D2XXLibrary.FT_STATUS_OK) {
            // Any status other than FT_STATUS_OK leaves the existing port list untouched.
            refreshPortList();
        }
    }

    /**
     * Refresh list of provider specific port objects.<br>
     * (Discard old ones, create new ones)
     */
    private void refreshPortList() {

        // The list is cleared before any driver call. A load error or a failed
        // CreateDeviceInfoList therefore leaves it empty, not stale.
        long fStatus = D2XXLibrary.FT_STATUS_NOT_INITIALIZED;

        // Debug info
        printDebugConsole(DEBUG_IDENTIFIER, "Refreshing Port List...");

        // Clear existing list
        portDirectory.clear();

        // Create device list ONLY if driver library was loaded properly
        if (D2XXLibrary.isDriverLoadError() == false) {

            // - Read device list
            fStatus = d2xxLib.CreateDeviceInfoList(numDevices);

            // Refresh available ports
            if (fStatus == D2XXLibrary.FT_STATUS_OK) {

                // - Loop over available devices
                for (long detailedDeviceNr = 0; detailedDeviceNr < numDevices[0]; detailedDeviceNr++) {

                    // Read port parameter from provider
                    DeviceInfo deviceInfo = d2xxLib.GetDeviceInfoDetail(detailedDeviceNr);

                    // Create port entry by using available parameter for specific port creation
                    if (deviceInfo != null) {

                        // Create new port
                        FtdiD2XXPort ftdiPort = new FtdiD2XXPort(deviceInfo, d2xxLib);

                        // Store new port
                        if (ftdiPort != null) {
                            // The loop runs numDevices[0] times, so zero devices gives an empty
                            // list. An index whose DeviceInfo is null is skipped, which can leave
                            // fewer ports than devices.
                            printDebugConsole(DEBUG_IDENTIFIER, "...Adding '" + ftdiPort.getAbsoluteDescriptiveName() + "'");
                            portDirectory.add(ftdiPort);
                        }
                    }
                }
            }
        }
    }
    /**********************************************************************************************/
}
//########################################################################
