package com.obtelio.let2.hw.serialport.portprovider.ftdid2xx.lib;

import com.obtelio.let2.hw.serialport.portprovider.ftdid2xx.internal.FtdiD2XXPortProvider;
import com.obtelio.let2.hw.serialport.portprovider.ftdid2xx.lib.types.DeviceInfo;

import java.io.File;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

//########################################################################
//# D2XXLibrary.java
//########################################################################
/**
 * <p>
 * Native class for the FTDI USB to Serial Library based on D2XX-Library.<br>
 * <br>
 * This class is realized as "Singleton", so working on only ONE instance is allowed!
 * </p>
 * <p>
 * <u>IMPORTANT:</u> Please set 'D2XXLibrary.dll' correctly for each branch at this 'lib' folder.<br>
 * Java VM Architecture can be 32 or 64 bit and could be different from the Windows OS Architecture!
 * Java VM Architecture (Used VM) is detected via system property.
 * </p>
 */
public class D2XXLibrary {

    /***********************************************************************************************
     * EXPLICIT TYPE DEFINITIONS (FROM 'FTD2xx.h')
     **********************************************************************************************/
    public static long FT_HANDLE_NOT_INITIALIZED = -1;
    /**
     * This shares -1 with the handle sentinel. -1 lies outside the driver codes 0 to 19 below, so
     * it marks "no call made yet" rather than any driver result.
     */
    public static long FT_STATUS_NOT_INITIALIZED = -1;

    /**
     * Native calls return one of these codes as a long, and callers compare with ==. Only
     * FT_STATUS_OK (0) means success.
     */
    public static long FT_STATUS_OK = 0;  
    public static long FT_STATUS_INVALID_HANDLE = 1;  
    public static long FT_STATUS_DEVICE_NOT_FOUND = 2;  
    public static long FT_STATUS_DEVICE_NOT_OPENED = 3;  
    public static long FT_STATUS_IO_ERROR = 4;  
    public static long FT_STATUS_INSUFFICIENT_RESOURCES = 5;  
    public static long FT_STATUS_INVALID_PARAMETER = 6;  
    public static long FT_STATUS_INVALID_BAUD_RATE = 7;  
    public static long FT_STATUS_DEVICE_NOT_OPENED_FOR_ERASE = 8;  
    public static long FT_STATUS_DEVICE_NOT_OPENED_FOR_WRITE = 9;  
    public static long FT_STATUS_FAILED_TO_WRITE_DEVICE = 10;  
    public static long FT_STATUS_EEPROM_READ_FAILED = 11;  
    public static long FT_STATUS_EEPROM_WRITE_FAILED = 12;  
    public static long FT_STATUS_EEPROM_ERASE_FAILED = 13;  
    public static long FT_STATUS_EEPROM_NOT_PRESENT = 14;  
    public static long FT_STATUS_EEPROM_NOT_PROGRAMMED = 15;  
    public static long FT_STATUS_INVALID_ARGS = 16;  
    public static long FT_STATUS_NOT_SUPPORTED = 17;
    public static long FT_STATUS_OTHER_ERROR = 18;
    public static long FT_STATUS_DEVICE_LIST_NOT_READY = 19;

    /**
     * These are bit values for the flowControl argument of SetFlowControl. FT_FLOW_NONE is 0 and
     * sets no bit.
     */
    public static int FT_FLOW_NONE = 0x0000;
    public static int FT_FLOW_RTS_CTS = 0x0100;
    public static int FT_FLOW_DTR_DSR = 0x0200;
    public static int FT_FLOW_XON_XOFF = 0x0400;

    /**
     * These are masks for the value returned by GetModemStatus. For example, (modemStatus[0] &
     * MODEMLINE_CTS) != 0 means CTS is set. MODEMLINE_ACTIVEMASK is 0, so AND-ing with it always
     * yields 0.
     */
    public static int MODEMLINE_CTS = 0x0010;
    public static int MODEMLINE_DSR = 0x0020;
    public static int MODEMLINE_RI = 0x0040;
    public static int MODEMLINE_DCD = 0x0080;
    public static int MODEMLINE_ACTIVEMASK = 0x0000;

    /**
     * The value is a code, not a stop-bit count: 1 stop bit is 0x00, while 2 stop bits is 0x02.
     */
    public static short FT_STOP_BITS_1 = 0x00;
    public static short FT_STOP_BITS_2 = 0x02;

    /** Indicates that the driver library was loaded properly */
    private static boolean isLibraryLoaded = false;    
    /**
     * This stays true until the static block below completes System.load. getInstance() and the
     * port provider check it before any native call.
     */
    public static boolean isDriverLoadError() { return !isLibraryLoaded; } 
    protected static final String IS_LOAD_ERROR_STRING = "D2XXLibrary DLL was not loaded!";
    
    /***********************************************************************************************
     * PROPERTIES
     **********************************************************************************************/

    /** Shared instance for the whole class */
    private static D2XXLibrary INSTANCE = null;

    /** Indicates of printing debug information during native calls (for debug purpose only) */
    private boolean isDebugOutput = false;

    /***********************************************************************************************
    * LOAD DLL (on first class visit)
    **********************************************************************************************/
    static{                
        // Get path of this bundle
        File pathAbsolute = null;

        try {

            // getBundle returns null when this class is not loaded by an OSGi framework. In that
            // case the base path comes from the code source instead.
            final Bundle bundle = FrameworkUtil.getBundle(D2XXLibrary.class);

            // Running as bundle within OSGI framework
            if (bundle != null) {
                // The bundle's install location becomes the base for the lib folder used below.
                pathAbsolute = FileLocator.getBundleFile(bundle);
            }
            // No bundle
            else {
                // Outside OSGi, the base path is the parent of the class's code source. For
                // example, a location ending in plugins/app.jar gives the plugins directory.
                pathAbsolute = new File(D2XXLibrary.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();           
            }
        } 
        catch (Exception e) {
            // If the lookup fails, pathAbsolute stays null. getAbsolutePath() below then throws a
            // NullPointerException, which catch(Exception) handles, and the library stays
            // unloaded.
            e.printStackTrace();
        }

        // #TODO Setup more generally!             
        String iJavaArchitecture = null;       
        try 
        {
            // This property names the JVM's own bit width, "32" or "64", not the OS width. A 32
            // bit VM on a 64 bit Windows still needs the x86 DLL. If the property is absent, the
            // value is null and the unknown branch is taken.
            iJavaArchitecture = System.getProperty("sun.arch.data.model");
        } 
        catch (Exception e) {
            e.printStackTrace();
            iJavaArchitecture = null;
        }
               
        // Calling equals on the literal keeps a null property from throwing here.
        if ("32".equals(iJavaArchitecture)) {          
            try {                
                // The path is built with backslashes, so it resolves only as a Windows path:
                // <base>\lib\x86\D2XXLibrary.dll. System.load requires an absolute path, which
                // getAbsolutePath() supplies.
                System.load(pathAbsolute.getAbsolutePath() + "\\lib\\x86\\D2XXLibrary.dll");
                // This is set only after System.load returns without throwing. Any failure leaves
                // it false, and every later getInstance() returns null.
                isLibraryLoaded = true;
            } 
            catch (Exception e) {
                e.printStackTrace();
                FtdiD2XXPortProvider.printDebugConsole(FtdiD2XXPortProvider.DEBUG_IDENTIFIER, IS_LOAD_ERROR_STRING);
            }
            catch (java.lang.UnsatisfiedLinkError e) {
                // UnsatisfiedLinkError is an Error, not an Exception, so the catch above does not
                // see it. It is raised when the file is missing or was built for the other bit
                // width.
                e.printStackTrace();
                FtdiD2XXPortProvider.printDebugConsole(FtdiD2XXPortProvider.DEBUG_IDENTIFIER, IS_LOAD_ERROR_STRING);
            }            
        }
        else if ("64".equals(iJavaArchitecture)) {
            try {                
                // Same as the 32 bit branch, but loading <base>\lib\x64\D2XXLibrary.dll.
                System.load(pathAbsolute.getAbsolutePath() + "\\lib\\x64\\D2XXLibrary.dll");
                isLibraryLoaded = true;
            } 
            catch (Exception e) {
                e.printStackTrace();
                FtdiD2XXPortProvider.printDebugConsole(FtdiD2XXPortProvider.DEBUG_IDENTIFIER, IS_LOAD_ERROR_STRING);
            }
            catch (java.lang.UnsatisfiedLinkError e) {
                e.printStackTrace();
                FtdiD2XXPortProvider.printDebugConsole(FtdiD2XXPortProvider.DEBUG_IDENTIFIER, IS_LOAD_ERROR_STRING);
            }            
        }
        else {
            // No DLL is loaded on this path, so isDriverLoadError() stays true for the rest of the
            // run.
            System.err.println("Unknown VM Architecture!");    
        }                 
    }

    /***********************************************************************************************
     * STATIC METHODS
     **********************************************************************************************/

    /**
     * Shared library access.<br>
     * 
     * @return Shared instance (Create new one if necessary)
     */
    public static D2XXLibrary getInstance() {

        // Instantiate only if necessary
        if (INSTANCE == null) {

            // Instantiate only if library DLL was loaded properly
            if (isLibraryLoaded == true) {
                try 
                {
                    // The instance is created on the first call after a successful load. Later
                    // calls return this same object.
                    INSTANCE = new D2XXLibrary();           
                } 
                catch (Exception e) {   
                    e.printStackTrace();
                }   
            }
            // Don't try to instantiate an unloaded DLL
            else {
                // This message repeats on every call while the DLL is not loaded, because INSTANCE
                // stays null.
                System.err.println(IS_LOAD_ERROR_STRING);
            }            
        } 
        
        // This is null when the DLL failed to load. Callers must check isDriverLoadError() or test
        // for null before invoking any native method.
        return INSTANCE;
    }

    /**
     * Hide default constructor (Singleton)
     */
    private D2XXLibrary() { }

    /***********************************************************************************************
     * PUBLIC METHODS
     **********************************************************************************************/

    /**
     * Enable/Disable debug output for internal native calls.
     * 
     * @param active Debug output enabled/disabled
     */
    public void setDebugOutput(boolean active) {
        this.isDebugOutput = active;
    }

    /**
     * Check for debug output flag.
     * 
     * @return Debug output enabled/disabled
     */
    public boolean isDebugOutput() {
        return this.isDebugOutput;
    }

    /**
     * @return Library version
     */
    public native String GetLibraryVersion();

    /**
     * Forces the driver to scan the USB bus for new devices.
     * 
     * @return FT_STATUS
     */    
    public native long Rescan();    

    /**
     * Force the driver to re-enumerate a device (to respond to an EEPROM change for example).
     * 
     * @param iVID The Vendor ID
     * @param iPID The Product ID
     * @return FT_STATUS
     */          
    public native long Reload(long iVID, long iPID);
    
    /**
     * Build device list (necessary before physical device can be opened)
     * 
     * @param numDevs Receive number of FTDI devices
     * @return FT_STATUS
     */
    public native long CreateDeviceInfoList(long[] numDevs);

    /**
     * Gets device information for individual device in list
     * 
     * @param deviceNumber 0-based index
     * @return DeviceInfo Java wrapping object for available device informations
     */
    public native DeviceInfo GetDeviceInfoDetail(long deviceNumber);

    /**
     * Open a device for access from user application using device ID
     * 
     * @param lDeviceNumber Fill with 0-based index of device
     * @param pHandle Receive handle of opened device
     * @return FT_STATUS
     */
    public native long Open(long lDeviceNumber, long[] pHandle);

    /**
     * Get driver version information for device
     * 
     * @param pHandle Fill with device handle
     * @return Driver version number
     */
    public native String GetDriverVersion(long[] pHandle);

    /***********************************************************************************************
     * ADDITIONAL METHODS FOR D2XX LIBRARY SUPPORT
     **********************************************************************************************/

    /**
     * Send reset command to device
     * 
     * @param pHandle Fill with device handle
     * @return FT_STATUS
     */
    public native long ResetDevice(long[] pHandle);

    /**
     * Send reset command to the port of the specific device handle.
     * 
     * @param pHandle Fill with device handle
     * @return FT_STATUS
     */
    public native long ResetPort(long[] pHandle);    

    /**
     * Cycle the port of the device to which this handle refers to. This is equivalent to removing and re-inserting
     * the device.
     * 
     * @param pHandle Fill with device handle
     * @return FT_STATUS     
     */
    public native long CyclePort(long[] pHandle);
    
    /***********************************************************************************************
     * METHODS FOR CONFIGURE DEVICE PARAMETER
     **********************************************************************************************/

    /**
     * Gets com port assignment for opened handle
     * 
     * @param pHandle Fill with device handle
     * @param comPortNumber Receive com port number (e.g. 1 for COM#1)
     * @return FT_STATUS
     */
    public native long GetComPortNumber(long[] pHandle, long[] comPortNumber);

    /**
     * Close an open device
     * 
     * @param pHandle Fill with device handle
     * @return FT_STATUS     
     */
    public native long Close(long[] pHandle);

    /**
     * Set baudrate for open device.
     * 
     * @param pHandle Fill with device handle
     * @param baudRate Baudrate (bits/s)
     * @return FT_STATUS
     */
    public native long SetBaudRate(long[] pHandle, long baudRate);

    /**
     * Set data parameter for open device.
     * 
     * @param pHandle Fill with device handle
     * @param wordLength Word length
     * @param stopBits Either D2XXLibrary.FT_STOP_BITS_1 or D2XXLibrary.FT_STOP_BITS_2
     * @param parity Parity
     * @return FT_STATUS
     */
    public native long SetDataCharacteristics(long[] pHandle, short wordLength, short stopBits, short parity);

    /**
     * Set timeout for read and write access to/from the open device.
     * 
     * @param pHandle Fill with device handle
     * @param readInMillis Read timeout in milliseconds
     * @param writeInMillis Write timeout in milliseconds
     * @return FT_STATUS
     */
    public native long SetTimeouts(long[] pHandle, long readInMillis, long writeInMillis);

    /**
     * Set latency time for open device.
     * 
     * @param pHandle Fill with device handle
     * @param timeoutInMillis Latency time in milliseconds
     * @return FT_STATUS
     */
    public native long SetLatencyTimer(long[] pHandle, short timeoutInMillis);

    /**
     * Get latency time for open device
     * 
     * @param pHandle Fill with device handle
     * @param timeoutInMillis Receives the actual latency time
     * @return FT_STATUS
     */
    public native long GetLatencyTimer(long[] pHandle, short[] timeoutInMillis);

    /**
     * Sets the USB request transfer sizes for the open device.
     * 
     * @param pHandle Fill with device handle
     * @param inTransferSize Receive pipe transfer size in bytes
     * @param outTransferSize Transmit pipe transfer size in bytes
     * @return FT_STATUS
     */
    public native long SetUSBParameters(long[] pHandle, long inTransferSize, long outTransferSize);

    /**
     * Set flow control for open device
     * 
     * @param pHandle Fill with device handle
     * @param flowControl Flow control type (e.g. FT_FLOW_RTS_CTS, FT_FLOW_DTR_DSR, FT_FLOW_XON_XOFF or FT_FLOW_NONE) 
     * @param xon Character used to signal Xon. Only used if flow control is FT_FLOW_XON_XOFF
     * @param xoff Character used to signal Xoff. Only used if flow control is FT_FLOW_XON_XOFF
     * @return FT_STATUS
     */
    public native long SetFlowControl(long[] pHandle, int flowControl, short xon, short xoff);

    /***********************************************************************************************
     * METHODS FOR WRITE/READ
     **********************************************************************************************/

    /**
     * Send bytes to device
     * 
     * @param pHandle Fill with device handle
     * @param lpBuffer Fill with source buffer
     * @param bytesToWrite Number of bytes to send from buffer
     * @param numBytesSent Receive the actual number of bytes sent
     * @return FT_STATUS
     */
    public native long Write(long[] pHandle, byte[] lpBuffer, long bytesToWrite, long[] numBytesSent);

    /**
     * Receives bytes from device
     * 
     * @param pHandle Fill with device handle
     * @param lpBuffer Copy received bytes into this buffer
     * @param bytesToRead Number of bytes to read for buffer
     * @param numBytesRead Receive number of bytes received
     * @return FT_STATUS
     */
    public native long Read(long[] pHandle, byte[] lpBuffer, long bytesToRead, long[] numBytesRead);

    /**
     * Gets status of receive buffer - how many unreceived bytes are in the receive buffer
     * 
     * @param pHandle Fill with device handle
     * @param lpdwAmountInRxQueue Receive number of bytes present in receive queue
     * @return FT_STATUS     
     */
    public native long GetQueueStatus(long[] pHandle, long[] lpdwAmountInRxQueue);

    /**
     * Gets status of modem.
     * 
     * @param pHandle Fill with device handle
     * @param modemStatus Flag set for current line state on return<br>
     *        Can be used in combination with D2XXLibrary.MODEMLINE_xxx flags            
     * @return FT_STATUS
     */    
    public native long GetModemStatus(long[] pHandle, long[] modemStatus);    
    
    /**
     * Set state of DTR Control
     * @param pHandle Fill with device handle
     * @param state Line state to be set (ACTIVE = HIGH ; INACTIVE = LOW)
     * @return FT_STATUS
     */    
    public native long SetDTR(long[] pHandle, boolean state);   
    
    /**
     * Set state of RTS control
     * @param pHandle Fill with device handle
     * @param state Line state to be set (ACTIVE = HIGH ; INACTIVE = LOW)
     * @return FT_STATUS
     */
    public native long SetRTS(long[] pHandle, boolean state);       
    /**********************************************************************************************/
}
//########################################################################
