package com.obtelio.let2.ui.swt.controls.dialog;

import com.obtelio.let2.file.util.FileUtil;
import com.obtelio.let2.ui.swt.controls.basic.IControlHandler;
import com.obtelio.let2.ui.swt.controls.basic.ShellDisposer;
import com.obtelio.let2.ui.swt.controls.basic.ShellHandler;
import com.obtelio.let2.ui.swt.controls.util.AudioUtil;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.util.ScreenUtil;
import com.obtelio.let2.util.data.value.ValueUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/**
 * Abstract Class that provides Dialog Functionality
 */
public abstract class ADialog extends Dialog implements IDialog {
	/**
	 * library to provide firing of property changes
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * Values for setPosition. Any other value falls back to POS_CENTER.
	 */
	public static final int POS_CENTER = 0;
	public static final int POS_UPPERLEFT = 1;

	private Shell shell;
	private ShellHandler shellHandler = null;
	private Composite comp;
	private ScrolledComposite compScroll;
	private Composite compMain;
	private boolean isScrollSupport = false;
	private boolean isAutoSize = true;
	protected boolean isColumnSizeEqual = true;
	private boolean isResizable = false;
	private int shellPosX = 10;
	private int shellPosY = 10;
	private int shellWidth = 200;
	private int shellHeight = 100;
	/**
	 * Height kept free for the taskbar. It is subtracted from the usable height and from the
	 * centering area.
	 */
	protected static int WINDOWS_TASK_HEIGHT = 40;
	protected int MAX_SHELL_WIDTH = 1920;
	/**
	 * Defaults until calculateMaxSize finds a monitor: 1080 - 40 = 1040.
	 */
	protected int MAX_SHELL_HEIGHT = 1080 - WINDOWS_TASK_HEIGHT;
	private int position = POS_CENTER;
	/**
	 * Lets the anonymous listeners pass this dialog as the event value.
	 */
	private ADialog INSTANCE = this;

	public static final double DEF_AUDIO_GAIN = 100;
	private boolean isSoundEnabled = false; // Switch to enable sound to be
											// played when dialog opens.
	private double audioGain = DEF_AUDIO_GAIN; // Wav renderer gain amount.
												// 0-150
												// (100=no gain)

	private String audioFilePath = null; // Filepath to the audio file

	/**
	 * A value of 0 or less means the dialog never closes itself.
	 */
	private long displayTimeInMS = 0; // if value is >0 the dialog will display
										// for the set time(in MS) before it
										// closes itself
	private DisplayThread displayTimeThread = null; // Thread which closes the
													// dialog after displayTimeInMS
													// has expired

	// preference node holding the stored display settings
	private IEclipsePreferences instancePrefNode;

	/**
	 * constructor of an Dialog
	 * 
	 * @param parent
	 *            - dialog parent
	 */
	public ADialog(Shell parent) {
		super(parent, SWT.APPLICATION_MODAL);
		initialize(null, parent, null, true, true);
	}

	/**
	 * constructor of an Dialog
	 * 
	 * @param parent
	 *            - dialog parent
	 * @param header
	 *            - Title
	 */
	public ADialog(Shell parent, String header) {
		super(parent, SWT.APPLICATION_MODAL);
		initialize(null, parent, header, true, true);
	}

	/**
	 * constructor of an Dialog
	 * 
	 * @param parent
	 *            - dialog parent
	 * @param header
	 *            - Title
	 * @param isModal
	 *            - sets the dialog to modal/non modal
	 */
	public ADialog(Shell parent, String header, boolean isModal) {
		// dialog, style SWT.None -> same as SWT Default
		super(parent, isModal ? SWT.APPLICATION_MODAL : SWT.None);
		initialize(null, parent, header, isModal, false);
	}

	/**
	 * constructor of an Dialog
	 * 
	 * @param parent
	 *            - dialog parent
	 * @param header
	 *            - Title
	 * @param isModal
	 *            - sets the dialog to modal/non modal
	 * @param isResizable
	 *            - resizable dialog
	 */
	public ADialog(Shell parent, String header, boolean isModal, boolean isResizable) {
		// dialog, style SWT.None -> same as SWT Default
		super(parent, isModal ? SWT.APPLICATION_MODAL : SWT.None);
		initialize(null, parent, header, isModal, isResizable);
	}

	/**
	 * constructor
	 * 
	 * @param targetMonitor
	 *            - target monitor
	 * @param parent
	 *            - parent shell
	 * @param header
	 *            - header
	 * @param isModal
	 *            - modal
	 * @param isResizable
	 *            - resizable
	 */
	public ADialog(Monitor targetMonitor, Shell parent, String header, boolean isModal, boolean isResizable) {
		// dialog, style SWT.None -> same as SWT Default
		super(parent, isModal ? SWT.APPLICATION_MODAL : SWT.None);
		initialize(targetMonitor, parent, header, isModal, isResizable);
	}

	/**
	 * @param targetMonitor
	 *            - target Monitor
	 * @param parent
	 *            - parent
	 * @param header
	 *            - header
	 * @param isModal
	 *            - modal
	 * @param isResizable
	 *            - resizable
	 */
	private void initialize(Monitor targetMonitor, Shell parent, String header, boolean isModal, boolean isResizable) {
		this.isResizable = isResizable;

		// if isModal => create a SWT.Application_Modal Shell
		shell = new Shell(parent, (isModal ? SWT.APPLICATION_MODAL : SWT.None) | (isResizable ? SWT.SHELL_TRIM : SWT.None));

		// Set Shells position
		if (targetMonitor == null) {
			// The shell is first given the parent's or target monitor's bounds, so the monitor
			// lookup in calculateMaxSize runs against the screen the dialog opens on.
			shell.setBounds(parent.getBounds());
		} else {
			shell.setBounds(targetMonitor.getBounds());
		}

		if (header != null) {
			setText(header);
		}

		// calculate window size on current monitor
		calculateMaxSize();
	}

	/**
	 * sets an shell handler
	 * 
	 * @param shellHandler
	 *            - shell handler
	 */
	public void setShellHandler(ShellHandler shellHandler) {
		this.shellHandler = shellHandler;
		if (this.shellHandler != null) {
			this.shellHandler.setShell(shell);
		}
	}

	/**
	 * Acitvate the playback of a sound file when the dialog is opening
	 * 
	 * @param isEnabled
	 *            if TRUE the sound file is played
	 * @param audioFilePath
	 *            Filepath to the audio file
	 * @param audioGain
	 *            Wav renderer gain amount. 0-150 (100=no gain)
	 */
	public void enableSound(boolean isEnabled, String audioFilePath, double audioGain) {
		if (isEnabled) {
			this.audioFilePath = audioFilePath;
			// The path is stored in any case, but sound stays off unless the file exists.
			if (FileUtil.isFileExisting(audioFilePath)) {
				isSoundEnabled = true;
			} else {
				isSoundEnabled = false;
			}
			// Check Gain to be within possible values
			this.audioGain = ValueUtil.checkValue(0.0, 150.0, audioGain);
		} else {
			isSoundEnabled = false;
		}
	}

	/**
	 * Display the dialog only for the given amount of time, before closing it automatically
	 * 
	 * @param displayTimeInMS
	 *            long - time in MS
	 */
	public void setDisplayTimeInMS(long displayTimeInMS) {
		this.displayTimeInMS = displayTimeInMS;
	}

	/**
	 * Activates scrolling
	 */
	protected void activateScrollSupport() {
		isScrollSupport = true;
	}

	/**
	 * Activates auto sizing of the dialog when it is opened the first time
	 * 
	 * @param isActivated
	 *            boolean
	 */
	private void activateAutoSize(boolean isActivated) {
		isAutoSize = isActivated;
	}

	/**
	 * Sets the Position where the Dialog opens: 0 = center of the screen 1 = top left
	 * 
	 * @param nPosition
	 *            - int
	 */
	protected void setPosition(int nPosition) {
		// The default branch falls through to POS_CENTER, so unknown values center the dialog.
		switch (nPosition) {
		default:
		case POS_CENTER:
			this.position = POS_CENTER;
			break;

		case POS_UPPERLEFT:
			this.position = nPosition;
			break;
		}
	}

	/**
	 * Calculates the maximum size of a dialog on the given screen
	 */
	private void calculateMaxSize() {
		Monitor m = ScreenUtil.getActiveMonitor(shell);
		if (m != null) {
			// For example, a 1920x1080 monitor gives a maximum of 1870 x 990 (1080 - 40 - 50).
			MAX_SHELL_WIDTH = (m.getBounds().width) - 50; // 50 Pixel from
															// Window boarder
			MAX_SHELL_HEIGHT = (m.getBounds().height) - WINDOWS_TASK_HEIGHT - 50; // 50
																					// Pixel
																					// from
																					// Window
																					// boarder
		}
	}

	/**
	 * Sets the maximum size of this dialog
	 * 
	 * @param width
	 *            int - pixel
	 * @param height
	 *            int - pixel
	 */
	protected void setMaxSize(int width, int height) {
		if (width > 0) {
			MAX_SHELL_WIDTH = width;
		}

		if (height > 0) {
			MAX_SHELL_HEIGHT = height;
		}

		// Format the dialog the set value
		activateAutoSize(false);
		// Auto size is turned off so updateGUI keeps this size instead of recomputing it from the
		// content.
		setDefaultSize(MAX_SHELL_WIDTH, MAX_SHELL_HEIGHT);
	}

	@Override
	public void open() {
		// set the title
		shell.setText(getText());
		// Return goes to onEnter. For Escape, the traversal goes ahead only when onEscape returns
		// true.
		shell.addTraverseListener(new TraverseListener() {

			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					onEnter();
				} else if (e.detail == SWT.TRAVERSE_ESCAPE) {
					e.doit = onEscape();
				}
			}
		});
		// create shell content
		createGUI();

		// Pack Shell for calculation of the currently needed dimensions and update the GUI
		shell.pack();
		updateGUI();

		shell.addDisposeListener(ShellDisposer.ShellDisposeListener);
		shell.addListener(SWT.Close, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// The old value false never equals the dialog, so PropertyChangeSupport always
				// delivers this event.
				firePropertyChange("Close", false, INSTANCE);
			}
		});

		// if window is resizable add listener to track resize events and get
		// display settings
		if (isResizable) {
			// Size and position are captured while the shell lives, because saveDisplaySettings
			// runs after the shell is disposed.
			shell.addControlListener(new ControlListener() {

				@Override
				public void controlResized(ControlEvent e) {
					if (GUIUtils.isValid(shell)) {
						Rectangle displayData = shell.getBounds();
						shellWidth = displayData.width;
						shellHeight = displayData.height;
					}
				}

				@Override
				public void controlMoved(ControlEvent e) {
					if (GUIUtils.isValid(shell)) {
						Rectangle displayData = shell.getBounds();
						shellPosX = displayData.x;
						shellPosY = displayData.y;
					}
				}
			});
		}

		// Opens Dialog window
		shell.open();

		// allow to perform operations after window was opened
		afterOpen();

		// Start the displayTime Handling with thread object
		startTimedDialog();

		// Dialog event handling thread
		Display display = getParent().getDisplay();
		// The dialog's own event loop, so open() does not return until the shell is disposed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		// close dialog
		if (!wasClosed) {
			// close() may already have run from onEnter, the display thread or a subclass.
			// wasClosed keeps dispose from running twice.
			close();
		}

		// Stop DisplayThread
		stopTimedDialog();

		// if window is resizable save display settings
		if (isResizable) {
			saveDisplaySettings();
		}
	}

	/**
	 * Start timed diplay
	 */
	private void startTimedDialog() {
		// A thread is started only for a positive display time.
		if (displayTimeInMS > 0) {
			displayTimeThread = new DisplayThread(displayTimeInMS, this);
			displayTimeThread.start();
		}
	}

	/**
	 * Stop timed display
	 */
	private void stopTimedDialog() {
		if (displayTimeThread != null) {
			displayTimeThread.stopThread();
			displayTimeThread = null;
		}
	}

	/**
	 * constructs the GUI
	 */
	private void createGUI() {
		shell.setLayout(new GridLayout(1, false));

		// create main composite for content, gridlayout is set inside
		// createGUIChildren
		comp = new Composite(shell, SWT.None);
		comp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));

		// create scroll composite
		if (isScrollSupport) {
			compScroll = new ScrolledComposite(comp, SWT.V_SCROLL | SWT.H_SCROLL);
			compScroll.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1));

			compMain = new Composite(compScroll, SWT.None);
			compMain.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));

			// call implementation content
			createScrollGUIChildren(compMain);
		}

		// create GUI and retrieve int column number
		int columns = createGUIChildren(comp);
		// A column count of zero or less falls back to a single column.
		comp.setLayout(new GridLayout(columns > 0 ? columns : 1, isColumnSizeEqual));

		if (isScrollSupport) {
			// The scroll area is laid out again once the column count is known, so it spans every
			// column instead of the provisional 2.
			compScroll.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, columns, 1));
			// set to scroll composite
			compScroll.setContent(compMain);
			compScroll.setExpandHorizontal(true);
			compScroll.setExpandVertical(true);
		}
	}

	/**
	 * updates the GUI after creation
	 */
	protected void updateGUI() {
		// Order matters. The scroll minimum comes first, then the content size, then centering
		// (which needs the size). Saved settings may override all of them before the bounds are
		// applied.
		updateScrollGUI();
		calcAutoSize();
		calculatePosition();
		// load display settings
		if (isResizable) {
			loadDisplaySettings();
		}

		// Set Size and Position of Shell
		if (GUIUtils.isValid(shell)) {
			shell.setBounds(this.shellPosX, this.shellPosY, this.shellWidth, this.shellHeight);
		}
	}

	/**
	 * updates the scroll section of the GUI after creation
	 */
	protected void updateScrollGUI() {
		if (isScrollSupport && GUIUtils.isValid(compMain)) {
			compMain.layout(true, true);
			Point p = compMain.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			if (GUIUtils.isValid(compScroll)) {
				compScroll.setMinSize(p.x + 25, p.y);
			}
		}
	}

	/**
	 * the unique preferences id used for saving instance preferences
	 * 
	 * @return String
	 */
	protected String getPreferenceID() {
		// Null turns off loading and saving of display settings. Subclasses return the preference
		// node name.
		return null;
	}

	/**
	 * load the display settings
	 * 
	 * @return boolean if load success
	 */
	private boolean loadDisplaySettings() {
		boolean is_success = false;

		try {
			if (instancePrefNode == null && getPreferenceID() != null) {
				instancePrefNode = InstanceScope.INSTANCE.getNode(getPreferenceID());
			}

			if (instancePrefNode != null) {
				// sync reloads the node from its backing store before the values are read.
				instancePrefNode.sync();
				// Read Shell Settings
				int shellPosX = instancePrefNode.getInt("shellPosX", this.shellPosX);
				int shellPosY = instancePrefNode.getInt("shellPosY", this.shellPosY);
				int shellWidth = instancePrefNode.getInt("shellWidth", this.shellWidth);
				int shellHeight = instancePrefNode.getInt("shellHeight", this.shellHeight);

				// Apply new Shell settings
				if (GUIUtils.isValid(shell)) {
					Rectangle displayBounds = shell.getDisplay().getBounds();
					// Saved bounds are used only if they lie horizontally inside the display and
					// the top is not above it. For example, with a display at x 0 and width 1920,
					// x 1500 plus width 500 ends at 2000 and is rejected, and the computed bounds
					// stay.
					if (shellPosX >= displayBounds.x && ((shellPosX + shellWidth) <= (displayBounds.x + displayBounds.width))) {
						if (shellPosY >= displayBounds.y) {
							// Apply only to main class variables so they can
							// be used when shell is reconstructed.
							// If we apply to shell, them not-defined value will
							// have no proper values before updateGUI is
							// called!
							this.shellPosX = shellPosX;
							this.shellPosY = shellPosY;
							this.shellWidth = shellWidth;
							this.shellHeight = shellHeight;
						}
					} // Else things will get lost...
				}

				// Reports success even when the stored bounds were rejected.
				is_success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return is_success;
	}

	/**
	 * save the display settings
	 * 
	 * @return boolean if save success
	 */
	private boolean saveDisplaySettings() {
		boolean is_success = false;

		try {
			if (instancePrefNode == null && getPreferenceID() != null) {
				instancePrefNode = InstanceScope.INSTANCE.getNode(getPreferenceID());
			}

			if (instancePrefNode != null) {
				// Write Shell Settings
				instancePrefNode.putInt("shellPosX", this.shellPosX);
				instancePrefNode.putInt("shellPosY", this.shellPosY);
				instancePrefNode.putInt("shellWidth", this.shellWidth);
				instancePrefNode.putInt("shellHeight", this.shellHeight);

				// Flush changes to Drive
				instancePrefNode.flush();

				is_success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return is_success;
	}

	private boolean wasClosed = false;

	@Override
	public void close() {
		// dispose runs once per dialog. The shell close and the handler still run on every call.
		if (!wasClosed) {
			wasClosed = true;
			dispose();
		}
		if (shell != null && !shell.isDisposed()) {
			shell.close();
		}
		if (shellHandler != null) {
			shellHandler.disposeShell();
		}
	}

	/**
	 * Called from DisplayThread, so close is posted to the UI thread.
	 */
	private void closeByDisplayThread() {
		if (shell != null && !shell.isDisposed()) {
			if (shell.getDisplay() != null) {
				shell.getDisplay().asyncExec(new Runnable() {

					@Override
					public void run() {
						close();
					}
				});
			}
		}
	}

	/**
	 * dispose the GUI (and all listeners)
	 */
	public void dispose() {
		// dispose IControlHandler list in child
		IControlHandler.dispose(comp);
	}

	/**
	 * create the scrollable part of the GUI
	 * 
	 * @param parent
	 *            - GUI parent (scrollable area)
	 */
	protected abstract void createScrollGUIChildren(Composite parent);

	/**
	 * create the GUI
	 * 
	 * @param parent
	 *            - GUI parent
	 * @return columns
	 */
	protected abstract int createGUIChildren(Composite parent);

	/**
	 * method called AFTER the dialog is opened
	 */
	protected void afterOpen() {
		// Play Sound
		playSound();
	}

	/**
	 * Reproduces an audio file if activated
	 */
	private void playSound() {
		if (isSoundEnabled && audioFilePath != null) {
			AudioUtil.getInstance().getPlayer().playSingle(audioFilePath, audioGain);
		}
	}

	/**
	 * method called when escape was pressed
	 * 
	 * @return boolean if event is consumed
	 */
	protected boolean onEscape() {
		return true;
	}

	/**
	 * method called when enter was pressed
	 */
	protected void onEnter() {
		close();
	}

	/**
	 * returns the shell
	 * 
	 * @return Shell
	 */
	protected Shell getShell() {
		return shell;
	}

	/**
	 * Calculates the Window position according to the given position flag
	 */
	private void calculatePosition() {
		Monitor monitor;
		switch (this.position) {
		case POS_CENTER:
		default:
			monitor = ScreenUtil.getSafeMonitor(shell);
			if (monitor != null) {
				Rectangle bounds = monitor.getBounds();
				shellPosX = bounds.x + (bounds.width - shellWidth) / 2;
				// Centers the dialog in the monitor area minus the taskbar. For example, with y 0,
				// height 1080 and a shell height of 400: (1080 - 40 - 400) / 2 = 320.
				shellPosY = bounds.y + (bounds.height - WINDOWS_TASK_HEIGHT - shellHeight) / 2;
			}
			break;

		case POS_UPPERLEFT:
			// the window is always placed in the upper left corner
			this.shellPosX = 10;
			this.shellPosY = 10;
			break;
		}
	}

	/**
	 * Calculates the Window size if auto sizing flag is set
	 */
	private void calcAutoSize() {
		if (isAutoSize && GUIUtils.isValid(comp)) {
			// auto size needs both laying out true to work properly
			comp.layout(true, true);
			Point size = comp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			if (isScrollSupport) {
				// Content of 300x200 gives 350x200 with scrolling, and 350x235 for a resizable
				// dialog without scrolling.
				setDefaultSize(size.x + 50, size.y);
			} else {
				setDefaultSize(size.x + 50, size.y + 10 + (isResizable ? 25 : 0));
			}
		}
	}

	/**
	 * Sets the Shells width and height to the given values.
	 * 
	 * @param width
	 *            - int
	 * @param height
	 *            - int
	 */
	private void setDefaultSize(int width, int height) {
		// Zero or negative values keep the current size. Larger values are clamped to the maximum.
		if (width > 0) {
			if (width > MAX_SHELL_WIDTH) {
				shellWidth = MAX_SHELL_WIDTH;
			} else {
				shellWidth = width;
			}
		}

		if (height > 0) {
			if (height > MAX_SHELL_HEIGHT) {
				shellHeight = MAX_SHELL_HEIGHT;
			} else {
				shellHeight = height;
			}
		}
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);

	}

	@Override
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(propertyName, listener);

	}

	@Override
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Fires a property change event to the registered listeners
	 * 
	 * @param propertyName
	 *            - indicator which property has changed
	 * @param oldValue
	 *            - old value of the property
	 * @param newValue
	 *            - new Value of the property
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Closes the dialog once displayTimeInMS has passed, unless stopThread cancels it first.
	 */
	private class DisplayThread extends Thread {
		private volatile boolean isThreadRunning = false;
		private volatile boolean isThreadFinished = false;
		private volatile boolean isThreadCancel = false;
		private long displayTimeInMS;
		private ADialog dialog;

		public DisplayThread(long displayTimeInMS, ADialog dialog) {
			super("ADialog - DisplayThread");
			this.displayTimeInMS = displayTimeInMS;
			this.dialog = dialog;
		}

		@Override
		public void start() {
			isThreadRunning = false;
			super.start();
			// Waits until run has reset its flags. Otherwise a stopThread call made right after
			// start could have its cancel overwritten by run.
			while (isThreadRunning == false) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void run() {
			long startTimeMS = System.currentTimeMillis();
			long curTimeMS;

			isThreadFinished = false;
			isThreadCancel = false;
			isThreadRunning = true;

			do {
				curTimeMS = System.currentTimeMillis();
				// Checked every 100 ms, so the close and a cancel both take effect up to about 100
				// ms late.
				if ((curTimeMS - startTimeMS) >= displayTimeInMS) {
					break;
				}

				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			} while (isThreadCancel == false);

			// Set before the close is posted, so stopThread on the UI thread is not left waiting.
			isThreadFinished = true;

			// A cancelled thread never closes the dialog.
			if (!isThreadCancel && dialog != null) {
				try {
					dialog.closeByDisplayThread();
				} catch (Exception e) {

				}
			}
		}

		public void stopThread() {
			this.isThreadCancel = true;
			// Blocks the caller until run has ended, which takes up to about 100 ms.
			while (isThreadFinished == false) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
