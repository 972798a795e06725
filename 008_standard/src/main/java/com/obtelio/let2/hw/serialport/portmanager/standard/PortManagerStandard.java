/*
 * Keeps a list of serial port providers, added and removed through the bind and unbind calls, and
 * answers queries across all of them. The name lists walk every provider's available ports in
 * registration order. Lookup splits a "provider:port" identifier against each provider's symbolic
 * name. Rescan is forwarded to each provider.
 */
package com.obtelio.let2.hw.serialport.portmanager.standard;

import com.obtelio.let2.hw.serialport.ISerialPort;
import com.obtelio.let2.hw.serialport.ISerialPortProvider;
import com.obtelio.let2.hw.serialport.portmanager.IExtendedPortManager;
import com.obtelio.let2.util.debug.DebugSupport;

import java.util.ArrayList;
import java.util.List;

import org.osgi.service.component.ComponentContext;

public class PortManagerStandard extends DebugSupport implements
		IExtendedPortManager {
	public static final String DEBUG_IDENTIFIER = "Port Manager";

	// The dictionary of all active port providers registered with this manager.
	private List<ISerialPortProvider> portProviderDictionary = new ArrayList<ISerialPortProvider>();

	protected void start(final ComponentContext componentContext) {
		printDebugConsole(DEBUG_IDENTIFIER, "Started!");
	}

	protected void stop(final ComponentContext componentContext) {
		printDebugConsole(DEBUG_IDENTIFIER, "Stopped!");
	}

	public void bindPortProvider(final ISerialPortProvider serialPortProvider) {
		// No duplicate check is made, so a provider bound twice is listed twice and its ports
		// appear twice in the name lists.
		portProviderDictionary.add(serialPortProvider);
		printDebugConsole(DEBUG_IDENTIFIER, serialPortProvider
				.getDebuggingName()
				+ " registered!");
	}

	public void unbindPortProvider(final ISerialPortProvider serialPortProvider) {
		// List.remove drops only the first equal entry, so one unbind undoes one bind.
		portProviderDictionary.remove(serialPortProvider);
		printDebugConsole(DEBUG_IDENTIFIER, serialPortProvider
				.getDebuggingName()
				+ " unregistered!");
	}

	public List<ISerialPortProvider> getAvailablePortProviders() {
		// Returns the internal list itself, so callers see later binds and unbinds, and any change
		// they make alters the registry.
		return portProviderDictionary;
	}

	public List<String> getPortNames() {
		// The capacity is sized by provider count, not port count; the list grows as ports are
		// added.
		final List<String> allPorts = new ArrayList<String>(
				portProviderDictionary.size());

		for (final ISerialPortProvider portProvider : portProviderDictionary) {
			for (final ISerialPort serialPort : portProvider.getAvailablePorts()) {
				allPorts.add(serialPort.getAbsoluteSymbolicName());
			}
		}

		return allPorts;
	}

	public List<String> getDescriptivePortNames() {
		final List<String> allPorts = new ArrayList<String>(
				portProviderDictionary.size());

		for (final ISerialPortProvider portProvider : portProviderDictionary) {
			for (final ISerialPort serialPort : portProvider.getAvailablePorts()) {
				allPorts.add(serialPort.getAbsoluteDescriptiveName());
			}
		}

		return allPorts;
	}

	public ISerialPort getPort(final String portId) {
		if (portId == null) { // Special case for an unspecified String on
			// purpose.
			return null;
		}

		for (final ISerialPortProvider portProvider : portProviderDictionary) {
			final String providerIdentifier = portProvider.getSymbolicName()
					+ ":";
			// For example, with provider symbolic name "A" and portId "A:x", the prefix is "A:"
			// and the identifier is "x". If several providers match, their ports are checked in
			// list order.
			if (portId.startsWith(providerIdentifier)) {
				final String identifier = portId.substring(providerIdentifier
						.length());

				for (final ISerialPort serialPort : portProvider.getAvailablePorts()) {
					// For each port, the descriptive name is tested before the symbolic name, and
					// the first port that matches either one is returned.
					if (identifier.equals(serialPort.getDescriptiveName())) {
						return serialPort;
					} else if (identifier.equals(serialPort.getSymbolicName())) {
						return serialPort;
					}
				}
			}
		}

		// Also reached when no provider prefix matches or no port name matches the identifier.
		return null;
	}

	public void rescan() {
		for (final ISerialPortProvider portProvider : portProviderDictionary) {
			portProvider.rescan();
		}
	}
}
