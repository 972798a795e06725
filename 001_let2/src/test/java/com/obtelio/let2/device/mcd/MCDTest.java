/*
 * Tests MCD against one MCDSimulator shared by two MCD instances on the same simulated port:
 * control writes settings and observer reads them back with its refresh calls, so each check
 * passes through the device rather than control's local copy. Further tests cover the address
 * scan, a power cycle, production data, a corrupted reply and the emulated device that needs no
 * port.
 */
package com.obtelio.let2.device.mcd;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.obtelio.let2.device.mcd.object.TriggerSetting;
import com.obtelio.let2.device.mcd.util.MCDUtil;
import com.obtelio.let2.stubs.mcd.MCDSimulator;
import com.obtelio.let2.stubs.mcd.MCDSimulatorPort;

/**
 * MCD against the simulated MC-D (stubs): one MCD sets a value, a second one on the same port
 * reads it back from the device, so each test runs a set and its refresh.
 */
class MCDTest {

	private MCDSimulator simulator;
	private MCDSimulatorPort port;
	/** Sets values. */
	private MCD control;
	/** Reads them back from the device. */
	private MCD observer;

	@BeforeEach
	void connectBoth() {
		simulator = new MCDSimulator();
		port = new MCDSimulatorPort(simulator);
		control = new MCD(port);
		observer = new MCD(port);
		// Both connect on their own, so observer's device info is filled from the device
		// independently of control.
		assertTrue(control.connect());
		assertTrue(observer.connect());
	}

	@Test
	void connectFindsTheAddressAndReadsTheDevice() {
		MCDInfo info = observer.getDeviceInfo();
		assertTrue(info.isConnected());
		assertEquals(MCDSimulator.DEFAULT_ADDRESS, info.getAddress());
		assertEquals("MCD-8-SIM", info.getPartNumber());
		assertEquals("MC-D 8 Segment Controller (Simulated)", info.getPartDescription());
		assertEquals("SIM000001", info.getSerialNumber());
		assertEquals("MC-D Simulator FW 1.02", info.getSoftware());
		RLInfo rl = info.getRLInfo();
		assertTrue(rl.isConnected());
		assertEquals("RLSIM0001", rl.getSerialNumber());
		assertEquals(MCDUtil.TEMP_STATUS_OK, rl.getTemperatureStatus());
		assertEquals(21.85, rl.getTemperature(), 1e-9);
		// Segments are numbered from 1; 8 is the last of those the brightness loop below covers.
		assertEquals(50.0, info.getBrightness(8));
		assertEquals(MCDUtil.SEG_PATTERN_ON, info.getSegmentPattern());
	}

	@Test
	void brightnessOfAllSegmentsThenOfOne() {
		// Setting all segments first and segment 2 afterwards checks that the single write changes
		// only that segment.
		assertTrue(control.setBrightness(MCDUtil.SEG_ALL, 75.0));
		assertTrue(control.setBrightness(2, 12.5));
		for (int segment = 1; segment <= 8; segment++) {
			assertTrue(observer.refreshBrightness(segment));
			assertEquals(segment == 2 ? 12.5 : 75.0, observer.getDeviceInfo().getBrightness(segment), "segment " + segment);
		}
	}

	@Test
	void segmentPattern() {
		// The pattern constant is turned into per-segment flags; reading the states back must give
		// both the same array and the same pattern.
		boolean[] quarter = MCDUtil.segmentPatternToSegmentStates(MCDUtil.SEG_PATTERN_ONEQUARTER);
		assertTrue(control.setSegmentStates(quarter, false));
		assertTrue(observer.refreshSegmentStates());
		assertArrayEquals(quarter, observer.getDeviceInfo().getSegmentStates());
		assertEquals(MCDUtil.SEG_PATTERN_ONEQUARTER, observer.getDeviceInfo().getSegmentPattern());
	}

	@Test
	void manualRotationStepsTheSegmentsOnTheDevice() {
		boolean[] firstAndLast = { true, false, false, false, false, false, false, true };
		assertTrue(control.setSegmentStates(firstAndLast));

		// Manual rotation moves each active segment one position up with wrap-around: indices 0
		// and 7 become 1 and 0. Control's local states must match the device's, so MCD rotates its
		// own copy the same way.
		assertTrue(control.setManualSegmentRotation(true));
		assertTrue(observer.refreshSegmentStates());
		assertArrayEquals(new boolean[] { true, true, false, false, false, false, false, false }, observer.getDeviceInfo().getSegmentStates());
		assertArrayEquals(observer.getDeviceInfo().getSegmentStates(), control.getDeviceInfo().getSegmentStates(), "local rotation as the device's");

		// Turning manual rotation off restores the states set before it, not the rotated ones.
		assertTrue(control.setManualSegmentRotation(false));
		assertTrue(observer.refreshSegmentStates());
		assertArrayEquals(firstAndLast, observer.getDeviceInfo().getSegmentStates());
	}

	@Test
	void autoRotationAndItsSpeedInStepsOf10us() {
		assertTrue(control.setAutoSegmentRotation(MCDUtil.ROTATION_STATE_CCWISE));
		// The device does not keep the speed to the microsecond: 12345 reads back as 12340.
		assertTrue(control.setAutoSegmentRotationSpeed(12345));
		assertTrue(observer.refreshAutoSegmentRotation());
		assertTrue(observer.refreshAutoSegmentRotationSpeed());
		assertEquals(MCDUtil.ROTATION_STATE_CCWISE, observer.getDeviceInfo().getAutoRotationState());
		assertEquals(12340, observer.getDeviceInfo().getAutoRotationSpeed_us());
	}

	@Test
	void shutter() {
		assertTrue(control.setShutterState(true));
		assertTrue(observer.refreshShutterState());
		assertTrue(observer.getDeviceInfo().isShutterActive());
	}

	@Test
	void strobeWithPeriodAndDutyCycle() {
		assertTrue(control.setStrobeState(true));
		assertTrue(control.setStrobePeriod(2500));
		assertTrue(control.setStrobeDutyCycle(25.0));
		assertTrue(observer.refreshStrobeState());
		assertTrue(observer.refreshStrobePeriod());
		assertTrue(observer.refreshStrobeDutyCycle());
		MCDInfo info = observer.getDeviceInfo();
		assertTrue(info.isStrobeActive());
		assertEquals(2500, info.getStrobePeriod_us());
		assertEquals(25.0, info.getStrobeDutyCycle_perc());
	}

	@Test
	void savedTriggerSettingAndPauseOutlastAPowerCycle() {
		TriggerSetting pulse = TriggerSetting.createTriggerSetting(MCDUtil.TRIGGER_STATE_BRIGHTNESS_PULSE, 1, 3, 1.0, 250, new int[3]);
		assertTrue(control.setTriggerSetting(pulse));
		assertTrue(control.setTriggerPause(1234567));
		// The trigger setting and the pause are saved before powerCycle, so the refresh afterwards
		// reads the saved values.
		assertTrue(control.saveTriggerSetting());

		simulator.powerCycle();
		assertTrue(observer.refreshTriggerSetting());
		assertTrue(observer.refreshTriggerPause());
		TriggerSetting read = observer.getDeviceInfo().getTriggerSetting();
		assertEquals(TriggerSetting.toParameter(pulse), TriggerSetting.toParameter(read));
		// The pause is not kept to the microsecond either: 1234567 reads back as 1234500.
		assertEquals(1234500, observer.getDeviceInfo().getTriggerPause_us());
	}

	@Test
	void productionDataIsReportedAfterReconnect() {
		// Production data is written between unlockConfiguration(true) and
		// unlockConfiguration(false) and stored with persistConfiguration, then a new MCD on the
		// same port must report it after its own connect.
		assertTrue(control.unlockConfiguration(true));
		assertTrue(control.setPartNumber("PN-4711"));
		assertTrue(control.setPartDescription("Test Controller"));
		assertTrue(control.setSerialNumber("SN-0042"));
		assertTrue(control.persistConfiguration());
		assertTrue(control.unlockConfiguration(false));

		MCD reconnected = new MCD(port);
		assertTrue(reconnected.connect());
		assertEquals("PN-4711", reconnected.getDeviceInfo().getPartNumber());
		assertEquals("Test Controller", reconnected.getDeviceInfo().getPartDescription());
		assertEquals("SN-0042", reconnected.getDeviceInfo().getSerialNumber());
	}

	@Test
	void addressScanWithoutAnswerFails() {
		// With the simulator off no address answers, so connect fails and the address stays -1.
		simulator.setPowerOn(false);
		MCD mcd = new MCD(port);
		assertFalse(mcd.connect());
		assertEquals(-1, mcd.getDeviceInfo().getAddress());
	}

	@Test
	void replyWithAnotherEchoIsRejected() {
		EchoAlteringPort altering = new EchoAlteringPort(simulator);
		MCD mcd = new MCD(altering);
		assertTrue(mcd.connect());

		// From here every non-empty reply gets a different first byte, so the refresh must fail
		// and the MCD must mark itself disconnected.
		altering.isAltering = true;
		assertFalse(mcd.refreshShutterState());
		assertFalse(mcd.getDeviceInfo().isConnected());
	}

	@Test
	void emulatedDeviceNeedsNoPort() {
		// Without an MCDInfo no emulated device is made; with one, calls succeed without a port
		// and set values read back.
		assertNull(MCD.createEmulatedDevice(null, false, false));
		MCD emulated = MCD.createEmulatedDevice(new MCDInfo(), false, false);
		assertTrue(emulated.isEmulated());
		assertTrue(emulated.connect());
		assertTrue(emulated.setBrightness(3, 40.0));
		assertTrue(emulated.refreshBrightness(3));
		assertEquals(40.0, emulated.getDeviceInfo().getBrightness(3));
		// For a missing file the emulated device returns the flag alone, without UPDATE_STATUS_OK
		// added.
		assertEquals(MCD.UPDATE_STATUS_FW_OK_FLAG, emulated.updateFirmware("no-such-file.hex"));
	}

	/** The simulated port, with each reply's address replaced while isAltering is set. */
	static class EchoAlteringPort extends MCDSimulatorPort {
		/**
		 * Left false during connect so the address scan succeeds; the test sets it afterwards.
		 */
		volatile boolean isAltering = false;

		EchoAlteringPort(MCDSimulator device) {
			super(device);
		}

		@Override
		protected int read(ByteBuffer buffer, byte terminator, long timeout) {
			// The absolute put leaves the buffer's position alone, so the returned count still
			// matches; count > 0 leaves empty or failed reads untouched.
			int count = super.read(buffer, terminator, timeout);
			if (isAltering && count > 0)
				buffer.put(0, (byte) 'E');
			return count;
		}
	}
}
