/*
 * Tests BufferedConsole on a hidden shell, feeding lines from worker threads and from the test
 * thread. waitFor pumps the display loop until the console's Text widget shows the expected result
 * of a timer flush, for at most five seconds. The second test also checks that disposing the shell
 * ends the thread named Console Timer.
 */
package com.obtelio.let2.ui.swt.controls.console;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtShellTest;
import com.obtelio.let2.ui.swt.controls.SwtTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * BufferedConsole: lines added from any thread appear once, at the next timer flush; setConsole
 * replaces the output, and the output is cropped to the character limit.
 */
class BufferedConsoleTest extends SwtShellTest {

	/**
	 * Each added line ends with the platform separator, so every expected text is built with it.
	 */
	private static final String NL = System.getProperty("line.separator");


	/** Dispatches events until the condition holds, at most five seconds. */
	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// The thread sleeps 5 ms only when no event was waiting, so it neither spins nor
			// delays pending flushes.
			if (!swt.getDisplay().readAndDispatch())
				Thread.sleep(5);
		}
		// The condition is read once more, so the result is right even when the deadline passed
		// just as it came true.
		return condition.getAsBoolean();
	}

	@Test
	void linesAppearOnceAfterTheFlush() throws Exception {
		Shell shell = new Shell(swt.getDisplay());
		BufferedConsole console = new BufferedConsole(shell, SWT.NONE, 50);
		try {
			Text text = SwtTestSupport.find(console, Text.class, t -> true);
			Thread worker = new Thread(() -> console.addConsole("connected"));
			worker.start();
			// Joining first means the line is already buffered, and its appearance comes from the
			// flush alone.
			worker.join();
			assertTrue(waitFor(() -> text.getText().equals("connected" + NL)), text.getText());

			console.setConsole("fresh" + NL);
			assertTrue(waitFor(() -> text.getText().equals("fresh" + NL)), text.getText());
			console.addConsole("next");
			assertTrue(waitFor(() -> text.getText().endsWith("next" + NL)), text.getText());
			Thread.sleep(200); // further flushes add nothing
			swt.flush();
			assertEquals("fresh" + NL + "next" + NL, text.getText());

			// The limit equals "next" plus one separator, so cropping drops the older text from
			// the front and keeps only the last line.
			console.setMaxCharacters(4 + NL.length());
			// No waiting here: the crop takes effect when the limit is set.
			assertEquals("next" + NL, text.getText());
		} finally {
			console.dispose();
			shell.dispose();
		}
	}

	@Test
	void linesFromManyThreadsAreAllShownAndClosingTheShellStopsTheTimer() throws Exception {
		Shell shell = new Shell(swt.getDisplay());
		BufferedConsole console = new BufferedConsole(shell, SWT.NONE, 10);
		Text text = SwtTestSupport.find(console, Text.class, t -> true);
		List<Thread> workers = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			workers.add(new Thread(() -> {
				for (int n = 0; n < 500; n++)
					console.addConsole("x");
			}));
		}
		workers.forEach(Thread::start);
		for (Thread worker : workers)
			worker.join();
		// Four threads of 500 lines give 2000 lines, for example 4000 characters with a
		// one-character separator.
		int expected = 2000 * ("x" + NL).length();
		assertTrue(waitFor(() -> text.getText().length() == expected), text.getText().length() + " characters");

		shell.dispose();
		assertTrue(waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().equals("Console Timer"))));
	}
}
