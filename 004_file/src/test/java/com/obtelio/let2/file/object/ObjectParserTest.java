package com.obtelio.let2.file.object;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Object files of writeUTF records, written in one step or appended, and read back.
 */
class ObjectParserTest
{
	@TempDir
	Path dir;

	private ObjectParser parser;

	@AfterEach
	void dispose()
	{
		this.parser.dispose();
	}

	/**
	 * Lines longer than one record are split on writing and joined on reading, both before an
	 * ordinary line and as the last line of the file.
	 */
	@Test
	void longLinesReadBackWhole()
	{
		String longLine = "0123456789".repeat(7000);
		List<String> lines = List.of("first", longLine, "", longLine.substring(1));
		this.parser = new ObjectParser(dir.resolve("long.obj").toString());

		assertEquals(lines, write(lines, false));
	}

	/**
	 * Appending calls share one stream and add to the file; a call without append starts it over.
	 */
	@Test
	void appendAddsAndOverwriteStartsOver()
	{
		this.parser = new ObjectParser(dir.resolve("append.obj").toString());

		write(List.of("a", "b"), true);
		assertEquals(List.of("a", "b", "c"), write(List.of("c"), true));
		assertEquals(List.of("d"), write(List.of("d"), false));
	}

	/**
	 * Writes the lines and returns the whole file as read back.
	 */
	private List<String> write(List<String> lines, boolean isAppend)
	{
		try {
			this.parser.writeFile(new ArrayList<>(lines), isAppend);
			return this.parser.readFile();
		}
		catch (ObjectException e) {
			throw new AssertionError(e);
		}
	}

}
