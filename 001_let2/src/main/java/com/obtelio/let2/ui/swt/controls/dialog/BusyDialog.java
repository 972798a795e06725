package com.obtelio.let2.ui.swt.controls.dialog;

import com.obtelio.let2.ui.swt.controls.progress.ProgressCanvas;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.value.Header;
import com.obtelio.let2.util.debug.DebugSupport;
import com.obtelio.let2.util.time.TimeUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates a Dialog that shows a message and a progress display.
 * <p>
 * One could simply call BusyDialog with a msg and let it pop up. BusyDialog
 * runs in its own thread.
 */

public class BusyDialog extends Thread {

	/** The no time in ms. */
	public static final long NO_TIME = -1L;
		
	/** The thread is running. */
	private volatile boolean isThreadRunning = false;
	
	/** The thread is finished. */
	private volatile boolean isThreadFinished = false;
	
	/** The thread has been cancelled. */
	private volatile boolean isThreadCancel = false;
	
	/** The dialog has been created. */
	private volatile boolean isDialogCreated = false;
	
	/** The dialog is running. */
	private volatile boolean isDialogRunning = false;
	
	/** The start time in ms. */
	private long startTimeMS;
	
	/** Create the dialog after this many ms. Ie, for operations that finish
	 * almost immediate, don't bother to pop up a Dialog */
	private long createDialogAfterMS = NO_TIME;
	
	/** The display needed for the dialog environment. */
	private Display display;
	
	/** The target monitor in case the monitor has to be specified. */
	private Monitor targetMonitor;
	
	/** The message of the busy dialog. */
	private String message = null;
	
	/** The name of the dialog. */
	private String name = null;
	
	/** The internal dialog handling the GUI. */
	private BusyDialogGUI dialog = null;
	
	/**
	 * A means of reducing perceived performance impact is to delay displaying
	 * the time/duration of the event by several seconds.<br>
	 * The default behavior is to not display the timer. Setting to -1 or 0 will
	 * not display the time.<br>
	 * Setting to > 0 will delay the time display by this many ms.
	 */
	private long displayTimeDelayInMS = NO_TIME;

	
	/*** BEGIN OF: PROGRESS BAR **************************************************/
	/** Simple means of generating progress display in the dialog */
	private boolean isInternalProgress = true;

	/** The progress total amount. */
	private int totalAmount = 1;
	
	/** The progress so far. */
	private int progressAmount = 0;

	/**
	 * Starts equal to progressAmount, so a first setProgress(0) sends nothing to the dialog.
	 */
	private int progressAmountLast = progressAmount;
	/*** END OF: PROGRESS BAR ****************************************************/
	

	/*** BEGIN OF: PERCENTAGE *****************************************************/
	/** The number of digits for showing progress size. */
	private int percDigits = 0;

	/** The logical flag to consider the percentage progress. */
	private boolean isShowPercentage = true;
	/*** END OF: PERCENTAGE *******************************************************/
	
	/**
	 * Instantiates a new busy dialog.
	 *
	 * @param dialogName the dialog name to create the thread
	 * @param message the message to display
	 */
	public BusyDialog(String dialogName, String message) {
		super(dialogName);
		init(null, dialogName, message, NO_TIME, NO_TIME, true);
	} // BusyDialog
	
	/**
	 * Instantiates a new busy dialog.
	 *
	 * @param targetMonitor the target monitor for display
	 * @param dialogName the dialog name
	 * @param message the message
	 */
	public BusyDialog(Monitor targetMonitor, String dialogName, String message) {
		super(dialogName);
		init(targetMonitor, dialogName, message, NO_TIME, NO_TIME, true);
	} // BusyDialog

	/**
	 * Instantiates a new busy dialog.
	 *
	 * @param targetMonitor the target monitor for display
	 * @param dialogName the dialog name
	 * @param message the message
	 * @param createDialogAfterMS the create dialog after ms
	 */
	public BusyDialog(Monitor targetMonitor, String dialogName, String message, long createDialogAfterMS) {
		super(dialogName);
		init(targetMonitor, dialogName, message, createDialogAfterMS, createDialogAfterMS, true);
	} // BusyDialog

	/**
	 * Instantiates a new busy dialog.
	 *
	 * @param targetMonitor the target monitor for display
	 * @param dialogName the dialog name
	 * @param message the message
	 * @param createDialogAfterMS the create dialog after ms
	 * @param isInternalProgress the internal progress
	 */
	public BusyDialog(Monitor targetMonitor, String dialogName, String message, long createDialogAfterMS, boolean isInternalProgress) {
		super(dialogName);
		init(targetMonitor, dialogName, message, createDialogAfterMS, NO_TIME, isInternalProgress);
	} // BusyDialog

	/**
	 * Instantiates a new busy dialog.
	 *
	 * @param targetMonitor the target monitor for display
	 * @param dialogName the dialog name
	 * @param message the message
	 * @param createDialogAfterMS the create dialog after ms
	 * @param displayTimeDelayInMS the display time delay in ms
	 * @param isInternalProgress the internal progress
	 */
	public BusyDialog(Monitor targetMonitor, String dialogName, String message, long createDialogAfterMS, long displayTimeDelayInMS, boolean isInternalProgress) {
		super(dialogName);
		init(targetMonitor, dialogName, message, createDialogAfterMS, displayTimeDelayInMS, isInternalProgress);
	} // BusyDialog

	/**
	 * Init.
	 *
	 * @param targetMonitor the target monitor for display
	 * @param dialogName the dialog name
	 * @param message the message
	 * @param createDialogAfterMS the create dialog after ms
	 * @param displayTimeDelayInMS the display time delay in ms
	 * @param isInternalProgress the internal progress
	 */
	private void init(Monitor targetMonitor, String dialogName, String message, long createDialogAfterMS, long displayTimeDelayInMS, boolean isInternalProgress) {
		this.targetMonitor = targetMonitor;
		this.name = dialogName;
		this.message = message;
		this.createDialogAfterMS = createDialogAfterMS;
		this.displayTimeDelayInMS = displayTimeDelayInMS;
		this.isInternalProgress = isInternalProgress;
	} // init
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#start()
	 */
	public void start() {
		isThreadRunning = false;
		isDialogRunning = false;
		isDialogCreated = false;
		super.start();
		// Waits only until run() has taken its start time, not until the dialog is shown, which
		// may be delayed or never happen.
		while (!isThreadRunning) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} // try-catch
		} // while
	} // start
	
	/** The Constant to build a debug prefix. */
	private static String DEBUG_PREFIX 	= "BusyDialog";
	
	/** The String constant ellipsis. */
	private static String S_DURATION	= "...";
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		startTimeMS	= System.currentTimeMillis();
		isThreadFinished = false;
		isThreadRunning = true;
		// With a positive delay the dialog is only built if the work lasts longer, polling in 50
		// ms steps. A stop within the delay ends the thread without creating a Display. E.g.
		// createDialogAfterMS 500 and stopThread after 200 ms shows nothing. Zero or NO_TIME build
		// it at once.
		if (createDialogAfterMS > 0) {
			do {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} // try-catch
			} while ((!isThreadCancel) && ((System.currentTimeMillis() - startTimeMS) < createDialogAfterMS));
		} // if
		
		if (!isThreadCancel) {
			// Set before the Display exists so that stopThread waits for the Opened event instead
			// of going straight to the finish wait.
			isDialogCreated = true;
			if (isThreadCancel) {
				// Cancelled while the flag was being set: no dialog, and stopThread is released.
				isDialogRunning = true;
				isThreadFinished = true;
				return;
			} // if
			try {
				display = new Display();
			} catch (SWTError e) {
				// GTK allows one Display per process: no busy window then, and the thread ends so
				// that stopThread returns.
				isDialogRunning = true;
				isThreadFinished = true;
				return;
			} // try-catch
			Shell shell = new Shell(display);
			shell.setSize(1024, 768);
			
			shell.setLayout(new FillLayout());
			dialog = new BusyDialogGUI(this.targetMonitor, shell, name, message, displayTimeDelayInMS, isInternalProgress);
			if (dialog != null) {
				// Fired from afterOpen after the progress thread has started; this releases the
				// wait in stopThread.
				dialog.addPropertyChangeListener(BusyDialogGUI.PROP_OPENED, new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						isDialogRunning = true;
					} // propertyChange
				});
			} // if
			
			try {
				dialog.open();
				// Pumps events only while isDialogRunning holds. stopThread clears it and then
				// posts close(), and that asyncExec wakes display.sleep() so the loop notices.
				while (!shell.isDisposed() && isDialogRunning) {
					if (!display.readAndDispatch()) {
						display.sleep();
					} // if
				} // while
			} catch (Exception e) {
				e.printStackTrace();
				// Marks the dialog as running so that a stopThread waiting for the Opened event
				// does not spin forever after a failure.
				isDialogRunning = true;
			} // try-catch
			if (shell != null) {
				if (!shell.isDisposed()) {
					shell.dispose();
				} // if
			} // if
			if (display != null) {
				if (!display.isDisposed()) {
					display.dispose();
				} // if
				display = null;
			} // if
			shell = null;
		} // if
		// Printed on every path, also when the thread was cancelled before the dialog appeared.
		// The duration counts from the start of run().
		DebugSupport.printDebugConsole(DEBUG_PREFIX, name + S_DURATION + TimeUtil.getDurationString(System.currentTimeMillis() - startTimeMS));
		isThreadFinished = true;
	} // run

	/**
	 * Stop thread.
	 */
	public void stopThread() {
		// Ends the delay loop in run() if the dialog has not been created yet.
		isThreadCancel = true;
		if (isDialogCreated) {
			// The flag must not be cleared before the Opened listener has set it, or the listener
			// would set it again and the event loop would keep running. This blocks until the
			// dialog has opened or failed to open.
			while (!isDialogRunning) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} // try-catch
			} // while
			isDialogRunning = false;
			Display curDisplay = display;
			if (curDisplay != null) {
				try {
					curDisplay.asyncExec(new Runnable() {
						/* (non-Javadoc)
						 * @see java.lang.Runnable#run()
						 */
						public void run() {
							if (dialog != null) {
								dialog.close();
							} // if
						} // run
					});
				} catch (SWTException e) {
					// The event loop has already ended and disposed the display.
				} // try-catch
			} // if
		} // if
		// Returns only after run() has disposed the display. Must not be called on the dialog's
		// own thread, where this wait cannot end.
		while (!isThreadFinished) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} // try-catch
		} // while
	} // stopThread


	/**
	 * Sets the shows the percentage. Note that this is only valid for external
	 * progress display.
	 *
	 * @param isShowPercentage the new show percentage
	 */
	public void setShowPercentage(boolean isShowPercentage) {
		this.isShowPercentage = isShowPercentage;
		// Before the GUI exists the value is only stored; createGUIChildren reads the outer
		// fields, so a delayed dialog starts with current values.
		if (dialog != null) {
			dialog.setShowPercentage(this.isShowPercentage);
		} // if
	} // setShowPercentage
	
	/**
	 * Sets the progress digits.
	 *
	 * @param percDigits the new progress digits
	 */
	public void setProgressDigits(int percDigits) {
		this.percDigits = percDigits;
		// Clamped to 0..5, e.g. 7 becomes 5 and -1 becomes 0.
		if (this.percDigits < 0) {
			this.percDigits = 0;
		} // if
		if (this.percDigits > 5) {
			this.percDigits = 5;
		} // if
		if (dialog != null) {
			dialog.setProgressDigits(this.percDigits);
		} // if
	} // setProgressDigits

	/**
	 * Sets the total amount.
	 *
	 * @param totalAmount the new total amount
	 */
	public void setTotalAmount(int totalAmount) {
		// Negative totals are ignored, but the kept total is still sent to the dialog.
		if (totalAmount >= 0) {
			this.totalAmount = totalAmount;
		} // if
		if (dialog != null) {
			dialog.setTotalAmount(this.totalAmount);
		} // if
	} // setTotalAmount
	
	
	/**
	 * Gets the total amount.
	 * 
	 * @return the total amount
	 */
	public int getTotalAmount() {
		return totalAmount;
	} // getTotalAmount

	
	/**
	 * Sets the progress.
	 *
	 * @param curProgress the new progress
	 */
	public void setProgress(int curProgress) {
		boolean isUpdate = false;
		if (curProgress >= 0) {
			// Negative values are ignored and values above the total are cut to it. E.g. with
			// total 50, a value of 80 stores 50.
			if (curProgress > totalAmount) {
				if (this.progressAmount != totalAmount) {
					this.progressAmount = totalAmount;
				} // if
			} else {
				this.progressAmount = curProgress;
			} // if-else
			// Only a change that alters the percentage text at percDigits is sent. E.g. with total
			// 1000, 100 is 10.0 and 104 is 10.4. If both format to the same string, nothing is
			// sent and progressAmountLast stays at 100, so small steps add up until the text
			// changes.
			if (this.progressAmountLast != this.progressAmount) {
				isUpdate = true;
				if (this.isShowPercentage) {
					double dPercentageActual = ((double) this.progressAmountLast) / ((double) this.totalAmount) * 100.0D;
					double dPercentageNew = ((double) this.progressAmount) / ((double) this.totalAmount) * 100.0D;
					if (ProgressCanvas.sGetProgressAsPercentage(dPercentageActual, this.percDigits).equals(ProgressCanvas.sGetProgressAsPercentage(dPercentageNew, this.percDigits))) {
						isUpdate = false;
					} // if
				} // if
			} // if
		} // if
		if (isUpdate) {
			if (dialog != null) {
				dialog.setProgress(this.progressAmount);
			} // if
			this.progressAmountLast = this.progressAmount;
		} // if
	} // setProgress
	
	/**
	 * Gets the progress.
	 * 
	 * @return the progress
	 */
	public int getProgress() {
		return progressAmount;
	} // getProgress
	
	
	/**
	 * {@link BusyDialogGUI} is the internal class to provide the busy dialog in
	 * the SWT GUI.
	 */
	private class BusyDialogGUI extends ADialog {

		/*** BEGIN OF: BUSY DIALOG CONSTANTS *************************************/
		/** Activation of the dialog for information. See {@link PropertyChangeSupport}. */
		public static final String PROP_OPENED = "Opened";
		
		/** The minimum for internal progress. */
		protected static final int PROG_MIN = 0;
		
		/** The maximum for internal progress. */
		protected static final int PROG_MAX = 10;
		/*** END OF: BUSY DIALOG CONSTANTS ***************************************/
		
		/** The main composite. */
		private Composite compMain;

		/** The header to display. */
		private Header header;
		
		
		/** The Use internal progress. */
		private boolean isInternalProgress;

		/** The internal progress bar. */
		private ProgressBar internalProgress;
		
		/** The buffered progress overall. */
		private int bufferedProgressOverall;
		
		
		/** The external progress bar. */
		private ProgressCanvas externalProgress;

		/** The header time to display. */
		private Header headerTime;
		
		/** The buffered duration. */
		private long bufferedDuration = 0;
		
		/** The message of the busy dialog. */
		private String message = null;
		
		/** The name of the dialog. */
		private String name = null;
		
		/** The delay time before displaying the timer. */
		private long displayTimeDelayInMS = NO_TIME;
		
		/** Indicates whether the time is to be displayed. */
		private boolean isDisplayTime = false;
		
		/** The internal thread to handle the timer display and progress bar. */
		private BusyDialogThread tRun = null;
		
		/**
		 * Instantiates a new busy dialog GUI.
		 * 
		 * @param targetMonitor the target monitor (current monitor if null) 
		 * @param parent
		 *            the parent
		 * @param dialogName the name of the dialog
		 * @param message the message to display
		 * @param displayTimeDelayInMS the display time delay in ms
		 * @param isInternalProgress the internal progress (for simple mode only)
		 */
		public BusyDialogGUI(Monitor targetMonitor, Shell parent, String dialogName, String message, long displayTimeDelayInMS, boolean isInternalProgress) {
			super(targetMonitor, parent, dialogName, true, false);
			this.name = dialogName;
			this.message = message;
			this.displayTimeDelayInMS = displayTimeDelayInMS;
			// A delay of zero or less, NO_TIME included, hides the timer entirely.
			if (this.displayTimeDelayInMS <= 0) {
				isDisplayTime = false;
			} else {
				isDisplayTime = true;
			} // if-else
			this.isInternalProgress = isInternalProgress;
			tRun = new BusyDialogThread(name + " Thread");
		} // BusyDialogGUI

		/* (non-Javadoc)
		 * @see com.obtelio.let2.ui.swt.controls.dialog.ADialog#createScrollGUIChildren(org.eclipse.swt.widgets.Composite)
		 */
		protected void createScrollGUIChildren(Composite oMainScroller) {
			// nothing to do
		} // createScrollGUIChildren

		/**
		 * Creates the dialog GUI.
		 * 
		 * @param main
		 *            the main composite
		 * 
		 * @return the return message of the dialog
		 */
		protected int createGUIChildren(Composite main) {
			compMain = main;
			header = new Header(main, SWT.NONE, message);
			// With a timer the message shares its row with the time label; without one it spans
			// both columns.
			if (isDisplayTime) {
				header.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
			} else {
				header.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
			} // if-else
			header.setSize(200);
			
			if (isDisplayTime) {
				headerTime = new Header(main, SWT.NONE, "");
				headerTime.setLayoutData(new GridData(GridData.END, GridData.CENTER, true, false, 1, 1));
				headerTime.setSize(200);
				// Stays hidden until the elapsed time reaches displayTimeDelayInMS.
				headerTime.setVisible(false);
			} // if
			
			if (isInternalProgress) {
				internalProgress = new ProgressBar(main, 2);
				internalProgress.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
				internalProgress.setMinimum(PROG_MIN);
				internalProgress.setMaximum(PROG_MAX);
				internalProgress.setSelection(0);
				bufferedProgressOverall = 0;
			} else {
				externalProgress = new ProgressCanvas(main);
				externalProgress.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
				((GridData) externalProgress.getLayoutData()).heightHint = 20;
				externalProgress.setShowPercentage(BusyDialog.this.isShowPercentage);
				externalProgress.setProgressDigits(BusyDialog.this.percDigits);
				externalProgress.setUpperBound(true);
				externalProgress.setTotalAmount(BusyDialog.this.totalAmount);
				externalProgress.setProgress(BusyDialog.this.progressAmount);
			} // if-else
			return 2;
		} // createGUIChildren

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.obtelio.let2.ui.swt.controls.dialog.ADialog#afterOpen()
		 */
		protected void afterOpen() {
			// The progress thread starts only once the dialog is open, so its updates find the
			// widgets created.
			if (tRun != null) {
				tRun.addPropertyChangeListener(BusyDialogThread.PROP_UPDATE, genListener);
				tRun.start();
			} // if
			
			firePropertyChange(BusyDialogGUI.PROP_OPENED, null, true);
		} // afterOpen
		
		/**
		 * The generic listener to implement actions of the dialog.
		 */
		private PropertyChangeListener genListener = new PropertyChangeListener() {
			/**
			 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
			 */
			public void propertyChange(PropertyChangeEvent event) {
				// Called on the progress thread. The new value is the cycling counter and the old
				// value the elapsed ms as a Long. Both are buffered in fields and applied on the
				// UI thread through asyncExec. The counter changes on every tick, so each tick
				// also refreshes the time.
				if (event.getNewValue() instanceof Integer) {
					if (bufferedProgressOverall != ((Integer) event.getNewValue()).intValue()) {
						bufferedProgressOverall = ((Integer) event.getNewValue()).intValue();
						bufferedDuration = ((Long)event.getOldValue()).longValue();
						if (getShell() != null && !getShell().isDisposed()) {
							getShell().getDisplay().asyncExec(new Runnable() {
								public void run() {
									// The validity checks matter because Runnables queued earlier
									// may run after the widgets are gone.
									if (isInternalProgress && GUIUtils.isValid(internalProgress)) {
										internalProgress.setSelection(bufferedProgressOverall);
										internalProgress.update();
									} // if
									if (isDisplayTime && GUIUtils.isValid(headerTime)) {
										if ((!headerTime.isVisible()) && (bufferedDuration >= displayTimeDelayInMS)) {
											headerTime.setVisible(true);
										} // if
										headerTime.setLabel(S_DURATION + TimeUtil.getDurationString(bufferedDuration));
										compMain.layout();
									} // if
								} // run
							});
						} // if
					} // if
				} // if
			} // propertyChange
		}; // genListener
		
		/**
		 * @see com.obtelio.let2.ui.swt.controls.dialog.ADialog#onEnter()
		 */
		protected void onEnter() {
			// nothing to do
		} // onEnter

		/* (non-Javadoc)
		 * @see com.obtelio.let2.ui.swt.controls.dialog.ADialog#close()
		 */
		public void close() {
			// The progress thread is stopped and unhooked before super.close(), so no new update
			// is queued during the close.
			if (tRun != null) {
				tRun.stopThread();
				tRun.removePropertyChangeListener(BusyDialogThread.PROP_UPDATE, genListener);
			} // if
			super.close();
		} // close
		
		
		/**
		 * Sets the shows the percentage. Note that this is only valid for 
		 * external progress display.
		 *
		 * @param isShowPercentage the new show percentage
		 */
		public void setShowPercentage(final boolean isShowPercentage) {
			// The widgets can only be reached through asyncExec. With no live shell the call does
			// nothing and the outer field keeps the value.
			if (getShell() != null && !getShell().isDisposed()) {
				getShell().getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (GUIUtils.isValid(externalProgress)) {
							externalProgress.setShowPercentage(isShowPercentage);
						} // if
					} // run
				});
			} // if
		} // setShowPercentage

		
		/**
		 * Sets the progress digits.
		 *
		 * @param percDigits the new progress digits
		 */
		public void setProgressDigits(final int percDigits) {
			if (getShell() != null && !getShell().isDisposed()) {
				getShell().getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (GUIUtils.isValid(externalProgress)) {
							externalProgress.setProgressDigits(percDigits);
						} // if
					} // run
				});
			} // if
		} // setProgressDigits
		

		
		/**
		 * Sets the total amount.
		 *
		 * @param totalAmount the new total amount
		 */
		public void setTotalAmount(final int totalAmount) {
			if (getShell() != null && !getShell().isDisposed()) {
				getShell().getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (GUIUtils.isValid(externalProgress)) {
							externalProgress.setTotalAmount(totalAmount);
						} // if
					} // run
				});
			} // if
		} // setTotalAmount
		
		/**
		 * Sets the progress.
		 *
		 * @param curProgress the new progress
		 */
		public void setProgress(final int curProgress) {
			if (getShell() != null && !getShell().isDisposed()) {
				getShell().getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (GUIUtils.isValid(externalProgress)) {
							externalProgress.setProgress(curProgress);
						} // if
					} // run
				});
			} // if
		} // setProgress
		
	} // BusyDialogGUI


	/**
	 * {@link BusyDialogThread} handles the simple progress display and the 
	 * timer to be displayed.
	 */
	private class BusyDialogThread extends Thread {
		
		/**
		 * {@link PropertyChangeSupport} to allow to register a needed listener
		 * interface.
		 */
		private PropertyChangeSupport changeSupport = new PropertyChangeSupport(
		        this);
		
		/** Update for information. See {@link PropertyChangeSupport}. */
		public static final String PROP_UPDATE = "Update";

		/** The logical flag to run. */
		private boolean isRunning = true;
		
		/** The logical flag if finished. */
		private boolean isFinished = false;
		
		/** The overall progress. */
		private int overallProgress = 0;
		
		/**
		 * Instantiates a new busy dialog thread.
		 *
		 * @param name the name
		 */
		public BusyDialogThread(String name) {
			super(name);
		} // BusyDialogThread

		/* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		public void run() {
			isRunning = true;
			isFinished = false;
			this.overallProgress = 0;
			while (isRunning) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} // try-catch
				// The counter runs 1..10 and then wraps to 0, e.g. 9, 10, 0, 1, matching
				// PROG_MIN..PROG_MAX of the internal bar, one step per 100 ms.
				overallProgress++;
				if (overallProgress > BusyDialogGUI.PROG_MAX) {
					overallProgress = BusyDialogGUI.PROG_MIN;
				} // if
				// Measured from the start of the outer run(), so the shown time includes the
				// createDialogAfterMS delay.
				long duration = System.currentTimeMillis() - startTimeMS;
				// A Long duration and an Integer counter never compare equal, so
				// PropertyChangeSupport always fires.
				firePropertyChange(PROP_UPDATE, duration, overallProgress);
			} // while
			isFinished = true;
		} // run
		
		/**
		 * Stop thread.
		 */
		public void stopThread() {
			isRunning = false;
			// Waits up to one 100 ms tick for run() to end. Only valid after start(): isFinished
			// turns true only in run(), so stopping a thread that never started never returns.
			while (!isFinished) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} // try-catch
				isRunning = false;
			} // while
		} // stopThread
		
		
		/*** BEGIN OF: GENERIC LISTENER **********************************************/
		/**
		 * Adds a PropertyChangeListener for a specific property.
		 * 
		 * @param propertyName The name of the property to listen on
		 * @param listener The PropertyChangeListener to be added
		 */
		public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
			changeSupport.addPropertyChangeListener(propertyName, listener);
		} // addPropertyChangeListener

		/**
		 * Removes a PropertyChangeListener for a specific property.
		 * 
		 * @param propertyName The name of the property that was listened on
		 * @param listener The PropertyChangeListener to be removed
		 */
		public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
			changeSupport.removePropertyChangeListener(propertyName, listener);
		} // removePropertyChangeListener

		/**
		 * Report a bound property update to any registered listeners. No event is
		 * fired if old and new values are equal and non-null.
		 * 
		 * @param propertyName The programmatic name of the property that was changed
		 * @param oldValue The old value of the property
		 * @param newValue The new value of the property
		 */
		protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
			changeSupport.firePropertyChange(propertyName, oldValue, newValue);
		} // firePropertyChange
		/*** END OF: GENERIC LISTENER ************************************************/
	} // BusyDialogThread
	
} // BusyDialog
