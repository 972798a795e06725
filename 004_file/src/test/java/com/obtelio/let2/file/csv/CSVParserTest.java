package com.obtelio.let2.file.csv;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ';'-separated records written, appended and read back.
 */
class CSVParserTest
{
	@TempDir
	Path dir;

	/**
	 * The write adds ".csv" and a byte order mark that the read drops; an append continues on a
	 * new line after the unterminated last record, and an empty value keeps its column.
	 */
	@Test
	void writeAppendAndReadBack() throws CSVException
	{
		CSVParser csv = new CSVParser(dir.resolve("data").toString());
		csv.writeCsvFile(List.of(new String[] { "id", "name" }, new String[] { "1", "x\u00e4" }));
		csv.appendCsvFile(List.<String[]>of(new String[] { "2", "y", "z" }, new String[] { "solo" },
				new String[] { "3", "", "z" }));

		CSVParser reader = new CSVParser(dir.resolve("data.csv").toString());
		List<String[]> rows = reader.readFile();

		assertEquals(5, rows.size());
		assertArrayEquals(new String[] { "id", "name" }, rows.get(0));
		assertArrayEquals(new String[] { "1", "x\u00e4" }, rows.get(1));
		assertArrayEquals(new String[] { "2", "y", "z" }, rows.get(2));
		assertArrayEquals(new String[] { "solo" }, rows.get(3));
		assertArrayEquals(new String[] { "3", "", "z" }, rows.get(4), "an empty value keeps its column");
	}

}
