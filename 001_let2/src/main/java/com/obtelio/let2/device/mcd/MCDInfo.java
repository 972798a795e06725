/*
 * Holds a snapshot of one MC-D device. It keeps identity and connection strings, an owned RLInfo,
 * and the lighting state of eight segments: brightness, on/off states and pattern, plus
 * auto-rotation, shutter, strobe and trigger settings. Public getters read this state, but most
 * state changes go through protected setters, so only classes in this package or subclasses can
 * write them. Segment methods take IDs 1 to 8 and store each at array index ID minus 1.
 * setBrightness and setSegmentState recompute the derived brightnessMode or segmentPattern right
 * after writing. dispose releases the strings and the RLInfo, after which getRLInfo returns null.
 */
package com.obtelio.let2.device.mcd;

import com.obtelio.let2.device.mcd.object.TriggerSetting;
import com.obtelio.let2.device.mcd.util.MCDUtil;
import com.obtelio.let2.device.mcd.util.nls.Z_NLS;
import com.obtelio.let2.util.data.type.TypeUtil;
import com.obtelio.let2.util.data.value.ValueUtil;

public class MCDInfo {
	
	//===================================================================
	// Constants
	//===================================================================
	private static final String SNAME_GENERIC = "MC-D Information";
	private static final String SNAME_address = "Address: ";
	private static final String SNAME_manufacturer = "Manufacturer: ";
	private static final String SNAME_partNumber = "Part Number: ";
	private static final String SNAME_partDescription = "Part Description: ";
	private static final String SNAME_serialNumber = "Serial Number: ";
	private static final String SNAME_software = "Software: ";
	private static final String SNAME_api = "API: ";
	private static final String SNAME_connectionType = "Connection Type: ";
	private static final String SNAME_isConnected = "Connected: ";
	
	//===================================================================
	// Members
	//===================================================================
	private int address;
	private String manufacturer;
	private String partNumber;
	private String partDescription;
	private String serialNumber;
	private String software;
	private String api;
	private String connectionType;
	private boolean isConnected;
	private RLInfo rlInfo;
	/**
	 * One entry per segment, stored at segment ID minus 1; only setBrightness writes it, and each
	 * write recomputes brightnessMode from the whole array.
	 */
	private double[] brightnesses;
	private int brightnessMode;
	/**
	 * On/off per segment with the same indexing as brightnesses; segmentPattern is derived from
	 * it, except where setSegmentStates keeps a custom pattern.
	 */
	private boolean[] segmentStates;
	private int segmentPattern;
	private int autoRotationState;
	private int autoRotationSpeed_us;
	private boolean isShutterActive;
	private boolean isStrobeActive;
	private int strobePeriod_us;
	private double strobeDutyCycle_perc;
	private TriggerSetting triggerSetting;
	private int triggerPause_us;
	
	//===================================================================
	// Constructors
	//===================================================================
	public MCDInfo() {
		// The no-arg form describes an emulated device: api and connection type come from the
		// emulation and virtual NLS strings, and isConnected starts true. The api constructor
		// instead starts disconnected over USB.
		address = -1;
		manufacturer = "Acme Lighting Ltd";
		partNumber = "N/A";
		partDescription = "N/A";
		serialNumber = "N/A";
		software = "N/A";
		api = Z_NLS.MCDInfo_emulation;
		connectionType = Z_NLS.MCDInfo_conVirtual;
		isConnected = true;
		rlInfo = new RLInfo();
		// Eight segments; the getters and setters below hardcode IDs 1 to 8, so this length must
		// stay in step with them.
		brightnesses = new double[8];
		brightnessMode = 0;
		segmentStates = new boolean[8];
		segmentPattern = 0;
		autoRotationState = 0;
		autoRotationSpeed_us = 10;
		isShutterActive = false;
		isStrobeActive = false;
		strobePeriod_us = 10;
		strobeDutyCycle_perc = 50;
		triggerSetting = TriggerSetting.createDefaultTriggerSetting();
		triggerPause_us = 100;
	}
	
	/**
	 * Used with a given api string: connection type is USB and isConnected starts false until
	 * setConnected changes it.
	 */
	public MCDInfo(String api) {
		address = -1;
		manufacturer = "Acme Lighting Ltd";
		partNumber = "N/A";
		partDescription = "N/A";
		serialNumber = "N/A";
		software = "N/A";
		this.api = api;
		connectionType = Z_NLS.MCDInfo_conUSB;
		isConnected = false;
		rlInfo = new RLInfo();
		brightnesses = new double[8];
		brightnessMode = 0;
		segmentStates = new boolean[8];
		segmentPattern = 0;
		autoRotationState = 0;
		autoRotationSpeed_us = 10;
		isShutterActive = false;
		isStrobeActive = false;
		strobePeriod_us = 10;
		strobeDutyCycle_perc = 50;
		triggerSetting = TriggerSetting.createDefaultTriggerSetting();
		triggerPause_us = 100;
	}
	
	//===================================================================
	// Methods
	//===================================================================
	public void dispose() {
		// Resets the address to the -1 default and drops the strings. rlInfo is disposed before
		// its reference is cleared so that its own strings are released too. Segment, strobe and
		// trigger state are left as they are.
		address = -1;
		manufacturer = null;
		partNumber = null;
		partDescription = null;
		serialNumber = null;
		software = null;
		api = null;
		connectionType = null;
		rlInfo.dispose();
		rlInfo = null;
	}
	
	/**
	 * Builds a header line plus one "Label: value" line per identity and connection field. Values
	 * nulled by dispose print as the text null, and neither rlInfo nor the lighting state is
	 * included.
	 */
	public String toConsoleString() {
		// --- Variables ---
		String sConsole;
		
		// --- Initiate ---
		sConsole = "";
		
		// --- Execute ---
		sConsole = sConsole + SNAME_GENERIC + MCDUtil.NEWLINE;
		sConsole = sConsole + SNAME_address + address + MCDUtil.NEWLINE;
		sConsole = sConsole + SNAME_manufacturer + manufacturer + MCDUtil.NEWLINE;
		sConsole = sConsole + SNAME_partNumber + partNumber + MCDUtil.NEWLINE;
		sConsole = sConsole + SNAME_partDescription + partDescription + MCDUtil.NEWLINE;
		sConsole = sConsole + SNAME_serialNumber + serialNumber + MCDUtil.NEWLINE;
		sConsole = sConsole + SNAME_software + software + MCDUtil.NEWLINE;
		sConsole = sConsole + SNAME_api + api + MCDUtil.NEWLINE;
		sConsole = sConsole + SNAME_connectionType + connectionType + MCDUtil.NEWLINE;
		sConsole = sConsole + SNAME_isConnected + isConnected + MCDUtil.NEWLINE;
		
		return sConsole;
	}
	
	public int getAddress() {
		return address;
	}
	public String getAddressString() {
		// Yields "-1" for the unset default address.
		return Integer.toString(address);
	}
	public void setAddress(int address) {
		this.address = address;
	}
	
	public String getManufacturer() {
		return manufacturer;
	}
	
	public String getPartNumber() {
		return partNumber;
	}
	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	
	public String getPartDescription() {
		return partDescription;
	}
	public void setPartDescription(String partDescription) {
		this.partDescription = partDescription;
	}
	
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	public String getSoftware() {
		return software;
	}
	public void setSoftware(String software) {
		this.software = software;
	}
	
	public String getAPI() {
		return api;
	}
	
	public String getConnectionType() {
		return connectionType;
	}
	
	public boolean isConnected() {
		return isConnected;
	}
	protected void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}
	
	public RLInfo getRLInfo() {
		return rlInfo;
	}
	
	/**
	 * ID 0 reads only the first entry. setBrightness(0, ...) fills that entry with the same value
	 * as all the others, but it may differ after a per-segment write. For example, ID 3 reads
	 * brightnesses[2], and an ID outside 0 to 8 gives -1 rather than throwing.
	 */
	public double getBrightness(int iSegmentID) {
		switch(iSegmentID) {
			// 0 addresses all segments
			case 0:
				return brightnesses[iSegmentID];
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				return brightnesses[iSegmentID - 1];
			default:
				return -1;
		}
	}
	/**
	 * Both branches pass the value through ValueUtil.checkValue with the MCDUtil.PERC_MIN and
	 * PERC_MAX bounds before storing it. They then rebuild brightnessMode from the full array so
	 * the mode matches the stored values. An unknown ID returns false and changes nothing.
	 */
	protected boolean setBrightness(int iSegmentID, double brightness) {
		switch(iSegmentID) {
			// 0 addresses all segments
			case 0:
				// Writes the same checked value into all eight entries.
				for(int idx = 0; idx < brightnesses.length; idx++) {
					brightnesses[idx] = ValueUtil.checkValue(MCDUtil.PERC_MIN, MCDUtil.PERC_MAX, brightness);
				}
				this.brightnessMode = MCDUtil.segmentBrightnessesToBrightnessMode(brightnesses);
				return true;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				brightnesses[iSegmentID - 1] = ValueUtil.checkValue(MCDUtil.PERC_MIN, MCDUtil.PERC_MAX, brightness);
				this.brightnessMode = MCDUtil.segmentBrightnessesToBrightnessMode(brightnesses);
				return true;
			default:
				return false;
		}
	}
	
	public int getBrightnessMode() {
		return brightnessMode;
	}
	
	public boolean[] getSegmentStates() {
		// Hands out the result of TypeUtil.boolArrayCopy on the field, not the field reference
		// itself.
		return TypeUtil.boolArrayCopy(segmentStates);
	}
	/**
	 * There is no ID 0 here, unlike getBrightness. Any ID outside 1 to 8 returns false, which
	 * callers cannot tell apart from a segment that is off.
	 */
	public boolean getSegmentState(int iSegmentID) {
		switch(iSegmentID) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				return segmentStates[iSegmentID - 1];
			default:
				return false;
		}
	}
	protected boolean setSegmentStates(boolean[] segmentStates, boolean isCustom, boolean isRefresh) {
		// --- Check ---
		if(!TypeUtil.boolArrayCopy(segmentStates, this.segmentStates)) {
			return false;
		}
		
		// 6 is the custom segment pattern
		if(isCustom) {
			segmentPattern = MCDUtil.SEG_PATTERN_CUSTOM;
		}
		else {
			// Refresh path: once the pattern is custom it stays custom, whatever states are read
			// back, while a non-custom pattern follows the new states.
			if(isRefresh) {
				if(segmentPattern != MCDUtil.SEG_PATTERN_CUSTOM) {
					segmentPattern = MCDUtil.segmentStatesToSegmentPattern(this.segmentStates);
				}
			}
			else {
				segmentPattern = MCDUtil.segmentStatesToSegmentPattern(this.segmentStates);
			}
		}
		return true;
	}
	/**
	 * Single-segment writes always re-derive segmentPattern, so a custom pattern is replaced by
	 * whatever segmentStatesToSegmentPattern returns for the new states.
	 */
	protected boolean setSegmentState(int iSegmentID, boolean segmentState) {
		switch(iSegmentID) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				segmentStates[iSegmentID - 1] = segmentState;
				segmentPattern = MCDUtil.segmentStatesToSegmentPattern(segmentStates);
				return true;
			default:
				return false;
		}
	}
	public int getSegmentPattern() {
		return segmentPattern;
	}
	/**
	 * Rotates the eight states by one place within the array and returns true in both directions;
	 * segmentPattern is not recomputed here.
	 */
	protected boolean rotateSegmentStates(boolean isClockwise) {
		// --- Variables ---
		boolean bBuffer;
		
		// --- Execute ---
		if(isClockwise) {
			// Clockwise moves each state to the next higher index and wraps the last one to index
			// 0, so [T,F,F,F,F,F,F,F] becomes [F,T,F,F,F,F,F,F]. The last value is saved first
			// because the loop overwrites it.
			bBuffer = segmentStates[segmentStates.length - 1];
			for(int idx = segmentStates.length - 1; idx > 0; idx--) {
				segmentStates[idx] = segmentStates[idx - 1];
			}
			segmentStates[0] = bBuffer;
		}
		else {
			// Counter-clockwise is the mirror case: each state moves to the next lower index and
			// index 0 wraps to the end, so [T,F,F,F,F,F,F,F] becomes [F,F,F,F,F,F,F,T].
			bBuffer = segmentStates[0];
			for(int idx = 0; idx < (segmentStates.length - 1); idx++) {
				segmentStates[idx] = segmentStates[idx + 1];
			}
			segmentStates[segmentStates.length - 1] = bBuffer;
		}
		return true;
	}
	
	public int getAutoRotationState() {
		return autoRotationState;
	}
	protected boolean setAutoRotationState(int iRotationState) {
		// Values failing MCDUtil.isRotationStateValid are refused with false, and the previous
		// state is kept.
		if(!MCDUtil.isRotationStateValid(iRotationState)) {
			return false;
		}
		
		autoRotationState = iRotationState;
		return true;
	}
	
	public int getAutoRotationSpeed_us() {
		return autoRotationSpeed_us;
	}
	protected void setAutoRotationSpeed_us(int autoRotationSpeed_us) {
		this.autoRotationSpeed_us = autoRotationSpeed_us;
	}
	
	public boolean isShutterActive() {
		return isShutterActive;
	}
	protected void setShutterActive(boolean isShutterActive) {
		this.isShutterActive = isShutterActive;
	}
	
	public boolean isStrobeActive() {
		return isStrobeActive;
	}
	protected void setStrobeActive(boolean isStrobeActive) {
		this.isStrobeActive = isStrobeActive;
	}
	
	public int getStrobePeriod_us() {
		return strobePeriod_us;
	}
	protected void setStrobePeriod_us(int strobePeriod_us) {
		this.strobePeriod_us = strobePeriod_us;
	}
	public double getStrobeFrequency_Hz() {
		// Converts the microsecond period to seconds and inverts it, all in double arithmetic. The
		// default 10 us gives 1 / 0.00001 = 100000 Hz, and a period of 0 gives positive infinity
		// instead of throwing.
		return 1 / (strobePeriod_us / 1E6);
	}
	
	public double getStrobeDutyCycle_perc() {
		return strobeDutyCycle_perc;
	}
	protected void setStrobeDutyCycle_perc(double strobeDutyCycle_perc) {
		this.strobeDutyCycle_perc = strobeDutyCycle_perc;
	}
	
	public TriggerSetting getTriggerSetting() {
		return triggerSetting;
	}
	protected boolean setTriggerSetting(TriggerSetting triggerSetting) {
		// Refusing null keeps the current setting in place and reports false.
		if(triggerSetting == null) {
			return false;
		}
		
		this.triggerSetting = triggerSetting;
		return true;
	}
	
	public int getTriggerPause_us() {
		return triggerPause_us;
	}
	protected void setTriggerPause_us(int triggerPause_us) {
		this.triggerPause_us = triggerPause_us;
	}
}
