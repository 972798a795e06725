/*
 * Stopwatch whose whole clock runs on a worker thread that executes run(). That loop steps a
 * stopped, running and paused state machine. startWatch, pauseWatch, continueWatch and stopWatch
 * only raise volatile request flags, which the loop consumes on its next 10 ms tick. While
 * running, the loop sends elapsed milliseconds to listeners as PROP_UPDATE property changes, at
 * most once per updateRate. stop() ends the loop, and dispose then resets all timing state.
 */
package com.obtelio.let2.util.time.watch;

import com.obtelio.let2.util.debug.DebugSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class TimeWatch extends DebugSupport implements
		Runnable {

	public static final String PROP_UPDATE = "TimeUpdate";
			
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(
			this);

	private static final int STATE_STOPPED = 0;
	private static final int STATE_RUNNING = 1;
	private static final int STATE_PAUSED = 2;

	private volatile boolean isRunning = true;
	private volatile boolean isWorkerDisposed = false;
	private volatile boolean isWorkerStarted = false;

	private volatile boolean isStart = false;
	private volatile boolean isPause = false;
	private volatile boolean isCont = false;
	private volatile boolean isStop = false;

	private long time = 0;
	/**
	 * Elapsed ms saved at pause. Continue shifts time back by it, so paused spans are not counted:
	 * paused at 3000 ms and continued at T gives time = T - 3000.
	 */
	private long bufTime = 0;
	private long updateTime = 0;
	private long updateRate = 250;

	private int curState = STATE_STOPPED;

	private String name = "Time Watch";

	public TimeWatch(String name) {
		this.name = name;
		setDebugOutput();
	}

	public TimeWatch() {
		setDebugOutput();
	}

	private void setDebugOutput() {
		setDebugOutput(false, true, name);
	}

	/**
	 * Runs on the worker after the loop exits. isWorkerDisposed is set last, which releases the
	 * wait in stop().
	 */
	private void dispose() {
		isStart = false;
		isStop = false;
		isPause = false;
		isCont = false;
		curState = STATE_STOPPED;
		time = 0;
		updateTime = 0;
		bufTime = 0;
		isWorkerDisposed = true;
	}

	// Ends the worker loop and blocks until it has cleaned up, if it has started.
	public synchronized void stop() {

		isRunning = false;

		// If run() never started, this returns at once instead of waiting forever.
		while (isWorkerStarted && !isWorkerDisposed) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// Polls the control flags every 10 ms and fires time updates while running.
	@Override
	public void run() {

		isWorkerStarted = true;
		printDebug("Started!");

		// The update timer starts when the worker launches, not at startWatch.
		updateTime = System.currentTimeMillis();

		do {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			switch (curState) {

			case STATE_STOPPED:
				if (isStart) {
					time = System.currentTimeMillis();
					isStart = false;
					curState = STATE_RUNNING;
				} else {
					// Stop or pause requests made while stopped are discarded, so they cannot act
					// right after a later start.
					isStop = false;
					isPause = false;
				}
				break;

			case STATE_RUNNING:
				if (isPause) {
					bufTime = System.currentTimeMillis() - time;
					isPause = false;
					// Clears a stale continue request so the pause is not undone on the next tick.
					isCont = false;
					curState = STATE_PAUSED;
				} else if (isStop) {
					isStop = false;
					curState = STATE_STOPPED;
				}
				
				// With updateRate 250 and 10 ms ticks, an update fires about every 25 ticks.
				if (System.currentTimeMillis() - updateTime >= updateRate) {
					long curDiff = System.currentTimeMillis() - time;
					// A null old value makes PropertyChangeSupport fire every time rather than
					// suppress an equal value.
					firePropertyChange(PROP_UPDATE, null, curDiff);
					updateTime = System.currentTimeMillis();
				}
				break;

			case STATE_PAUSED:
				if (isCont) {
					time = System.currentTimeMillis() - bufTime;
					bufTime = 0;
					isCont = false;
					isPause = false;
					curState = STATE_RUNNING;
				} else if (isStop) {
					isStop = false;
					curState = STATE_STOPPED;
				}
				break;
			}

		} while (isRunning);

		dispose();
		printDebug("Stopped!");
	}

	public void startWatch() {
		isStart = true;
	}

	public void pauseWatch() {
		isPause = true;
	}

	public void continueWatch() {
		isCont = true;
	}

	public void stopWatch() {
		isStop = true;
	}

	public boolean setUpdateRate(long milliseconds) {
		// Values below the 10 ms loop tick are rejected, the old rate is kept, and false is
		// returned.
		if (milliseconds >= 10) {
			updateRate = milliseconds;
			return true;
		} else
			return false;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	public void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
