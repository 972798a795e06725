/*
 * Runs MCD.updateFirmware end to end against an MCDSimulator behind an MCDSimulatorPort. Each test
 * writes its hex file into a temporary directory, then checks the simulator's flash, option bytes
 * and mode.
 */
package com.obtelio.let2.device.mcd;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obtelio.let2.stubs.mcd.MCDSimulator;
import com.obtelio.let2.stubs.mcd.MCDSimulatorPort;

/**
 * Firmware update through the serial bootloader of the simulated MC-D (stubs). The busy dialogs
 * of the update need a display (Xvfb).
 */
class MCDFirmwareUpdateTest {

	private static final int FLASH = MCDSimulator.FLASH_START_ADDRESS;

	@TempDir
	Path dir;

	private MCDSimulator simulator;
	private MCDSimulatorPort port;
	private MCD mcd;

	@BeforeEach
	void connect() {
		simulator = new MCDSimulator();
		port = new MCDSimulatorPort(simulator);
		mcd = new MCD(port);
		assertTrue(mcd.connect());
	}

	/**
	 * Writes the lines, one per line, to firmware.hex in the test's temporary directory and
	 * returns its path; a second call in a test would overwrite the same file.
	 */
	private String hexFile(String... lines) throws Exception {
		Path file = dir.resolve("firmware.hex");
		Files.write(file, List.of(lines));
		return file.toString();
	}

	@Test
	void smallValidFileIsFlashedAndTheApplicationAnswersAgain() throws Exception {
		String file = hexFile(":020000040800F2", ":10000000000102030405060708090A0B0C0D0E0F78", ":00000001FF");

		// The result is UPDATE_STATUS_FW_OK_FLAG added to a status code, so a success equals the
		// sum of both constants.
		assertEquals(MCD.UPDATE_STATUS_OK + MCD.UPDATE_STATUS_FW_OK_FLAG, mcd.updateFirmware(file));

		byte[] page = simulator.readMemory(FLASH, MCDSimulator.FLASH_PAGE_SIZE);
		// Only the first 16 bytes of the page hold the record's data, 0 to 15; every other byte of
		// the page must read 0xFF.
		for (int idx = 0; idx < page.length; idx++) {
			assertEquals(idx < 16 ? idx : 0xFF, page[idx] & 0xFF, "flash byte " + idx);
		}
		byte[] options = simulator.readMemory(MCDSimulator.OPTION_BYTES_ADDRESS, 8);
		assertEquals(0x04, options[3] & 0x04, "nSWBOOT0 set");
		assertEquals(MCDSimulator.MODE_APPLICATION, simulator.getMode());
		assertTrue(new MCD(port).connect());
	}

	@Test
	void fileWithoutDataRecordsStopsBeforeTheBootloader() throws Exception {
		String file = hexFile(":020000040800F2", ":00000001FF");
		byte[] before = simulator.readMemory(FLASH, MCDSimulator.FLASH_PAGE_SIZE);

		// A file without data records fails before the device is switched: it stays in application
		// mode and its first flash page is unchanged.
		assertEquals(MCD.UPDATE_STATUS_HEXFILE_NOK + MCD.UPDATE_STATUS_FW_OK_FLAG, mcd.updateFirmware(file));

		assertEquals(MCDSimulator.MODE_APPLICATION, simulator.getMode());
		assertArrayEquals(before, simulator.readMemory(FLASH, MCDSimulator.FLASH_PAGE_SIZE));
	}
}
