package com.obtelio.let2.hw.serialport.portprovider.ftdid2xx.lib.types;

//########################################################################
//# DeviceInfo.java
//########################################################################
/**
 * <p>
 * Java wrapping object for the device information of one FTDI device, as returned by
 * D2XXLibrary.GetDeviceInfoDetail (FT_GetDeviceInfoDetail of 'FTD2xx.h').<br>
 * The native side creates it through the constructor below, with the arguments in the order of
 * FT_GetDeviceInfoDetail.
 * </p>
 */
public class DeviceInfo {

    /** 0-based index of the device in the device list */
    private long deviceIdx;

    /** Device flags (bit 0: port open, bit 1: high speed) */
    private long flags;

    /** Device type (FT_DEVICE) */
    private long type;

    /** Vendor ID (high word) and product ID (low word) */
    private long id;

    /** USB location ID */
    private long locationID;

    /** Serial number */
    private String serialnumber;

    /** Description */
    private String description;

    /**
     * Constructor (called by the native library)
     *
     * @param deviceIdx 0-based index of the device in the device list
     * @param flags Device flags
     * @param type Device type
     * @param id Vendor and product ID
     * @param locationID USB location ID
     * @param serialnumber Serial number
     * @param description Description
     */
    public DeviceInfo(long deviceIdx, long flags, long type, long id, long locationID,
            String serialnumber, String description) {
        this.deviceIdx = deviceIdx;
        this.flags = flags;
        this.type = type;
        this.id = id;
        this.locationID = locationID;
        this.serialnumber = serialnumber;
        this.description = description;
    }

    /**
     * @return 0-based index of the device in the device list
     */
    public long getDeviceIdx() {
        return deviceIdx;
    }

    /**
     * @return Device flags
     */
    public long getFlags() {
        return flags;
    }

    /**
     * @return Device type
     */
    public long getType() {
        return type;
    }

    /**
     * @return Vendor ID (high word) and product ID (low word)
     */
    public long getId() {
        return id;
    }

    /**
     * @return USB location ID
     */
    public long getLocationID() {
        return locationID;
    }

    /**
     * @return Serial number
     */
    public String getSerialnumber() {
        return serialnumber;
    }

    /**
     * @return Description
     */
    public String getDescription() {
        return description;
    }
}
