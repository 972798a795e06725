/*
 * Declares the operations every MC-D service offers, from starting and stopping its worker to
 * device search, connection state and firmware update. The PROP_ constants name the
 * property-change events that implementations fire, such as the search result and the firmware
 * update status.
 */
package com.obtelio.let2.device.mcd.service;

import com.obtelio.let2.device.general.APropertyChangeDevice;
import com.obtelio.let2.device.mcd.MCD;
import com.obtelio.let2.hw.serialport.ISerialPort;

import java.util.List;

public abstract class AMCDService extends APropertyChangeDevice
{
    public static final String PROP_DEVICESEARCH        = "DeviceSearch";
    public static final String PROP_DEVICECONNECTED     = "DeviceConnected";
    public static final String PROP_RLSTATUS            = "RLStatus";
    public static final String PROP_FWUPDATE_STATUS     = "FWUpdateStatus";
    
    public abstract boolean start();
    public abstract boolean stop();
    protected abstract boolean isServiceRunning();
    public abstract boolean searchDevices(List<ISerialPort> portList_p);
    public abstract List<MCD> getDeviceList();
    public abstract MCD getActiveDevice();
    public abstract boolean isConnected();
    public abstract boolean disconnect();
    public abstract boolean updateFirmware(String sFirmwareFile_p);
}
