/*
 * Stand-in for the MC-D device and its FTDI USB link, for runs and tests on machines without the
 * hardware: the receive queue of the simulated port, holding what the simulated MC-D sent back.
 */
package com.obtelio.let2.stubs.mcd;

import com.obtelio.let2.hw.serialport.ISerialPort;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * Receive queue of {@link MCDSimulatorPort}: the bytes the simulated MC-D has sent and the host
 * has not read yet, kept as batches in the order they were sent. A batch is one reply handed over
 * at once, as the USB link delivers a short reply in one transfer.
 * <p>
 * The queue has its own lock. It is never synchronized on the port object, because
 * {@link com.obtelio.let2.hw.serialport.ASerialPort} synchronizes its public methods on the port
 * and a waiting read must not block the other side.
 */
public class ReceiveQueue {

	/** Own lock of the queue; guards {@link #batches} and {@link #headOffset}. */
	private final Object lock = new Object();

	/** The queued batches, the oldest first. */
	private final ArrayDeque<byte[]> batches = new ArrayDeque<byte[]>();

	/** Number of bytes of the oldest batch that were already read. */
	private int headOffset = 0;

	/**
	 * Queues one batch and wakes a waiting reader. Empty or null batches are ignored.
	 * 
	 * @param batch
	 *            The bytes sent at once; the array is copied.
	 */
	public void put(byte[] batch) {
		if (batch == null || batch.length == 0)
			return;
		synchronized (lock) {
			batches.addLast(batch.clone());
			lock.notifyAll();
		}
	}

	/**
	 * Drops everything queued, as the driver does when the port is closed.
	 */
	public void clear() {
		synchronized (lock) {
			batches.clear();
			headOffset = 0;
		}
	}

	/**
	 * Moves everything queued into the buffer, as far as it has room, without waiting.
	 * 
	 * @param buffer
	 *            Buffer to fill from its position.
	 * @return The number of bytes moved; 0 when nothing was queued.
	 */
	public int takeAvailable(ByteBuffer buffer) {
		synchronized (lock) {
			int count = 0;
			while (!batches.isEmpty() && buffer.hasRemaining()) {
				count += takeFromHead(buffer, Integer.MAX_VALUE, null);
			}
			return count;
		}
	}

	/**
	 * Waits for the first batch and moves it into the buffer. Later batches stay queued; a part
	 * that does not fit stays queued as well.
	 * 
	 * @param buffer
	 *            Buffer to fill from its position.
	 * @param timeout
	 *            Longest wait in ms; 0 polls once.
	 * @return The number of bytes moved, or -2 when nothing arrived in time.
	 */
	public int takeBatch(ByteBuffer buffer, long timeout) {
		synchronized (lock) {
			if (!awaitData(timeout))
				return ISerialPort.IO_ERROR_TIMEOUT;
			return takeFromHead(buffer, Integer.MAX_VALUE, null);
		}
	}

	/**
	 * Waits until the given number of bytes has been moved into the buffer.
	 * 
	 * @param buffer
	 *            Buffer to fill from its position.
	 * @param numBytes
	 *            Number of bytes wanted.
	 * @param timeout
	 *            Longest wait in ms.
	 * @return numBytes, or -2 on timeout; the bytes moved before the timeout stay in the buffer.
	 */
	public int takeBytes(ByteBuffer buffer, int numBytes, long timeout) {
		long deadline = System.currentTimeMillis() + Math.max(0, timeout);
		int count = 0;
		synchronized (lock) {
			while (count < numBytes) {
				if (!buffer.hasRemaining())
					return count;
				if (!awaitData(deadline - System.currentTimeMillis()))
					return ISerialPort.IO_ERROR_TIMEOUT;
				count += takeFromHead(buffer, numBytes - count, null);
			}
		}
		return count;
	}

	/**
	 * Moves bytes into the buffer up to and including the terminator. Bytes after the terminator
	 * stay queued and are the start of the next read.
	 * 
	 * @param buffer
	 *            Buffer to fill from its position.
	 * @param terminator
	 *            The byte that ends the read.
	 * @param timeout
	 *            Longest wait in ms.
	 * @return The number of bytes moved including the terminator, or -2 when the terminator did
	 *         not arrive in time; the bytes moved before stay in the buffer.
	 */
	public int takeUntil(ByteBuffer buffer, byte terminator, long timeout) {
		long deadline = System.currentTimeMillis() + Math.max(0, timeout);
		int count = 0;
		boolean[] isTerminated = { false };
		synchronized (lock) {
			while (!isTerminated[0]) {
				if (!buffer.hasRemaining())
					return count;
				if (!awaitData(deadline - System.currentTimeMillis()))
					return ISerialPort.IO_ERROR_TIMEOUT;
				count += takeFromHead(buffer, Integer.MAX_VALUE, isTerminated, terminator);
			}
		}
		return count;
	}

	// --- internal, called with the lock held ---

	private boolean awaitData(long timeout) {
		long deadline = System.currentTimeMillis() + Math.max(0, timeout);
		while (batches.isEmpty()) {
			long wait = deadline - System.currentTimeMillis();
			if (wait <= 0)
				return false;
			try {
				lock.wait(wait);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	private int takeFromHead(ByteBuffer buffer, int maxBytes, boolean[] isTerminated) {
		return takeFromHead(buffer, maxBytes, isTerminated, (byte) 0);
	}

	/**
	 * Moves bytes of the oldest batch into the buffer: at most maxBytes, no more than the buffer
	 * holds, and, when isTerminated is given, up to and including the terminator.
	 */
	private int takeFromHead(ByteBuffer buffer, int maxBytes, boolean[] isTerminated, byte terminator) {
		byte[] head = batches.peekFirst();
		if (head == null)
			return 0;
		int count = 0;
		while (headOffset < head.length && count < maxBytes && buffer.hasRemaining()) {
			byte value = head[headOffset++];
			buffer.put(value);
			count++;
			if (isTerminated != null && value == terminator) {
				isTerminated[0] = true;
				break;
			}
		}
		if (headOffset >= head.length) {
			batches.pollFirst();
			headOffset = 0;
		}
		return count;
	}
}
