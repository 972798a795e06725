/*
 * Drives ASerialPort through FakePort, a port without hardware that counts configuration applies,
 * records the last written bytes and answers every read with a preset reply. The tests cover
 * several rules. Every operation checks the owner lock. Transfers need an applied configuration,
 * and close drops it. An equal configuration is skipped. Line time is computed from the bits per
 * byte and the baud rate.
 */
package com.obtelio.let2.hw.serialport;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ASerialPortTest {

	/** A port without hardware: records what is written and answers reads with a preset reply. */
	static class FakePort extends ASerialPort {
		boolean applyOK = true;
		int applyCalls = 0;
		byte[] written = new byte[0];
		byte[] reply = new byte[0];

		FakePort() { super("FAKE", "COM1", "Test Port"); }

		@Override protected boolean open() { return true; }
		@Override protected boolean reset() { return true; }
		@Override protected boolean close() { return true; }
		@Override protected boolean applyConfiguration(ISerialPortConfiguration config) { applyCalls++; return applyOK; }
		@Override protected int write(ByteBuffer buffer) {
			// Copies exactly the bytes between position and limit, so written holds just the frame
			// that was sent.
			written = new byte[buffer.remaining()];
			buffer.get(written);
			return written.length;
		}
		/**
		 * Every read variant ends here: terminator, length and timeout are ignored, and the whole
		 * reply goes into the buffer.
		 */
		@Override protected int read(ByteBuffer buffer) { buffer.put(reply); return reply.length; }
		@Override protected int read(ByteBuffer buffer, long timeout) { return read(buffer); }
		@Override protected int read(ByteBuffer buffer, int numBytesToReceive, long timeout) { return read(buffer); }
		@Override protected int read(ByteBuffer buffer, byte terminator, long timeout) { return read(buffer); }
		@Override protected boolean setRTS(boolean isHigh) { return true; }
		@Override protected boolean setDTR(boolean isHigh) { return true; }
		@Override protected boolean isCTS() { return true; }
		@Override protected boolean isDSR() { return true; }
		@Override protected boolean isRI() { return true; }
		@Override protected boolean isDCD() { return true; }
	}

	private static final ISerialPortConfiguration STD = ASerialPortConfiguration.createConfigurationFromName("9600bd 8n1");

	/**
	 * JUnit creates a new test instance for each method, so every test starts with its own
	 * unlocked FakePort.
	 */
	private final FakePort port = new FakePort();
	private final Object owner = new Object();

	/**
	 * flip sets the limit to the text length, so the frame's remaining count equals its byte
	 * count.
	 */
	private static ByteBuffer frame(String s) {
		ByteBuffer b = ByteBuffer.allocate(64);
		b.put(s.getBytes(StandardCharsets.US_ASCII));
		b.flip();
		return b;
	}

	private void openAndConfigure() {
		// The lock comes before open, and open before apply; the other tests show that apply fails
		// on a closed port and that non-owners are refused.
		assertTrue(port.lock(owner));
		assertTrue(port.open(owner));
		assertTrue(port.applyConfiguration(owner, STD));
	}

	@Test
	void ownerOpensConfiguresWritesReadsAndCloses() {
		// The order MCD uses: lock, open, apply, write/read, close, unlock.
		openAndConfigure();
		assertTrue(port.isOpen());
		assertEquals("9600bd 8n1", port.getConfiguration(owner).getConfigName());

		assertEquals(4, port.write(owner, frame("PV;\n")));
		assertEquals("PV;\n", new String(port.written, StandardCharsets.US_ASCII));

		port.reply = "PV1.0;".getBytes(StandardCharsets.US_ASCII);
		ByteBuffer rx = ByteBuffer.allocate(64);
		// The 6 reply bytes are read, and the buffer comes back flipped, with position 0 and limit
		// 6.
		assertEquals(6, port.read(owner, rx, (byte) ';', 100));
		assertEquals(6, rx.remaining(), "flipped for reading");

		assertTrue(port.close(owner));
		assertFalse(port.isOpen());
		assertTrue(port.unlock(owner));
		assertFalse(port.isLocked());
	}

	@Test
	void lockIsExclusiveAndOnlyTheOwnerMayUseOrUnlockIt() throws IOException {
		openAndConfigure();
		Object other = new Object();

		assertFalse(port.lock(owner), "not re-entrant");
		assertFalse(port.lock(other));
		assertFalse(port.unlock(other));
		assertFalse(port.open(other));
		assertFalse(port.applyConfiguration(other, STD));
		// A non-owner is refused everywhere: transfers return -1, line and state calls return
		// false, and the modem status query throws IOException, while the owner's isCTS still
		// works.
		assertEquals(-1, port.write(other, frame("X")));
		assertEquals(-1, port.read(other, ByteBuffer.allocate(8)));
		assertFalse(port.setRTS(other, true));
		assertThrows(IOException.class, () -> port.isCTS(other));
		assertTrue(port.isCTS(owner));
		assertFalse(port.close(other));
		assertTrue(port.isOpen());

		assertTrue(port.unlock(owner));
		assertTrue(port.lock(other), "free again after unlock");
	}

	@Test
	void transfersNeedAnAppliedConfigurationWhichCloseDrops() {
		assertTrue(port.lock(owner));
		assertFalse(port.applyConfiguration(owner, STD), "port not open");
		assertTrue(port.open(owner));
		assertEquals(-1, port.write(owner, frame("X")), "no configuration yet");

		assertTrue(port.applyConfiguration(owner, STD));
		assertEquals(1, port.write(owner, frame("X")));

		assertTrue(port.close(owner));
		assertTrue(port.open(owner));
		// close drops the applied configuration, so after reopening getConfiguration is null and
		// writes fail until apply is called again.
		assertNull(port.getConfiguration(owner));
		assertEquals(-1, port.write(owner, frame("X")), "configuration dropped at close");
	}

	@Test
	void applyConfigurationSkipsEqualSettingsAndRetriesAfterAFailure() {
		openAndConfigure();
		// An equal configuration returns true without reaching the fake's applyConfiguration, so
		// the call count stays at 1.
		assertTrue(port.applyConfiguration(owner, ASerialPortConfiguration.createConfigurationFromName("9600bd 8n1")));
		assertEquals(1, port.applyCalls, "equal settings do not reach the hardware again");

		ISerialPortConfiguration input = ASerialPortConfiguration.createConfigurationFromName("57600bd 8e1");
		port.applyOK = false;
		assertFalse(port.applyConfiguration(owner, input));
		// A failed apply leaves no configuration at all, not even the earlier 9600bd one, so
		// writes return -1.
		assertNull(port.getConfiguration(owner));
		assertEquals(-1, port.write(owner, frame("X")));

		port.applyOK = true;
		assertTrue(port.applyConfiguration(owner, input));
		// Three hardware applies: the first 9600bd 8n1, the failed 57600bd 8e1 and its retry.
		assertEquals(3, port.applyCalls);
		input.setBaudRate(9600);
		assertEquals("57600bd 8e1", port.getConfiguration(owner).getConfigName(), "a copy is stored");
	}

	@Test
	void transmissionTimeFollowsBitsPerByteAndBaudRate() {
		// 10 bytes of 8n1 at 57600 baud: 100 bits -> 1736111 ns.
		ISerialPortConfiguration fast = ASerialPortConfiguration.createConfigurationFromName("57600bd 8n1");
		// The exact value is 1736111.1 ns. Each unit is cut off rather than rounded up, giving
		// 1736111 ns, 1736 µs and 1 ms.
		assertEquals(1736111L, ASerialPort.getTransmissionTimeInNS(10, fast));
		assertEquals(1736L, ASerialPort.getTransmissionTimeInUS(10, fast));
		assertEquals(1L, ASerialPort.getTransmissionTimeInMS(10, fast));
		// 96 bytes of 8e1 at 9600 baud: 1056 bits -> 110 ms.
		ISerialPortConfiguration boot = ASerialPortConfiguration.createConfigurationFromName("9600bd 8e1");
		assertEquals(110L, ASerialPort.getTransmissionTimeInMS(96, boot));
	}

	@Test
	void transmitTimeCorrectionWaitsForTheLineTime() {
		openAndConfigure();
		// With the correction on, write does not return until the computed line time of the frame
		// has passed.
		port.setTransmitTimeCorrection(true);
		long start = System.nanoTime();
		assertEquals(48, port.write(owner, frame("x".repeat(48))));
		// 48 bytes of 8n1 at 9600 baud take 50 ms on the line.
		assertTrue(System.nanoTime() - start >= 50_000_000L);
	}
}
