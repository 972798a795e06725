/*
 * Holds identity strings, a connection flag and temperature readings for the RL part that MCDInfo
 * creates, owns and disposes. Its string fields, console dump and dispose follow the same pattern
 * as MCDInfo. Identity and connection feed toConsoleString, while the temperature values are
 * reachable only through their getters.
 */
package com.obtelio.let2.device.mcd;

import com.obtelio.let2.device.mcd.util.MCDUtil;

public class RLInfo {
	
	//===================================================================
	// Constants
	//===================================================================
	private static final String SNAME_GENERIC = "RL Information";
	private static final String SNAME_manufacturer = "Manufacturer: ";
	private static final String SNAME_partNumber = "Part Number: ";
	private static final String SNAME_partDescription = "Part Description: ";
	private static final String SNAME_serialNumber = "Serial Number: ";
	private static final String SNAME_isConnected = "Connected: ";
	
	//===================================================================
	// Members
	//===================================================================
	private String manufacturer;
	private String partNumber;
	private String partDescription;
	private String serialNumber;
	private boolean isConnected;
	/**
	 * Both temperature fields start at -1 and change only when a caller stores a reading through
	 * the setters.
	 */
	private int temperatureStatus;
	private double temperature;
	
	//===================================================================
	// Constructors
	//===================================================================
	public RLInfo() {
		manufacturer = "Acme Lighting Ltd";
		partNumber = "N/A";
		partDescription = "N/A";
		serialNumber = "N/A";
		isConnected = false;
		temperatureStatus = -1;
		temperature = -1;
	}
	
	//===================================================================
	// Methods
	//===================================================================
	public void dispose() {
		// Only the strings are dropped; isConnected and the temperature values keep their last
		// values.
		manufacturer = null;
		partNumber = null;
		partDescription = null;
		serialNumber = null;
	}
	
	public String toConsoleString() {
		// --- Variables ---
		String sConsole;
		
		// --- Iniciate ---
		sConsole = "";
		
		// --- Execute ---
		sConsole = sConsole + SNAME_GENERIC + MCDUtil.NEWLINE;
		// Same layout as MCDInfo.toConsoleString. Strings nulled by dispose print as null, and the
		// temperature fields are left out.
		sConsole = sConsole + SNAME_manufacturer + manufacturer + MCDUtil.NEWLINE;
		sConsole = sConsole + SNAME_partNumber + partNumber + MCDUtil.NEWLINE;
		sConsole = sConsole + SNAME_partDescription + partDescription + MCDUtil.NEWLINE;
		sConsole = sConsole + SNAME_serialNumber + serialNumber + MCDUtil.NEWLINE;
		sConsole = sConsole + SNAME_isConnected + isConnected + MCDUtil.NEWLINE;
		
		return sConsole;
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
	
	public boolean isConnected() {
		return isConnected;
	}
	/**
	 * The connection state is protected, as in MCDInfo, while the temperature setters below are
	 * public.
	 */
	protected void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}
	
	public int getTemperatureStatus() {
		return temperatureStatus;
	}
	public void setTemperatureStatus(int temperatureStatus) {
		this.temperatureStatus = temperatureStatus;
	}
	
	public double getTemperature() {
		return temperature;
	}
	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}
}
