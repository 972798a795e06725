/*
 * Exercises PortManagerStandard against in-memory providers: each test binds providers, then
 * checks the names the manager lists, which port getPort returns for a name, and how unbind and
 * rescan change the listing. An absolute name is the provider's symbolic name, a colon and the
 * port's serial number. The descriptive form adds the description in parentheses when it is not
 * null. Tests share nothing, because JUnit creates a new instance, and with it a new manager and
 * new providers, for each test method.
 */
package com.obtelio.let2.hw.serialport.portmanager.standard;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.obtelio.let2.hw.serialport.ASerialPort;
import com.obtelio.let2.hw.serialport.ISerialPort;
import com.obtelio.let2.hw.serialport.ISerialPortConfiguration;
import com.obtelio.let2.hw.serialport.ISerialPortProvider;
import com.obtelio.let2.util.debug.DebugSupport;

class PortManagerStandardTest {

	/** A port without hardware; like the FTDI ports, its source is the provider's symbolic name. */
	static class TestPort extends ASerialPort {
		TestPort(String source, String serialNumber, String description) { super(source, serialNumber, description); }

		/**
		 * Each operation succeeds without doing anything, and each read or write moves 0 bytes;
		 * the tests here only list and look up ports.
		 */
		@Override protected boolean open() { return true; }
		@Override protected boolean reset() { return true; }
		@Override protected boolean close() { return true; }
		@Override protected boolean applyConfiguration(ISerialPortConfiguration config) { return true; }
		@Override protected int write(ByteBuffer buffer) { return 0; }
		@Override protected int read(ByteBuffer buffer) { return 0; }
		@Override protected int read(ByteBuffer buffer, long timeout) { return 0; }
		@Override protected int read(ByteBuffer buffer, int numBytesToReceive, long timeout) { return 0; }
		@Override protected int read(ByteBuffer buffer, byte terminator, long timeout) { return 0; }
		@Override protected boolean setRTS(boolean isHigh) { return true; }
		@Override protected boolean setDTR(boolean isHigh) { return true; }
		@Override protected boolean isCTS() { return true; }
		@Override protected boolean isDSR() { return true; }
		@Override protected boolean isRI() { return true; }
		@Override protected boolean isDCD() { return true; }
	}

	/**
	 * Serves the ports added with port() from a live list. rescan appends the ports queued in
	 * afterRescan, so a test can make new ports appear only after a rescan.
	 */
	static class TestProvider extends DebugSupport implements ISerialPortProvider {
		final String name;
		final List<ISerialPort> ports = new ArrayList<>();
		final List<ISerialPort> afterRescan = new ArrayList<>();

		TestProvider(String name) { this.name = name; }

		/**
		 * Returns this so that a provider can be built in one chained expression, as the fields
		 * below are; each port takes the provider's name as its source.
		 */
		TestProvider port(String serialNumber, String description) {
			ports.add(new TestPort(name, serialNumber, description));
			return this;
		}

		@Override public String getDebuggingName() { return name + " provider"; }
		@Override public String getSymbolicName() { return name; }
		/**
		 * Returns the list itself, so ports that rescan adds show up the next time the manager
		 * reads it.
		 */
		@Override public List<ISerialPort> getAvailablePorts() { return ports; }
		@Override public void rescan() { ports.addAll(afterRescan); }
	}

	private final PortManagerStandard manager = new PortManagerStandard();
	/**
	 * Two ports, the second without a description, so the descriptive listing shows both forms.
	 */
	private final TestProvider ftdi = new TestProvider("FTDI").port("FT01", "MCD Cable").port("FT02", null);
	private final TestProvider usb = new TestProvider("USB").port("COM3", "USB Serial");

	@Test
	void boundProvidersListTheirPortsAndUnbindRemovesThem() {
		// The other tests bind without calling start, so listing and lookup are expected to work
		// either way.
		manager.start(null);
		manager.bindPortProvider(ftdi);
		manager.bindPortProvider(usb);

		// Names come in bind order and, within a provider, in the order of its port list.
		assertEquals(List.of("FTDI:FT01", "FTDI:FT02", "USB:COM3"), manager.getPortNames());
		assertEquals(List.of("FTDI:FT01 (MCD Cable)", "FTDI:FT02", "USB:COM3 (USB Serial)"),
				manager.getDescriptivePortNames());
		assertEquals(List.of(ftdi, usb), manager.getAvailablePortProviders());

		// Unbinding drops every port of that provider from both the listing and lookup; the other
		// provider's ports stay.
		manager.unbindPortProvider(ftdi);
		assertEquals(List.of("USB:COM3"), manager.getPortNames());
		assertNull(manager.getPort("FTDI:FT01"));
		manager.stop(null);
	}

	@Test
	void getPortFindsAPortByEitherListedName() {
		manager.bindPortProvider(ftdi);
		manager.bindPortProvider(usb);

		// MainPart looks ports up by getPortNames, the connection selector by getDescriptivePortNames.
		for (String name : manager.getPortNames()) {
			// Each listed name must find a port whose own absolute name equals it, so listing and
			// lookup agree.
			assertEquals(name, manager.getPort(name).getAbsoluteSymbolicName());
		}
		// A descriptive name finds its port only in its full form, with the description in
		// parentheses.
		for (String name : manager.getDescriptivePortNames()) {
			assertEquals(name, manager.getPort(name).getAbsoluteDescriptiveName());
		}
		// assertSame: getPort hands back the provider's own port object.
		assertSame(usb.ports.get(0), manager.getPort("USB:COM3"));
	}

	@Test
	void getPortReturnsNullForUnknownNames() {
		manager.bindPortProvider(ftdi);

		// Lookup needs the exact form: provider prefix, a bound provider, a known serial number
		// and, if a description is given, the matching one. Anything else, null included, gives
		// null.
		assertNull(manager.getPort(null));
		assertNull(manager.getPort("FT01"), "no provider prefix");
		assertNull(manager.getPort("USB:FT01"), "provider not bound");
		assertNull(manager.getPort("FTDI:FT09"), "no such port");
		assertNull(manager.getPort("FTDI:FT01 (Other)"), "description differs");
	}

	@Test
	void rescanReachesEveryProvider() {
		manager.bindPortProvider(ftdi);
		manager.bindPortProvider(usb);
		// Queued before the rescan, so the new port exists only once the manager has passed rescan
		// on to this provider.
		usb.afterRescan.add(new TestPort("USB", "COM4", null));

		// The manager forwards rescan to every bound provider, and the next listing includes what
		// the providers added.
		manager.rescan();

		assertEquals(List.of("FTDI:FT01", "FTDI:FT02", "USB:COM3", "USB:COM4"), manager.getPortNames());
		assertNotNull(manager.getPort("USB:COM4"));
	}
}
