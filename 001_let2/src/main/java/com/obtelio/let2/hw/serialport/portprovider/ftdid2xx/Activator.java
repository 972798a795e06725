/*
 * Registers an FTDI D2XX serial port provider as an OSGi service when the bundle starts and
 * unregisters it when the bundle stops, logging each step.
 */
package com.obtelio.let2.hw.serialport.portprovider.ftdid2xx;

import com.obtelio.let2.hw.serialport.ISerialPortProvider;
import com.obtelio.let2.hw.serialport.portprovider.ftdid2xx.internal.FtdiD2XXPortProvider;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator implements BundleActivator {
	/**
	 * Kept from start so stop unregisters the same registration.
	 */
	private ServiceRegistration<?> serviceReg;

	@Override 
	public void start(BundleContext context) throws Exception {
		// Registered under the interface name with no properties.
		serviceReg = context.registerService(ISerialPortProvider.class.getName(), new FtdiD2XXPortProvider(), null);
		FtdiD2XXPortProvider.printDebugConsole("FTDI-D2XX Port Provider", "Started!");
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		serviceReg.unregister();
		FtdiD2XXPortProvider.printDebugConsole("FTDI-D2XX Port Provider", "Stopped!");
	}

}
