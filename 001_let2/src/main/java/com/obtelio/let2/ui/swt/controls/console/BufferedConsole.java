package com.obtelio.let2.ui.swt.controls.console;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.util.time.watch.TimeWatch;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Text console that collects lines from any thread in a string buffer and appends them to the
 * widget on the UI thread each time the timer fires "TimeUpdate".
 */
public class BufferedConsole extends PropertyComp {
	private Text txtConsole; // Console Text Output-Comp
	private String sConsoleQueue = ""; // console buffer
	private volatile boolean isQueueFilled = false; // queue filled
	private volatile boolean isQueueBlocked = false; // queue blocked

	private static final String LINESEP = System.getProperty("line.separator"); // line
																				// separator
	private static final int TEXT_LIMIT = 10000;
	private TimeWatch timer = new TimeWatch("Console Timer"); // Update Timer
	private Thread timerThread; // Timer Thread
	private int maxCharacters = TEXT_LIMIT; // Maximum number of characters in
											// the console output

	public BufferedConsole(Composite parent, int style, int updateRateMS) {
		super(parent, style);

		this.setLayout(new GridLayout(1, true));

		this.txtConsole = new Text(this, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		this.txtConsole.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		this.txtConsole.setEditable(false);

		// Update Timer
		timer.addPropertyChangeListener("TimeUpdate", updateListener);
		// The update rate is the interval between buffer flushes into the widget.
		timer.setUpdateRate(updateRateMS);

		// The timer runs on its own thread, so updateListener is called off the UI thread and has
		// to post widget work through asyncExec.
		timerThread = new Thread(timer, "Console Timer");
		timerThread.start();

		// Timer-Watch for updating the Console
		timer.startWatch();
		// dispose() is not called when a parent is disposed, so the timer also stops here.
		addDisposeListener(e -> timer.stop());
	}

	public void setUpdateRate(int updateRateMS) {
		timer.setUpdateRate(updateRateMS);
	}

	/**
	 * Writes text into the console (overwrites existing text).
	 * 
	 * @param consoleText
	 *            - String
	 */
	public void setConsole(final String consoleText) {
		if (consoleText != null) {
			// Replaces the buffer. The posted runnable reads the field when it runs, so lines
			// added before then are shown too, and empties it so the next flush does not add them
			// again.
			synchronized (this) {
				sConsoleQueue = consoleText;
			}
			if (!isDisposed()) {
				getDisplay().asyncExec(new Thread() {
					public void run() {
						synchronized (BufferedConsole.this) {
							if (!txtConsole.isDisposed()) {
								txtConsole.setText(sConsoleQueue);
								// Putting the caret at the end scrolls the view to the last line.
								txtConsole.setSelection(sConsoleQueue.length());
								sConsoleQueue = "";
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Clears the whole console output.
	 */
	public void clearConsole() {
		if (!isDisposed()) {
			getDisplay().asyncExec(new Thread() {
				public void run() {
					if (!txtConsole.isDisposed()) {
						txtConsole.setText("");
					}
				}
			});
		}
	}

	/**
	 * Adds Text to the console output buffer.
	 * 
	 * @param message
	 *            - String
	 */
	public void addConsole(String message) {
		// While a flush on the UI thread is appending and resetting the buffer, callers wait here
		// in 10 ms steps. This keeps a message from being appended to the buffer between the
		// append and the reset.
		while (isQueueBlocked) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Every message gets the platform line separator, for example "a" becomes "a\r\n" on
		// Windows. The lock keeps two adders, or an adder and a flush, from losing a message.
		synchronized (this) {
			sConsoleQueue += message + LINESEP;
			isQueueFilled = true;
		}
	}

	/**
	 * Returns the current number of displayed maximum characters in the
	 * console-output.
	 * 
	 * @return int - character count
	 */
	public int getMaxCharacters() {
		return maxCharacters;
	}

	/**
	 * Limits the visible output of the console to the given number of
	 * characters.
	 * 
	 * @param maxCharacters
	 *            int - character count
	 */
	public void setMaxCharacters(int maxCharacters) {
		this.maxCharacters = maxCharacters;
		checkForTextLimit();
	}

	/**
	 * Checks if the currently displayed text exceeds the set maximum number of
	 * displayed characters and crops the text to the given maximum if
	 * necessary.
	 */
	private void checkForTextLimit() {
		// This reads and writes the widget, so it must run on the UI thread.
		if (txtConsole.isDisposed()) {
			return;
		}
		String curText = txtConsole.getText();
		int curTextLength = curText.length();
		if (curTextLength > maxCharacters) {
			// Keeps only the last maxCharacters characters. For example, 12000 characters with a
			// limit of 10000 drops the first 2000.
			curText = curText.substring(curTextLength - maxCharacters);
			txtConsole.setText(curText);
			txtConsole.setSelection(curText.length());
		}
	}

	/**
	 * Event Listener which is triggert when the Watch-Timer has expired
	 */
	private PropertyChangeListener updateListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// If nothing was added since the last flush, no runnable is posted.
			if (isQueueFilled && !isDisposed()) {
				getDisplay().asyncExec(new Thread() {
					public void run() {
						synchronized (BufferedConsole.this) {
							if (!txtConsole.isDisposed()) {
								// The block is raised before the append and cleared only after the
								// buffer has been reset, so addConsole waits across both steps.
								isQueueBlocked = true;
								if (!sConsoleQueue.isEmpty()) {
									txtConsole.append(sConsoleQueue);
									// Crop Text-Content if the maximum number of characters is reached
									checkForTextLimit();
									sConsoleQueue = "";
								}
								isQueueFilled = false;
								isQueueBlocked = false;
							}
						}
					}
				});
			}
		}
	};

	@Override
	public void dispose() {
		// Stop UpdateTimer
		if (timerThread != null) {
			// The listener is removed before the timer stops, so no further flush is posted
			// against a disposed widget.
			timer.removePropertyChangeListener("TimeUpdate", updateListener);
			timer.stop();
			timerThread = null;
		}

		super.dispose();
	}
}
