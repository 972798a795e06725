/*
 * Drives a TimeWatch on its own thread through start, pause, continue and stop, recording the
 * elapsed values it publishes as PROP_UPDATE events. It also checks that stop returns both after
 * such a run and when the worker thread was never started.
 */
package com.obtelio.let2.util.time.watch;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class TimeWatchTest {

	@Test
	void runsPausesContinuesAndStops() throws Exception {
		// As BufferedConsole uses it: listener, update rate, own thread, startWatch ... stop.
		TimeWatch watch = new TimeWatch("Test Timer");
		// The listener may append from the watch thread while the test thread reads, so the list
		// must tolerate concurrent access.
		List<Long> updates = new CopyOnWriteArrayList<>();
		watch.addPropertyChangeListener(TimeWatch.PROP_UPDATE, evt -> updates.add((Long) evt.getNewValue()));
		// The boolean result tells whether the rate was taken: 5 is refused, 20 accepted.
		assertFalse(watch.setUpdateRate(5));
		assertTrue(watch.setUpdateRate(20));
		Thread thread = new Thread(watch);
		thread.start();
		long start = System.currentTimeMillis();

		watch.startWatch();
		Thread.sleep(200);
		assertFalse(updates.isEmpty());
		assertTrue(updates.get(updates.size() - 1) >= updates.get(0));

		watch.pauseWatch();
		// The 50 ms settle lets a tick already under way land before the count is taken.
		Thread.sleep(50);
		int countAtPause = updates.size();
		Thread.sleep(200);
		assertEquals(countAtPause, updates.size(), "no updates while paused");

		watch.continueWatch();
		Thread.sleep(150);
		assertTrue(updates.size() > countAtPause);
		long last = updates.get(updates.size() - 1);
		// More than 200 ms of pause lie between start and now, so an elapsed value that counted
		// the pause could not stay 150 ms below wall time.
		assertTrue(last < System.currentTimeMillis() - start - 150, "the paused time is not counted");

		watch.stopWatch();
		Thread.sleep(50);
		int countAtStop = updates.size();
		Thread.sleep(100);
		assertEquals(countAtStop, updates.size(), "no updates once stopped");

		assertTimeoutPreemptively(Duration.ofSeconds(2), watch::stop);
		thread.join(1000);
		assertFalse(thread.isAlive());
	}

	@Test
	void stopReturnsWhenTheWorkerNeverRan() {
		TimeWatch watch = new TimeWatch();
		assertTimeoutPreemptively(Duration.ofSeconds(2), watch::stop);
	}
}
