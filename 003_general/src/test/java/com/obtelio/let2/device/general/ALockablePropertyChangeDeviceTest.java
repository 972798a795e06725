/*
 * Checks the access lock of ALockablePropertyChangeDevice: it is reentrant for its owner, bound to
 * the owning thread, and serves waiters first come, first served. Competing requests come from
 * short-lived threads, so the test thread and the other callers never share ownership.
 */
package com.obtelio.let2.device.general;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class ALockablePropertyChangeDeviceTest {

	/** Exposes the protected lock like a device operation does (MCD: getAccess ... releaseAccess). */
	static class TestDevice extends ALockablePropertyChangeDevice {
		boolean get(long timeoutInMS) { return getAccess(timeoutInMS); }
		boolean release() { return releaseAccess(); }
	}

	private final TestDevice device = new TestDevice();

	/** Runs the call on another thread and returns its result. */
	private static boolean inOtherThread(java.util.function.BooleanSupplier call) throws InterruptedException {
		// The thread is joined before the result is read, so the call has finished, and it ran on
		// a thread that owns nothing the test thread holds.
		AtomicBoolean result = new AtomicBoolean();
		Thread t = new Thread(() -> result.set(call.getAsBoolean()));
		t.start();
		t.join();
		return result.get();
	}

	@Test
	void ownerReentersAndOthersWaitUntilTheLastRelease() throws Exception {
		assertTrue(device.get(100));
		assertTrue(device.get(100), "owner re-enters");
		// Two gets need two releases. After the first release the lock is still held once, so
		// another thread's get(50) times out and returns false.
		assertTrue(device.release());
		assertFalse(inOtherThread(() -> device.get(50)), "still held once");
		assertTrue(device.release());
		// get(0) succeeds at once because the lock is free, and the release in the same thread
		// leaves it free again.
		assertTrue(inOtherThread(() -> device.get(0) && device.release()));
	}

	@Test
	void waitersAreServedInArrivalOrder() throws Exception {
		assertTrue(device.get(0));
		List<String> order = Collections.synchronizedList(new ArrayList<>());
		List<Thread> threads = new ArrayList<>();
		for (String name : new String[] { "A", "B", "C" }) {
			Thread t = new Thread(() -> {
				if (device.get(5000)) {
					order.add(name);
					try { Thread.sleep(20); } catch (InterruptedException e) { }
					device.release();
				}
			});
			threads.add(t);
			t.start();
			Thread.sleep(60); // let each one queue up before the next
		}
		// Releasing from the test thread hands the lock to A first. Each holder keeps it 20 ms and
		// then releases it, which passes it to the next thread in the queue.
		device.release();
		for (Thread t : threads) {
			t.join(5000);
		}
		assertEquals(List.of("A", "B", "C"), order);
	}

	@Test
	void timeoutReturnsFalseAndLeavesTheQueue() throws Exception {
		assertTrue(device.get(0));
		long start = System.currentTimeMillis();
		assertFalse(inOtherThread(() -> device.get(150)));
		// The refused get must have waited its full 150 ms before returning false.
		assertTrue(System.currentTimeMillis() - start >= 150);
		device.release();
		// The timed-out request must not stay at the head of the queue and block the next one.
		assertTrue(inOtherThread(() -> device.get(200) && device.release()));
	}

	@Test
	void releaseByNonOwnerIsRefused() throws Exception {
		assertTrue(device.get(0));
		// A release from a thread that does not own the lock returns false, and the lock stays
		// with its owner.
		assertFalse(inOtherThread(device::release));
		assertFalse(inOtherThread(() -> device.get(50)), "lock still held by the owner");
		assertTrue(device.release());
	}
}
