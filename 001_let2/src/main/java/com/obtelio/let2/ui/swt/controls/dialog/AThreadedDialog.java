package com.obtelio.let2.ui.swt.controls.dialog;

import com.obtelio.let2.ui.swt.controls.value.Header;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/**
 * a dialog for running background jobs
 * 
 */
public abstract class AThreadedDialog extends ADialog {

	/**
	 * Name of the status event. Its new value is one of the STATUS constants and its old value is
	 * null, so each event is delivered even when the status repeats.
	 */
	public static final String PROP_STATUS = "Status";

	public static final int STATUS_UNDEFINED = -2;
	public static final int STATUS_CANCEL = -1;
	public static final int STATUS_RUNNING = 0;
	public static final int STATUS_FINISH = 1;
	public static final int STATUS_FINISH_NOK = 2;

	private Header header;
	private Composite compChild;

	/**
	 * constructor
	 * 
	 * @param targetMonitor
	 *            - target monitor
	 * @param parent
	 *            - parent shell
	 * @param name
	 *            - displayed name
	 * @param isModal
	 *            - modal
	 * @param isResizable
	 *            - resizable
	 */
	protected AThreadedDialog(Monitor targetMonitor, Shell parent, String name, boolean isModal, boolean isResizable) {
		super(targetMonitor, parent, name, isModal, isResizable);
	}

	@Override
	protected void createScrollGUIChildren(Composite parent) {
		// do nothing
	}

	@Override
	protected int createGUIChildren(Composite parent) {
		header = new Header(parent, SWT.None, getText());
		header.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false, 1, 1));
		header.setSize(400);

		compChild = new Composite(parent, SWT.None);
		compChild.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));

		// create implementations part
		createThreadedGUI(compChild);

		// One column, with the header stacked above the implementation area.
		return 1;
	}

	/**
	 * creates the implementations GUI
	 * 
	 * @param parent
	 *            - parent composite for the implementation part
	 */
	protected abstract void createThreadedGUI(Composite parent);

	@Override
	protected void afterOpen() {
		// Replaces the base afterOpen, so no sound is played for these dialogs.
		firePropertyChange(PROP_STATUS, null, STATUS_RUNNING);
	}

	/**
	 * method call for finishing the job with success
	 */
	public void finish() {
		firePropertyChange(PROP_STATUS, null, STATUS_FINISH);
		// The status is fired before close, so listeners get it while the dialog is still open.
		close();
	}

	/**
	 * method call for finishing the job with error
	 */
	public void finishNOK() {
		firePropertyChange(PROP_STATUS, null, STATUS_FINISH_NOK);
		close();
	}

	/**
	 * method call for aborting the job
	 */
	public void cancel() {
		firePropertyChange(PROP_STATUS, null, STATUS_CANCEL);
		close();
	}

	@Override
	protected boolean onEscape() {
		// escape cancels the job
		firePropertyChange(PROP_STATUS, null, STATUS_CANCEL);
		// Unlike cancel(), this does not call close. Returning true lets the Escape traversal go
		// ahead.
		return true;
	}

	/**
	 * Overrides the base behavior, so Enter does not close the dialog.
	 */
	@Override
	protected void onEnter() {
		// do not handle enter
	}
}
