package com.obtelio.let2.ui.swt.controls.dialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/**
 * The {@link AThreadedDialogHandler} is the base class to allow the using of
 * dialogs within a thread of the application itself. The opening of a dialog
 * internally creates own display environment and runs in an own
 * {@link Thread}. The class is designed as an abstraction to generically
 * provide methods to open and close such a dialog again.
 * <p>
 * <b>Usage:</b><br>
 * In the implementing class, the method
 * {@link #createDialog(Monitor, Shell, String)} has to be overwritten as
 * creation strategy to create the dialog instance needed.
 * 
 */
public abstract class AThreadedDialogHandler extends Thread {

	/** The dialog is established. */
	private volatile boolean isDialogRunning = false;
	
	/** The dialog is completely finished and closed. */
	private volatile boolean isDialogFinished = false;
	
	/** The display to get the right environment for the dialog handling. */
	private volatile Display display;

	/** The target monitor to display the dialog. */
	private Monitor targetMonitor = null;
	
	/** The dialog to show. */
	private AThreadedDialog aDialog = null;
	
	/** The current status of the dialog. */
	private volatile int status = AThreadedDialog.STATUS_UNDEFINED;
	
	/**
	 * Instantiates a new threaded dialog handler.
	 */
	protected AThreadedDialogHandler(Monitor targetMonitor, String dialogName) {
		super(dialogName);
		this.targetMonitor = targetMonitor;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#start()
	 */
	public void start() {
		// Reset before starting so the wait below only ends on a signal from this run.
		isDialogRunning = false;
		super.start();
		// Blocks the caller until the dialog thread reports STATUS_RUNNING or open() fails. If neither
		// happens, start() never returns. Interrupts are printed and the wait goes on.
		while (!isDialogRunning) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} // try-catch
		} // while
	} // start
	
	
	/**
	 * This method is meant as the creator of the child dialog. This one has to
	 * know its parent composite.
	 * 
	 * @param targetMonitor
	 *            the target monitor
	 * @param aParent
	 *            the parent shell
	 * @param dialogName
	 *            the name of the dialog
	 * 
	 * @return the dialog
	 */
	protected abstract AThreadedDialog createDialog(Monitor targetMonitor, Shell aParent, String dialogName);
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		isDialogFinished = false;
		try {
			display = new Display();
		} catch (SWTError e) {
			// GTK allows one Display per process: no dialog then, and the thread ends so that
			// its callers go on.
			isDialogRunning = true;
			isDialogFinished = true;
			return;
		} // try-catch
		Shell shell = new Shell(display);
		shell.setSize(1024, 768);
		
		shell.setLayout(new FillLayout());
		this.aDialog = createDialog(targetMonitor, shell, getName());
		if (aDialog != null) {
			aDialog.addPropertyChangeListener(
					"Status", 
					new PropertyChangeListener() {
				/* (non-Javadoc)
				 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
				 */
				public void propertyChange(PropertyChangeEvent evt) {
					// Only Integer values are taken. STATUS_RUNNING marks the dialog as running and
					// releases start().
					if (evt.getNewValue() instanceof Integer) {
						status = ((Integer) evt.getNewValue()).intValue();
						if (status == AThreadedDialog.STATUS_RUNNING) {
							isDialogRunning = true;
						} // if
					} // if
				} // propertyChange
			
			});
			
			aDialog.addPropertyChangeListener(
					IDialog.PROP_CLOSE, 
					new PropertyChangeListener() {
				/* (non-Javadoc)
				 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
				 */
				public void propertyChange(PropertyChangeEvent evt) {
					// if not closed, validate status
					if (status == AThreadedDialog.STATUS_RUNNING) {
						// Only an open STATUS_RUNNING is changed: closing a still-running dialog ends
						// with STATUS_CANCEL, and a status the dialog already set is kept.
						if (status != AThreadedDialog.STATUS_CANCEL) {
							if (status != AThreadedDialog.STATUS_FINISH) {
								if (status != AThreadedDialog.STATUS_FINISH_NOK) {
									status = AThreadedDialog.STATUS_CANCEL;
								} // if
							} // if
						} // if
					} // if
				} // propertyChange
			
			});
			
		} // if
		
		try {
			// If createDialog returned null, open() throws a NullPointerException. The catch turns
			// any failure into STATUS_CANCEL and sets isDialogRunning so that start() stops waiting.
			aDialog.open();
		} catch (Exception e) {
			e.printStackTrace();
			isDialogRunning = true;
			status = AThreadedDialog.STATUS_CANCEL;
		} // try-catch
		// Polls every 50 ms until the status leaves STATUS_RUNNING. It ends at once if open() already
		// moved the status away from STATUS_RUNNING.
		while (aDialog != null) {
			if (status != AThreadedDialog.STATUS_RUNNING) {
				break;
			} // if
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} // try-catch
		} // while
		// aDialog is only null here when createDialog returned null. Any status other than
		// STATUS_CANCEL, STATUS_FINISH or STATUS_FINISH_NOK then becomes STATUS_CANCEL.
		if (aDialog == null) {
			if (status != AThreadedDialog.STATUS_CANCEL) {
				if (status != AThreadedDialog.STATUS_FINISH) {
					if (status != AThreadedDialog.STATUS_FINISH_NOK) {
						status = AThreadedDialog.STATUS_CANCEL;
					} // if
				} // if
			} // if
		} // if
		
		// The shell and display were created on this thread and are released here, shell first.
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
		
		// Listeners run on the dialog thread before isDialogFinished is set, so a listener that
		// calls stopThread waits forever.
		firePropertyChange(AThreadedDialogHandler.PROP_FINISHED, null, true);
		isDialogFinished = true;
	} // run

	/**
	 * Stop thread.
	 */
	public void stopThread() {
		stopThread(false);
	} // stopThread

	/**
	 * Stop thread.
	 *
	 * @param isHardStop the is hard stop
	 */
	public void stopThread(boolean isHardStop) {
		// A soft stop waits for the dialog to end by itself. A hard stop also turns an open
		// STATUS_RUNNING into STATUS_CANCEL and posts close() to the dialog's own display thread,
		// because SWT widgets may only be touched there. Must not be called on the dialog thread,
		// where the wait below could never end.
		isDialogRunning = false;
		if (isHardStop) {
			if (status == AThreadedDialog.STATUS_RUNNING) {
				status = AThreadedDialog.STATUS_CANCEL;
			} // if
			if (display != null) {
				display.asyncExec(new Runnable() {
					/* (non-Javadoc)
					 * @see java.lang.Runnable#run()
					 */
					public void run() {
						if (aDialog != null) {
							aDialog.close();
						} // if
					} // run
				});
			} // if
		} // if
		while (!isDialogFinished) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} // try-catch
		} // while
		// Once the thread has ended, getStatus() only returns STATUS_CANCEL, STATUS_FINISH or
		// STATUS_FINISH_NOK; STATUS_RUNNING and the initial STATUS_UNDEFINED both become STATUS_CANCEL.
		if (status != AThreadedDialog.STATUS_CANCEL) {
			if (status != AThreadedDialog.STATUS_FINISH) {
				if (status != AThreadedDialog.STATUS_FINISH_NOK) {
					status = AThreadedDialog.STATUS_CANCEL;
				} // if
			} // if
		} // if
	} // stopThread
	
	/**
	 * Checks if is dialog finished.
	 * 
	 * @return true, if is dialog finished
	 */
	public boolean isDialogFinished() {
		return isDialogFinished;
	} // isDialogFinished

	/**
	 * Gets the state as one of the constants (see {@link AThreadedDialog}).
	 * 
	 * @return the state
	 */
	public int getStatus() {
		return status;
	} // getStatus

	/*** BEGIN OF: THREAD DIALOG CONSTANTS ***************************************/
	/** For information. {@link PropertyChangeSupport}. */
	public static final String PROP_FINISHED	= "Finished";
	/*** END OF: THREAD DIALOG CONSTANTS *****************************************/

	/*** BEGIN OF: GENERIC LISTENER **********************************************/
	/**
	 * {@link PropertyChangeSupport} to allow to register a needed listener
	 * interface.
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(
			this);

	/**
	 * Adds a PropertyChangeListener to the listener list.
	 * 
	 * @param listener
	 *            The PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	} // addPropertyChangeListener

	/**
	 * Removes a PropertyChangeListener from the listener list.
	 * 
	 * @param listener
	 *            The PropertyChangeListener to be removed
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	} // removePropertyChangeListener

	/**
	 * Adds a PropertyChangeListener for a specific property.
	 * 
	 * @param propertyName
	 *            The name of the property to listen on
	 * @param listener
	 *            The PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(propertyName, listener);
	} // addPropertyChangeListener

	/**
	 * Removes a PropertyChangeListener for a specific property.
	 * 
	 * @param propertyName
	 *            The name of the property that was listened on
	 * @param listener
	 *            The PropertyChangeListener to be removed
	 */
	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(propertyName, listener);
	} // removePropertyChangeListener

	/**
	 * Report a bound property update to any registered listeners. No event is
	 * fired if old and new values are equal and non-null.
	 * 
	 * @param propertyName
	 *            The programmatic name of the property that was changed
	 * @param oldValue
	 *            The old value of the property
	 * @param newValue
	 *            The new value of the property
	 */
	protected void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	} // firePropertyChange
	/*** END OF: GENERIC LISTENER ************************************************/
	
	
} // AThreadedDialogHandler
