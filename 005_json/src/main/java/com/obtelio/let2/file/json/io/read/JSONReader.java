package com.obtelio.let2.file.json.io.read;

import com.obtelio.let2.file.json.JSONObject;
import com.obtelio.let2.file.json.io.read.internal.JSONParser;
import com.obtelio.let2.file.json.io.read.internal.ParseException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads JSON files as written by {@link com.obtelio.let2.file.json.io.write.JSONWriter}.
 */
public class JSONReader
{
	/**
	 * Byte order mark as decoded from UTF-8; some editors put it at the start of the file.
	 */
	private static final int UTF8_BOM = '\uFEFF';

	/**
	 * Reads a UTF-8 file whose top-level value is an object. A leading byte order mark is skipped.
	 * @param path path of the file
	 * @return the object with its keys in file order
	 * @throws IOException the file cannot be read
	 * @throws ParseException the file is not well-formed JSON or its top level is not an object
	 */
	public static JSONObject readJSONObject(String path) throws IOException, ParseException
	{
		try (Reader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
			reader.mark(1);
			if (reader.read() != UTF8_BOM) {
				reader.reset();
			}
			Object value = new JSONParser().parse(reader);
			if (!(value instanceof JSONObject)) {
				throw new ParseException("Top level of '" + path + "' is not a JSON object", null);
			}
			return (JSONObject) value;
		}
	}

}
