package com.obtelio.let2.hw.serialport.portmanager;

import com.obtelio.let2.hw.serialport.ISerialPortProvider;
import com.obtelio.let2.util.debug.IDebugSupport;

import java.util.List;

public interface IPortManager extends IDebugSupport
{	
	/**
	 * Constant is inlined into every class that reads it, so changing it takes effect only after
	 * those classes are recompiled.
	 */
	public static final boolean IS_DEBUG_COM = true;
	
	/**
	 * Binds serial port provider to manager
	 * @param portProvider reference to port provider
	 */
	public void bindPortProvider(ISerialPortProvider portProvider);
	
	/**
	 * Unbinds serial port provider from manager
	 * @param portProvider reference to port provider
	 */
	public void unbindPortProvider(ISerialPortProvider portProvider);
	
	/**
	 * Returns a list of available serial port providers
	 */	
	public List<ISerialPortProvider> getAvailablePortProviders();
}
