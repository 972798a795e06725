/*
 * Stand-in for the MC-D device and its FTDI USB link, for runs and tests on machines without the
 * hardware: the bundle activator registering the port provider of the simulated MC-D.
 */
package com.obtelio.let2.stubs.mcd;

import com.obtelio.let2.hw.serialport.ISerialPortProvider;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers one more ISerialPortProvider service, the {@link MCDSimulatorPortProvider}, beside the
 * FTDI provider. Its port's description starts with "MC-D", so the MC-D service finds the
 * simulated device on it.
 */
public class Activator implements BundleActivator {
	private ServiceRegistration<?> serviceReg;

	@Override
	public void start(BundleContext context) throws Exception {
		// Registered under the interface name with no service properties, as the FTDI provider
		// is, so consumers find this provider by ISerialPortProvider alone.
		serviceReg = context.registerService(ISerialPortProvider.class.getName(), new MCDSimulatorPortProvider(), null);
		MCDSimulatorPortProvider.printDebugConsole(MCDSimulatorPortProvider.DEBUG_IDENTIFIER, "Started!");
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		// Withdraws the registration made in start, so no consumer gets this provider after the
		// bundle stops.
		serviceReg.unregister();
		MCDSimulatorPortProvider.printDebugConsole(MCDSimulatorPortProvider.DEBUG_IDENTIFIER, "Stopped!");
	}

}
