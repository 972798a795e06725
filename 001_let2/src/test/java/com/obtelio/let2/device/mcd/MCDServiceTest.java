/*
 * Drives MCDService through its property-change events: a search over two simulated ports, polling
 * of the found device, losing it on power-off, and a firmware update. Listeners push event values
 * into blocking queues or a latch, so each test waits with a timeout for the service thread
 * instead of sleeping.
 */
package com.obtelio.let2.device.mcd;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obtelio.let2.device.mcd.service.AMCDService;
import com.obtelio.let2.device.mcd.service.MCDService;
import com.obtelio.let2.hw.serialport.ISerialPort;
import com.obtelio.let2.stubs.mcd.MCDSimulator;
import com.obtelio.let2.stubs.mcd.MCDSimulatorPort;

/**
 * MCDService as MainPart drives it: search on the ports the port manager lists, then the service
 * thread polls the active device and runs a requested firmware update.
 */
class MCDServiceTest {

	private final MCDService service = new MCDService(false, false);
	private final MCDSimulator simulator = new MCDSimulator();
	/** A device on a port that is not an MC-D cable; the search must leave it alone. */
	private final MCDSimulator otherDevice = new MCDSimulator();
	/**
	 * The first port gets its own port serial and description; since exactly one device must be
	 * found, the search has to pass it over.
	 */
	private final List<ISerialPort> ports = List.of(
			new MCDSimulatorPort(otherDevice, "FT01", "USB Serial Port"),
			new MCDSimulatorPort(simulator));

	/**
	 * Each device-search event adds its new value here; tests poll it with a timeout because the
	 * search finishes asynchronously.
	 */
	private final BlockingQueue<Object> searchResults = new LinkedBlockingQueue<>();

	@BeforeEach
	void start() {
		service.addPropertyChangeListener(AMCDService.PROP_DEVICESEARCH, e -> searchResults.add(e.getNewValue()));
		assertTrue(service.start());
	}

	@AfterEach
	void stop() {
		service.stop();
	}

	@Test
	void searchFindsTheDeviceWhichIsPolledUntilItIsLost() throws Exception {
		// Waiting for two status events shows the device is polled repeatedly before it is
		// switched off.
		CountDownLatch refreshed = new CountDownLatch(2);
		BlockingQueue<Object> lost = new LinkedBlockingQueue<>();
		service.addPropertyChangeListener(AMCDService.PROP_RLSTATUS, e -> refreshed.countDown());
		service.addPropertyChangeListener(AMCDService.PROP_DEVICECONNECTED, e -> lost.add(e.getNewValue()));

		assertTrue(service.searchDevices(ports));
		assertEquals(Boolean.TRUE, searchResults.poll(10, TimeUnit.SECONDS));
		assertEquals(1, service.getDeviceList().size());
		assertEquals("SIM000001", service.getActiveDevice().getDeviceInfo().getSerialNumber());
		assertTrue(refreshed.await(5, TimeUnit.SECONDS), "status refreshed");

		// Powering the simulator off must fire a device-connected event with FALSE and clear the
		// active device.
		simulator.setPowerOn(false);
		assertEquals(Boolean.FALSE, lost.poll(5, TimeUnit.SECONDS));
		assertNull(service.getActiveDevice());
	}

	@Test
	void firmwareUpdateReportsItsStatusAndDisconnects(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("firmware.hex");
		Files.write(file, List.of(":020000040800F2", ":10000000000102030405060708090A0B0C0D0E0F78", ":00000001FF"));
		BlockingQueue<Object> status = new LinkedBlockingQueue<>();
		service.addPropertyChangeListener(AMCDService.PROP_FWUPDATE_STATUS, e -> status.add(e.getNewValue()));
		assertTrue(service.searchDevices(ports));
		assertEquals(Boolean.TRUE, searchResults.poll(10, TimeUnit.SECONDS));

		// updateFirmware returns true at once; the outcome arrives later as a status event,
		// awaited for up to 60 seconds, after which no device is active.
		assertTrue(service.updateFirmware(file.toString()));
		assertEquals(MCD.UPDATE_STATUS_OK + MCD.UPDATE_STATUS_FW_OK_FLAG, status.poll(60, TimeUnit.SECONDS));
		assertNull(service.getActiveDevice());
	}
}
