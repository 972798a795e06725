/*
 * Stand-in for the MC-D device and its FTDI USB link, for runs and tests on machines without the
 * hardware: the port provider offering the port to the simulated MC-D.
 */
package com.obtelio.let2.stubs.mcd;

import com.obtelio.let2.hw.serialport.ISerialPort;
import com.obtelio.let2.hw.serialport.ISerialPortProvider;
import com.obtelio.let2.util.debug.DebugSupport;

import java.util.Collections;
import java.util.List;

/**
 * An implementation of the "ISerialPortProvider" interface offering one port, an
 * {@link MCDSimulatorPort} to a simulated MC-D at {@link MCDSimulator#DEFAULT_ADDRESS}. The port
 * and its device are created once and kept for the life of the provider, so the device keeps its
 * state across rescans.
 */
public class MCDSimulatorPortProvider extends DebugSupport implements ISerialPortProvider {

	/** Debug identifier used for debug console output */
	public static final String DEBUG_IDENTIFIER = "MC-D Simulator Port Provider";

	/** Implicit interface properties; also the source name of the port. */
	public static final String SYMBOLIC_NAME = "MCD-SIM";

	/** The one port. */
	private final MCDSimulatorPort port;

	/** All available serial ports: the one port, never changed. */
	private final List<ISerialPort> portDirectory;

	/**
	 * Creates the provider with a new simulated MC-D.
	 */
	public MCDSimulatorPortProvider() {
		this(new MCDSimulator());
	}

	/**
	 * Creates the provider for the given simulated MC-D.
	 * 
	 * @param device
	 *            The simulated MC-D at the far end of the port.
	 */
	public MCDSimulatorPortProvider(MCDSimulator device) {
		port = new MCDSimulatorPort(device);
		portDirectory = Collections.singletonList((ISerialPort) port);
		printDebugConsole(DEBUG_IDENTIFIER, "...Adding '" + port.getAbsoluteDescriptiveName() + "'");
	}

	/**
	 * @return The port to the simulated MC-D.
	 */
	public MCDSimulatorPort getPort() {
		return port;
	}

	/**
	 * @see ISerialPortProvider#getDebuggingName()
	 */
	@Override
	public String getDebuggingName() {
		return DEBUG_IDENTIFIER;
	}

	/**
	 * @see ISerialPortProvider#getSymbolicName()
	 */
	@Override
	public String getSymbolicName() {
		return SYMBOLIC_NAME;
	}

	/**
	 * @see ISerialPortProvider#getAvailablePorts()
	 */
	@Override
	public List<ISerialPort> getAvailablePorts() {
		return portDirectory;
	}

	/**
	 * The simulated device is always attached: the list keeps the same port, whose device keeps
	 * its state.
	 * 
	 * @see ISerialPortProvider#rescan()
	 */
	@Override
	public void rescan() {
		printDebugConsole(DEBUG_IDENTIFIER, "Refreshing Port List...");
		printDebugConsole(DEBUG_IDENTIFIER, "...Keeping '" + port.getAbsoluteDescriptiveName() + "'");
	}
}
