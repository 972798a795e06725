package com.obtelio.let2.file.raw;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Text files written, appended and read back, as lines and as separated records. Both writes keep
 * the default byte order mark, which the reads must drop.
 */
class RawParserTest
{
	@TempDir
	Path dir;

	/**
	 * Lines are kept verbatim (separators, empty lines, UTF-8 text); the write adds the extension
	 * and the append goes to that same file.
	 */
	@Test
	void linesWriteAppendAndReadBack() throws RawException
	{
		RawParser raw = new RawParser(dir.resolve("lines").toString());
		raw.setWriteUTF8(true);
		raw.writeFileRaw(List.of("{", "\t\"k\": \"\u00e4\u20ac;x\"", "", "}"), ".json");
		raw.appendFileRaw(List.of("tail"));

		List<String> lines = new RawParser(dir.resolve("lines.json").toString()).readFileRaw();

		assertEquals(List.of("{", "\t\"k\": \"\u00e4\u20ac;x\"", "", "}", "tail"), lines);

		// the extension inside a folder name stays
		new RawParser(dir.resolve("old.json").resolve("lines").toString()).writeFileRaw(List.of("x"), ".json");
		assertEquals(List.of("x"), new RawParser(dir.resolve("old.json").resolve("lines.json").toString()).readFileRaw());
	}

	/**
	 * Records are joined and split by the chosen separator; a single-value record keeps its
	 * value.
	 */
	@Test
	void recordsWriteAppendAndReadBack() throws RawException
	{
		RawParser raw = new RawParser(dir.resolve("records").toString());
		raw.setSeparator("|");
		raw.writeFile(List.of(new String[] { "a", "b", "c" }, new String[] { "x" }), ".txt");
		raw.appendFile(List.<String[]>of(new String[] { "d", "e;f" }, new String[] { "g", "", "h" }));

		RawParser reader = new RawParser(dir.resolve("records.txt").toString());
		reader.setSeparator("|");
		List<String[]> rows = reader.readFile();

		assertEquals(4, rows.size());
		assertArrayEquals(new String[] { "a", "b", "c" }, rows.get(0));
		assertArrayEquals(new String[] { "x" }, rows.get(1));
		assertArrayEquals(new String[] { "d", "e;f" }, rows.get(2));
		assertArrayEquals(new String[] { "g", "", "h" }, rows.get(3), "an empty value keeps its column");
	}

}
