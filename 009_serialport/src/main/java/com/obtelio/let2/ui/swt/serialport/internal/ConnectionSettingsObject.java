package com.obtelio.let2.ui.swt.serialport.internal;

import com.obtelio.let2.hw.serialport.ISerialPortConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A data object for the connection settings.
 */
public class ConnectionSettingsObject {

	/**
	 * Bit mask read by the dialog: 32 shows port configurations, 256 hardware settings and 512
	 * debug settings.
	 */
	private int accessMode;
	private List<ISerialPortConfiguration> configurationList = new ArrayList<ISerialPortConfiguration>();

	private boolean isLoopBack = false;
	private boolean isFrameOutput = false;
	private boolean isTransmitTimeCorrection = false;

	/**
	 * Public constructor
	 * 
	 * @param accessMode the access mode bit mask
	 * @param configurationList list of configurations
	 * @param isLoopBack is hardware loopback enabled
	 * @param isFrameOutput is frame output enabled
	 * @param isTransmitTimeCorrection is transmission time correction enabled
	 */
	public ConnectionSettingsObject(int accessMode, List<ISerialPortConfiguration> configurationList, boolean isLoopBack, boolean isFrameOutput, boolean isTransmitTimeCorrection) {
		this.accessMode = accessMode;
		// Stores the caller's list reference. Add, edit and delete in the dialog therefore change
		// the caller's list directly, and a null list stays null.
		this.configurationList = configurationList;
		this.isLoopBack = isLoopBack;
		this.isFrameOutput = isFrameOutput;
		this.isTransmitTimeCorrection = isTransmitTimeCorrection;
	}

	/**
	 * Returns the access mode
	 * 
	 * @return the access mode
	 */
	public int getAccessMode() {
		return this.accessMode;
	}

	/**
	 * Returns the configuration list
	 * 
	 * @return the configuration list
	 */
	public List<ISerialPortConfiguration> getConfigurationList() {
		return configurationList;
	}

	public boolean isLoopBack() {
		return isLoopBack;
	}

	/**
	 * Called by the dialog as soon as the checkbox changes, before Apply or Cancel.
	 */
	public void setLoopBack(boolean isLoopBack) {
		this.isLoopBack = isLoopBack;
	}

	public boolean isFrameOutput() {
		return isFrameOutput;
	}

	public void setFrameOutput(boolean isFrameOutput) {
		this.isFrameOutput = isFrameOutput;
	}

	public boolean isTransmitTimeCorrection() {
		return isTransmitTimeCorrection;
	}

	public void setTransmitTimeCorrection(boolean isTransmitTimeCorrection) {
		this.isTransmitTimeCorrection = isTransmitTimeCorrection;
	}

}
