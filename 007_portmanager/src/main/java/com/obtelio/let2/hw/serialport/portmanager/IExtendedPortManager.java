/*
 * Adds port name listing, lookup of a serial port by descriptive name, and rescanning to the port
 * manager contract.
 */
package com.obtelio.let2.hw.serialport.portmanager;

import com.obtelio.let2.hw.serialport.ISerialPort;

import java.util.List;

public interface IExtendedPortManager extends IPortManager
{	
	public List<String> getPortNames();
	public List<String> getDescriptivePortNames();
	public ISerialPort getPort(String descriptivePortName);
	public void rescan();
}
