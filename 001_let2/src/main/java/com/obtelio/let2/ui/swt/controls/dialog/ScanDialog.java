package com.obtelio.let2.ui.swt.controls.dialog;

import com.obtelio.let2.file.util.FileUtil;
import com.obtelio.let2.ui.swt.controls.image.ImageContainer;
import com.obtelio.let2.ui.swt.controls.util.AudioFileLibrary;
import com.obtelio.let2.ui.swt.controls.util.AudioUtil;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.util.ResourceUtil;
import com.obtelio.let2.ui.swt.controls.value.Header;
import com.obtelio.let2.util.data.value.ValueUtil;
import com.obtelio.let2.util.debug.DebugSupport;
import com.obtelio.let2.util.time.TimeUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * A progress dialog to block the application while scanning data from an external device.
 */
public class ScanDialog extends Thread {

	public final static long DEFAULT_SCAN_TIMEOUT = 10000L;
	/**
	 * Milliseconds after the first Enter before a timer tick closes the dialog. Ticks come about
	 * every 50 ms, so closing takes roughly 100 to 150 ms.
	 */
	public final static long DEFAULT_ENTER_TIMEOUT = 100L;

	public static String scanData(
			Monitor targetMonitor,
			String dialogName,
			String message) {

		return scanData( targetMonitor, dialogName, message, DEFAULT_SCAN_TIMEOUT, false, 0 );
	}

	public static String scanData(
			Monitor targetMonitor,
			String dialogName,
			String message,
			long scanTimeoutInMS){

		return scanData( targetMonitor, dialogName, message, scanTimeoutInMS, false, 0 );
	}

	public static String scanData(
			Monitor targetMonitor,
			String dialogName,
			String message,
			long scanTimeoutInMS,
			boolean isWithSound,
			double audioGain){

		return scanData( targetMonitor, dialogName, message, scanTimeoutInMS, 0, isWithSound, audioGain );
	}

	/**
	 * Blocks the calling thread until the dialog closes. Returns the printable characters typed
	 * while it was open, or "" if none. Returns null if an exception was thrown before the result
	 * was read.
	 */
	public static String scanData(
			Monitor targetMonitor,
			String dialogName,
			String message,
			long scanTimeoutInMS,
			int inputLength,
			boolean isWithSound,
			double audioGain){

		String sData = null;
		ScanDialog scanDialog = null;
		try {

			// create scan dialog
			scanDialog = new ScanDialog(targetMonitor, dialogName, message, scanTimeoutInMS, inputLength, isWithSound, audioGain);

			// start background thread
			scanDialog.start();

			// blocks until thread is finished
			scanDialog.stopThread();

			// Read after stopThread() returned, so run() has already stored the final value.
			sData = scanDialog.getScannedData();

			// clean up
			scanDialog = null;

		} catch (Exception e) { e.printStackTrace(); } finally {

			// Still non-null only if the try block threw before clearing it. In that case the
			// dialog is closed by force and waited for.
			if(scanDialog != null){
				scanDialog.stopThread(true); // maybe the dialog is not finished properly, thus force finish
			}

			// clean up
			scanDialog = null;
		}

		return sData;
	}

	// ###########################################  //

	private volatile boolean isDialogRunning = false;
	private volatile boolean isDialogFinished = false;

	// SWT display
	private Display display;
	private Monitor targetMonitor = null;
	private String message = null;
	private String name = null;
	private ScanDialogGUI dialog = null;
	private long scanTimeoutInMS = DEFAULT_SCAN_TIMEOUT;
	private int inputLength = 0;
	private String sScannedData = "";

	private boolean isEnterDetected = false;
	private long enterStartTimeStamp = -1;

	public final static double DEF_AUDIO_GAIN = 100;
	private boolean isSoundEnabled = false;
	private double audioGain = DEF_AUDIO_GAIN;
	private String audioFilePath = null;

	/**
	 * A timeout below 1000 ms, for example 0 or 500, is replaced by DEFAULT_SCAN_TIMEOUT (10000
	 * ms).
	 */
	private ScanDialog(
			Monitor targetMonitor,
			String dialogName,
			String message,
			long scanTimeoutInMS,
			int inputLength,
			boolean isWithSound,
			double audioGain) {

		// create thread
		super( dialogName );

		// set params
		this.targetMonitor = targetMonitor;
		this.name = dialogName;
		this.message = message;

		// ensure min value
		if(scanTimeoutInMS >= 1000L)
			this.scanTimeoutInMS = scanTimeoutInMS;
		else
			this.scanTimeoutInMS = DEFAULT_SCAN_TIMEOUT;

		this.inputLength = inputLength;

		if(isWithSound){

			// init audio player stuff
			AudioFileLibrary audioFileLibrary = AudioFileLibrary.getInstance();
			if(audioFileLibrary != null){

				audioFilePath = audioFileLibrary.getAudioFilePath( AudioFileLibrary.SCAN_BEEP );
				if(FileUtil.isFileExisting( audioFilePath )){

					// audio file exists, enable sound
					isSoundEnabled = true;
					// The gain is clamped to 0..150 only when sound is enabled. Otherwise it stays
					// at DEF_AUDIO_GAIN.
					this.audioGain = ValueUtil.checkValue(0.0, 150.0, audioGain);
				}
			}
		}
	}

	/**
	 * Blocks the caller, polling every 10 ms, until the dialog reports it is open or run() fails.
	 * The flag is reset before super.start() so that only this run can release the wait.
	 */
	@Override
	public void start() {

		isDialogRunning = false;

		// super start call to start Thread
		super.start();

		while (!isDialogRunning){

			try {

				// wait until dialog is fully opened
				Thread.sleep( 10L );

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// ##########################################################################

	private static String DEBUG_PREFIX = "ScanDialog";

	private static String S_DURATION = "...";

	// ##########################################################################

	@Override
	public void run() {

		// in the SWT world, the lowest object is always Display so
		// define this dialog's display
		isDialogFinished = false;

		// The Display is created on this thread, so this thread becomes the SWT UI thread. All
		// widget access must happen here or be posted through display.asyncExec.
		try {
			display = new Display();
		} catch (SWTError e) {
			// GTK allows one Display per process: no dialog then, and the thread ends so that
			// stopThread returns.
			isDialogRunning = true;
			isDialogFinished = true;
			return;
		}

		Shell shell = new Shell( display );
		shell.setSize( 1024, 768 );
        shell.setLayout( new FillLayout() );

		// init dialog once
		dialog = new ScanDialogGUI( targetMonitor, shell );
		if(dialog != null){

			// add listener
			dialog.addPropertyChangeListener( ScanDialogGUI.PROP_OPENED, new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					isDialogRunning = true;
				}
			});
		}

		try {

			// open dialog
			dialog.open();

			// loop dialog
			while (!shell.isDisposed() && isDialogRunning) {

				if(!display.readAndDispatch()){

					display.sleep();
				}
			}

		} catch (Exception e) { e.printStackTrace();

			// set initial default value
			isDialogRunning = true;
		}

		// clean up
		if(shell != null && !shell.isDisposed()) shell.dispose();
		if(display != null){

			if(!display.isDisposed()) display.dispose();
			display = null;
		}
		shell = null;

		// play sound...
		if(isSoundEnabled && audioFilePath != null)
			AudioUtil.getInstance().getPlayer().playSingle( audioFilePath, audioGain );

		// collect user interaction buffered information
		if(dialog != null){

			// show duration
			DebugSupport.printDebugConsole( DEBUG_PREFIX, name + S_DURATION + TimeUtil.getDurationString( dialog.getBufferedDuration() ) );

			// get result data (even if thread was force closed)
			sScannedData = dialog.getScannedData();
		}

		// Set last so that stopThread() returns only after sScannedData has been filled.
		isDialogFinished = true;
	}

	public void stopThread(){

		// call without forcing stop
		stopThread( false );
	}

	/**
	 * A hard stop clears the loop flag and posts close() to the dialog's display. If run() has
	 * already released the display, nothing is posted. Both variants then poll every 10 ms until
	 * run() has finished. Without a hard stop, the wait lasts until timeout, the input length is
	 * reached, or Enter is pressed.
	 */
	public void stopThread(boolean isHardStop){

		if(isHardStop){

			isDialogRunning = false;

			// if dialog should be closed immediately...
			if(display != null){

				// execute async to not block the UI thread that calls stopThread()!
				display.asyncExec( new Runnable() {

					public void run() {

						if(dialog != null){

							dialog.close();
						}
					}
				});
			}
		}

		while (!isDialogFinished){

			try {

				// wait until dialog is fully closed
				Thread.sleep( 10L );

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Get the scan information from the dialog instance.
	 * @return
	 */
	public String getScannedData(){

		return sScannedData;
	}

	// ##########################################################################
	// embedded class
	// ##########################################################################

	/**
	 * The myDialog box to show the progress.
	 */
	private class ScanDialogGUI extends ADialog {

		// ##########################################################################
		// define properties
		// ##########################################################################

		/**
		 * Opened
		 */
		public static final String PROP_OPENED = "Opened";

		// ##########################################################################

		protected final static long PROG_MIN = 0L;

		// ##########################################################################
		// GUI variables
		// ##########################################################################

		// main
		private Composite compMain;

		// controls
		private Header header;
		private ImageContainer icon;
		private ProgressBar internalProgress;

		// some buffer for concurrent writing in timer thread
		// (called via property change listener)
		private long bufferedProgressOverall;
		private long bufferedDuration = 0;

		// GUI management
		private ScanListener scanListener = null;

		// other
		private String internalScannedData = "";

		// ##########################################################################

		// define a background thread to read values
		private ScanDialogThread tRun = null;

		// ##########################################################################
		// construct dialog
		// ##########################################################################

		public ScanDialogGUI(Monitor targetMonitor, Shell parent) {

			super( targetMonitor, parent, name, true, false );

			// init thread
			tRun = new ScanDialogThread( name + " Thread" );
		}

		// ##########################################################################

		@Override
		protected void createScrollGUIChildren(Composite main) {
		}

		@Override
		protected int createGUIChildren(Composite main) {

			// ##########################################################################
			// init controls

			compMain = main;

			header = new Header( main, SWT.NONE, SWT.CENTER, message );
			header.setLayoutData( new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1) );
			header.setSize( 400 );

			icon = new ImageContainer(main, ResourceUtil.loadImage( "icons", "icon_scanner.png", getShell() ) );
			icon.setLayoutData( new GridData(SWT.CENTER, SWT.TOP, false, false, 2, 1) );

			internalProgress = new ProgressBar(main, SWT.HORIZONTAL | SWT.SMOOTH);
			internalProgress.setLayoutData( new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1) );
			internalProgress.setMinimum( (int) PROG_MIN );
			// The bar spans 0 to the timeout in milliseconds. It starts full and counts down.
			internalProgress.setMaximum( (int) scanTimeoutInMS );
			internalProgress.setSelection( (int) scanTimeoutInMS );

			// init buffer
			bufferedProgressOverall = scanTimeoutInMS;

			// ##########################################################################

			// listen to key input...
			scanListener = new ScanListener(this);
			// Every control gets the listener so that keystrokes are captured whichever control
			// has focus.
			if(GUIUtils.isValid( compMain )) compMain.addKeyListener( scanListener );
			if(GUIUtils.isValid( header )) header.addKeyListener( scanListener );
			if(GUIUtils.isValid( icon )) icon.addKeyListener( scanListener );
			if(GUIUtils.isValid( internalProgress )) internalProgress.addKeyListener( scanListener );

			// ##########################################################################

			return 2;
		}

		@Override
		protected void afterOpen() {

			// start background thread
			if(tRun != null){

				// install change listener
				tRun.addPropertyChangeListener( ScanDialogThread.PROP_UPDATE, genListener );

				// Started after the listener is registered so that no update is lost.
				tRun.start();
			}

			// notify about opened dialog
			firePropertyChange( PROP_OPENED, null, true );
		}

		/**
		 * Called on the timer thread about every 50 ms with the elapsed milliseconds. Example:
		 * with a 10000 ms timeout, 10050 ms elapsed gives -50, so the bar shows 0 and the dialog
		 * closes. After a first Enter, the dialog closes on the first tick at least 100 ms later.
		 */
		private PropertyChangeListener genListener = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent event) {

				if(event.getNewValue() instanceof Long){

					// is updated without synchronization; but acceptable
					bufferedDuration = (Long) event.getNewValue();

					// count down starting from the defined timeout
					bufferedProgressOverall = scanTimeoutInMS - bufferedDuration;

					// update progress in UI thread
					if(getShell() != null && !getShell().isDisposed()) getShell().getDisplay().asyncExec( new Runnable() {
						public void run() {

							if(GUIUtils.isValid( internalProgress )){

								{
									internalProgress.setSelection( (int) (bufferedProgressOverall >= 0 ? bufferedProgressOverall : 0) );
									internalProgress.update();
								}
							}

							// if progress expires
							if(bufferedProgressOverall < 0)

								// exit progress actively if not stopped before
								close();

							// check for update of the enter stamp info
							// if in between & timeout is exceeded => close dialog
							else if(
									enterStartTimeStamp != -1L
									&&
									( System.currentTimeMillis() - enterStartTimeStamp ) >= DEFAULT_ENTER_TIMEOUT ){

								// exit progress actively if not stopped before
								close();
							}
						}
					});
				}
			}
		};

		// ##########################################################################
		// user interaction basics
		// ##########################################################################

		@Override
		protected void onEnter() {

			// ignore when pressing enter
		}

		/**
		 * Must run on the dialog's UI thread, because it disposes widgets. Callers reach it from
		 * key events, from timer ticks posted with asyncExec, or from a hard stop posted with
		 * asyncExec. The timer thread is stopped first. Then the typed input is copied, so the
		 * value is final before run() reads it.
		 */
		@Override
		public void close() {

			// end background thread
			if(tRun != null){

				// terminate
				tRun.stopThread();

				// unregister listeners
				tRun.removePropertyChangeListener( ScanDialogThread.PROP_UPDATE, genListener );
			}
			// Later calls to close() skip stopping the thread and removing the listener.
			tRun = null;

			// get internal data info
			if(scanListener != null){
				internalScannedData = scanListener.getInput();
			}

			// TODO close dialog & notify about it (UI thread todo so better define method)
			isDialogRunning = false;

			// close dialog
			super.close();
		}

		// ###################################################
		// ui interaction

		public long getBufferedDuration() {
			return bufferedDuration;
		}

		/**
		 * Get the input data collected while dialog is running.
		 * @return
		 */
		public String getScannedData(){

			return internalScannedData;
		}

	}

	// #########################################################
	// a listener implementation
	// #########################################################

	private class ScanListener implements KeyListener {

		private String input = null;

		private ScanDialogGUI dialog = null;

		public ScanListener(ScanDialogGUI dialog) {

			this.dialog = dialog;

			input = "";
		}

		public String getInput(){
			return input;
		}

		public void keyReleased(KeyEvent e) {

			// Only printable ASCII from 0x20 to 0x7E is kept. CR, LF, tab and other control
			// characters never reach the result.
			if (e.character >= 0x20 && e.character <= 0x7e){
				input += e.character;
			}

			// close the dialog after desired number of characters is collected
			if(inputLength > 0 && input.length() >= inputLength && dialog != null){
				dialog.close();
			}

			// detect double enter
			if ( ( e.character == '\r' || e.character == '\n' ) ) {

				// simulate doubleclick

				// already entered => 2nd enter detected => shutdown dialog
				if(isEnterDetected){

					// close the dialog
					if(dialog != null) dialog.close();
				}

				else{

					// not yet detected => store start of waiting...
					isEnterDetected = true;
					enterStartTimeStamp = System.currentTimeMillis();
				}
			}
		}

		public void keyPressed(KeyEvent e) {

		}
	}

	// #########################################################
	// define a background thread
	// #########################################################

	private class ScanDialogThread extends Thread {

		private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

		// ##########################################################################
		// properties (todo to interface once necessary...)
		// ##########################################################################

		/**
		 * Update timer value.
		 */
		public static final String PROP_UPDATE = "Update";

		// ##########################################################################

		// store state
		private boolean isRunning = true;
		private boolean isFinished = false;

		private long startTime;

		public ScanDialogThread(String name) {

			super( name );
		}

		public void run(){

			this.isRunning = true;
			this.isFinished = false;

			// remember start
			startTime = System.currentTimeMillis();

			// Fires the elapsed time roughly every 50 ms. The old value is null, so every update
			// is delivered.
			while(isRunning){

				try {

					// sleep for certain cycle time
					Thread.sleep( 50L );

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				long duration = System.currentTimeMillis() - startTime;

				firePropertyChange( PROP_UPDATE, null, duration );
			}

			isFinished = true;
		}

		/**
		 * Blocks until the loop has exited, which takes up to one 50 ms cycle.
		 */
		public void stopThread(){

			isRunning = false;

			while(!isFinished){

				try {

					Thread.sleep( 10L );

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Cleared again on every poll because run() sets isRunning to true when it begins.
				// A stop request that lands before the thread body starts would otherwise be
				// overwritten.
				isRunning = false;
			}
		}

		// ##########################################################################
		// property support (todo to interface once necessary...)
		// ##########################################################################

		public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {

			changeSupport.addPropertyChangeListener( propertyName, listener );
		}

		public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {

			changeSupport.removePropertyChangeListener( propertyName, listener );
		}

		protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {

			changeSupport.firePropertyChange( propertyName, oldValue, newValue );
		}
	}

}
