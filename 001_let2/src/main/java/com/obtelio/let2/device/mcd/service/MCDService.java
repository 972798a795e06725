/*
 * Manages MC-D devices on serial ports by driving a background MCDServiceThread. Calls such as
 * searchDevices and updateFirmware only store their input and raise a flag, and the thread later
 * calls back into doSearchDevices, doUpdateHandling and doUpdateFirmware. Results reach listeners
 * as property changes rather than return values. activeDevice is shared between caller threads and
 * the service thread; deviceLock together with isServiceBusy lets disconnect wait until a loop
 * pass that took the device has let go of it. start must run first, or the other operations return
 * false or do nothing.
 */
package com.obtelio.let2.device.mcd.service;

import com.obtelio.let2.device.mcd.MCD;
import com.obtelio.let2.device.mcd.MCDInfo;
import com.obtelio.let2.hw.serialport.ISerialPort;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MCDService extends AMCDService
{    
    /**
     * Null before start and after stop; start creates a fresh thread each time.
     */
    private MCDServiceThread    serviceThread = null;
    /**
     * searchDevices replaces this list instead of changing it in place, and doSearchDevices reads
     * the reference once, so a search works on one snapshot.
     */
    private volatile List<ISerialPort> portList = new ArrayList<ISerialPort>();
    /**
     * True while the service thread holds a device reference taken from activeDevice; disconnect
     * polls it.
     */
    private volatile boolean    isServiceBusy = false;
    private final Object        deviceLock    = new Object();
    
    private List<MCD>           deviceList      = new ArrayList<MCD>();
    private MCD                 activeDevice    = null;
    private String              sFirmwareFile   = null;
    
    private static final String PORT_ID_MCD     = "MC-D";
    
    public MCDService(boolean isDebugEvent_p, boolean isDebugConsole_p)
    {
    	setDebugOutput(isDebugEvent_p, isDebugConsole_p);
    }
    
    
    /**
     * Blocks, polling every 100 ms, until the thread's run method has set isStarted, so a search
     * can be requested as soon as start returns. An interrupt is printed and the wait goes on.
     */
    public boolean start()
    {
    	if(isServiceRunning()) return true;
    	if(serviceThread != null) serviceThread = null;
        
        serviceThread = new MCDServiceThread(this, "MC-D Service Thread");
        serviceThread.start();
        while(!serviceThread.isStarted())
        {
            try
            {
                Thread.sleep( 100 );
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Disconnects first, then asks the thread to end and waits until its run method has passed its
     * finally block. A stop issued mid-pass therefore waits for the rest of that pass and its 250
     * ms sleep.
     */
    public boolean stop()
    {
        if(!isServiceRunning()) return true;
        
        disconnect();
            
        serviceThread.stopThread();
        while(!serviceThread.isFinished())
        {
            try
            {
                Thread.sleep( 100 );
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        serviceThread = null;
        return true;
    }
    
    protected boolean isServiceRunning()
    {
        // A finished thread counts as not running, so start can replace it.
        return (serviceThread != null ? !serviceThread.isFinished() : false);
    }
    
    public boolean searchDevices(List<ISerialPort> portList_p)
    {
        if(!isServiceRunning()) return false;
        
        // Copied so that later changes to the caller's list do not reach the search.
        this.portList = new ArrayList<ISerialPort>( portList_p );
        // Only queues the search: true means it was requested, and the outcome arrives later as
        // PROP_DEVICESEARCH.
        serviceThread.search();
    	return true;
    }
    
    /**
     * Runs on the service thread. It drops every previously found device, then tries to connect
     * each port whose description starts with PORT_ID_MCD and keeps only the ones that connect.
     */
    public void doSearchDevices()
    {
        printDebug("Searching MC-D...");
    	if(activeDevice != null) activeDevice.dispose();
    	activeDevice = null;
        for (MCD device: deviceList)
        {
        	if(device != null) device.dispose();
        	device = null;
        }
        deviceList.clear();
    	List<ISerialPort> ports = portList;
    	for(int idx = 0; idx < ports.size(); idx++)
    	{
    		ISerialPort port = ports.get(idx);
    		if(port != null)
    		{
	    		if(port.getDescriptionName().startsWith(PORT_ID_MCD))
	    		{
	    			MCD newDevice = new MCD(port);
	    			newDevice.setDebugOutput(isDebugEvent(), isDebugConsole());
	    			if(newDevice.connect())
	    				deviceList.add(newDevice);
	        		else newDevice.dispose();
	    		}
    		}
   		}
    	
    	// Sort devices by serial number
    	Collections.sort(deviceList, MCD.SORT_BY_SN_AtoZ);
        
        printDebug("...found "+deviceList.size()+" MC-D´s");
    	for(int idx = 0; idx < deviceList.size(); idx++)
    	{
    		MCD device = deviceList.get(idx);
    		if(device != null)
    		{
        		MCDInfo deviceInfo = device.getDeviceInfo();
        		if(deviceInfo != null)
        			printDebug("...Device "+(idx+1)+GUIUtils.NEWLINE+deviceInfo.toConsoleString());
    		}
    	}
    	if(!deviceList.isEmpty())
    	{
			activeDevice = deviceList.get(0);
    		if(activeDevice != null)
    		{
	    		MCDInfo deviceInfo = activeDevice.getDeviceInfo();
	    		if(deviceInfo != null)
	    			printDebug("...Active Device "+GUIUtils.NEWLINE+deviceInfo.toConsoleString());
    		}
    	}
    	// The new value is true when a device was found and made active, and false otherwise.
    	firePropertyChange(PROP_DEVICESEARCH, null, (activeDevice != null));
    }
    
    public List<MCD> getDeviceList() {
        // Returns the internal list itself, which the service thread clears and refills on each
        // search.
        return deviceList;
    }
    
    
    public MCD getActiveDevice() {
        return activeDevice;
    }
    
    /**
     * Rejects null; any other device is accepted without checking that it came from getDeviceList.
     */
    public boolean setActiveDevice(MCD newActiveDevice_p) {
    	if(newActiveDevice_p == null) return false;
    	activeDevice = newActiveDevice_p;
    	return true;
    }
    
    /**
     * The service thread calls this once per loop pass. When the active device reports it is no
     * longer connected, disconnect clears the reference and PROP_DEVICECONNECTED fires with false,
     * so a lost device is noticed within one pass.
     */
    public boolean isConnected()
    {
        if(!isServiceRunning()) return false;
        if(activeDevice == null) return false;

        boolean isConnected = activeDevice.isConnected();
        if(!isConnected)
        {
            disconnect();
            firePropertyChange(PROP_DEVICECONNECTED, null, isConnected);
        }
        
        return isConnected;
    }
    
    public boolean disconnect()
    { 
        if(!isServiceRunning()) return false;
        
        printDebug("Disconnecting MC-D...");
        synchronized(deviceLock)
        {
            // Holding deviceLock keeps the service thread from taking activeDevice for a new pass.
            // This loop then waits until a pass already in progress clears isServiceBusy before
            // the reference is dropped.
            while(isServiceBusy){
                try
                {
                    Thread.sleep( 10 );
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            };
            
            // Only the reference is cleared; the device is not disposed and stays in deviceList.
            activeDevice = null;
        }
        printDebug("...MC-D disconnected");
        return true;
    }
    
    public boolean updateFirmware(String sFirmwareFile_p)
    {
        if(!isServiceRunning()) 
        {
        	return false;
        }
        // The file name is kept for doUpdateFirmware, which runs on the service thread only in a
        // pass where isConnected returns true.
        this.sFirmwareFile = sFirmwareFile_p;
        serviceThread.update();
        
    	return true;
    }

    public void doUpdateFirmware()
    {
    	MCD device;
    	synchronized(deviceLock)
    	{
    		isServiceBusy = true;
    		device = activeDevice;
    	}
    	
        // Runs after isConnected returned true in the same loop pass, but a concurrent disconnect
        // may already have cleared activeDevice.
        if(device == null)
        {
            isServiceBusy = false;
            firePropertyChange(PROP_DEVICECONNECTED, null, false);
            return;
        }
        // The service thread is held here until the device returns its status.
        int status = device.updateFirmware( sFirmwareFile );
        
    	isServiceBusy = false;
    	
    	// isServiceBusy is already false here, so disconnect does not wait on its own thread.
    	// After an update the service has no active device until a new search or a setActiveDevice
    	// call.
    	disconnect();
    	
        firePropertyChange(PROP_FWUPDATE_STATUS, null, status);
    }
    
    /**
     * Starts at 0, so the first call refreshes at once.
     */
    private long lastUpdateTimeForRLStatusInMS      = 0;
    /**
     * The thread loops about every 250 ms, so a refresh happens at most once per 500 ms, roughly
     * every other pass.
     */
    private long updateCycleForRLStatusInMS         = 500;
    private static final String DEBUG_IDENTIFIER = "MC-D Service";
    
    public void doUpdateHandling()
    {
        MCD device;
        synchronized(deviceLock)
        {
            isServiceBusy = true;
            device = activeDevice;
        }
        
        // Example: with the last refresh at 1000 ms, a pass at 1400 ms sees 400 and skips, and a
        // pass at 1500 ms sees 500 and refreshes.
        if((System.currentTimeMillis() - lastUpdateTimeForRLStatusInMS) >= updateCycleForRLStatusInMS)
        {
            lastUpdateTimeForRLStatusInMS = System.currentTimeMillis();
            printDebug("Updating RL Status...");
            // The timer restarts even when there is no device, so the next attempt is again 500 ms
            // away.
            if(device != null)
            {
                device.refreshAll();
                firePropertyChange(PROP_RLSTATUS, null, true);
            }
            // Logs how long the refresh took.
            printDebug("..."+(System.currentTimeMillis()-lastUpdateTimeForRLStatusInMS)+" ms");
        }
        
        // Released without the lock; a waiting disconnect sees this volatile write.
        isServiceBusy = false;
    }
    
    public void setDebugOutput(boolean isDebugEvent_p, boolean isDebugConsole_p)
    {
        setDebugOutput(isDebugEvent_p, isDebugConsole_p, DEBUG_IDENTIFIER);
    }

    public void printDebug(String debugMsgContent)
    {
        super.printDebug(debugMsgContent);
    }
}
