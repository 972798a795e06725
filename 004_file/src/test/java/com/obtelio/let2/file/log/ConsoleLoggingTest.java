/*
 * Checks ConsoleLogging.sRedirectSystemOut on a temporary folder. Old dated logs are removed,
 * other files stay, and both standard streams end up in one new log file. A plain file standing
 * where the folder should be is refused, and the streams stay as they were. The original streams
 * are saved before each test and put back after it.
 */
package com.obtelio.let2.file.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtelio.let2.util.time.TimeUtil;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Redirecting System.out and System.err into a dated log file inside a folder.
 */
class ConsoleLoggingTest
{
	@TempDir
	Path dir;

	private PrintStream stdOut;
	private PrintStream stdErr;

	@BeforeEach
	void keepStreams()
	{
		this.stdOut = System.out;
		this.stdErr = System.err;
	}

	@AfterEach
	void restoreStreams()
	{
		// A System.out that differs from the saved one was set by the redirect, so it is closed to
		// release the log file before the originals come back.
		if (System.out != this.stdOut) {
			System.out.close();
		}
		System.setOut(this.stdOut);
		System.setErr(this.stdErr);
	}

	/**
	 * Logs older than the retention are deleted, a younger log and other files stay, and both
	 * streams are written to a new log file inside the folder.
	 */
	@Test
	void redirectsIntoFolderAndRemovesOldLogs() throws IOException
	{
		Path logDir = Files.createDirectory(dir.resolve("logs"));
		// The log name is built by TimeUtil and dated one hour ago. With the retention of 1 passed
		// below it must survive, while the log dated 2000 is deleted.
		String recentLog = TimeUtil.getDateFileString(new Date(System.currentTimeMillis() - 3600_000L)) + "_log.txt";
		Files.createFile(logDir.resolve("2000-01-01_00-00-00_log.txt"));
		Files.createFile(logDir.resolve(recentLog));
		Files.createFile(logDir.resolve("notes.txt"));

		assertTrue(ConsoleLogging.sRedirectSystemOut(logDir.toFile(), 1, false, false));
		System.out.println("to out");
		System.err.println("to err");
		// Flushing puts the printed text into the file before the file is read.
		System.out.flush();

		List<String> names = list(logDir);
		// Three entries remain: the recent log, notes.txt and the log the redirect just created.
		assertEquals(3, names.size(), names.toString());
		assertFalse(names.contains("2000-01-01_00-00-00_log.txt"));
		assertTrue(names.contains(recentLog));
		assertTrue(names.contains("notes.txt"));
		// The new log is the only name ending in _log.txt that is not the recent log created
		// above.
		String newLog = names.stream().filter(n -> n.endsWith("_log.txt") && !n.equals(recentLog)).findFirst().get();
		String content = Files.readString(logDir.resolve(newLog));
		assertTrue(content.contains("to out") && content.contains("to err"), content);
	}

	/**
	 * A folder path taken by a plain file cannot hold logs: nothing is redirected.
	 */
	@Test
	void fileInPlaceOfFolderIsRefused() throws IOException
	{
		Path file = Files.createFile(dir.resolve("logs"));

		assertFalse(ConsoleLogging.sRedirectSystemOut(file.toFile(), 1, false, false));
		assertSame(this.stdOut, System.out);
		assertSame(this.stdErr, System.err);
	}

	private static List<String> list(Path folder) throws IOException
	{
		try (Stream<Path> files = Files.list(folder)) {
			return files.map(p -> p.getFileName().toString()).collect(Collectors.toList());
		}
	}

}
