package com.obtelio.let2.file.json.io.read;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtelio.let2.file.json.JSONArray;
import com.obtelio.let2.file.json.JSONObject;
import com.obtelio.let2.file.json.JSONValue;
import com.obtelio.let2.file.json.io.read.internal.ParseException;
import com.obtelio.let2.file.json.io.write.JSONWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * JSON files written by JSONWriter and read back by JSONReader, which parses through JSONParser.
 */
class JSONReaderTest
{
	@TempDir
	Path dir;

	/**
	 * Nesting, every value type the writer emits, escapes and non-alphabetical key order survive
	 * a write and read.
	 */
	@Test
	void writtenModelReadsBackEqual() throws Exception
	{
		JSONObject inner = new JSONObject();
		inner.add("zeta", Long.valueOf(Long.MAX_VALUE));
		inner.add("alpha", Double.valueOf(-2.5E-8));
		inner.add("empty", new JSONObject());

		JSONArray list = new JSONArray();
		list.add("item");
		list.add(Long.valueOf(-7));
		list.add(Double.valueOf(0.5));
		list.add(Boolean.FALSE);
		list.add(inner);
		JSONArray nested = new JSONArray();
		nested.add(new JSONArray());
		list.add(nested);

		JSONObject model = new JSONObject();
		model.add("text", "quote \" backslash \\ slash / newline \n tab \t cr \r ctrl \u0001 umlaut \u00e4 euro \u20ac emoji \ud83d\ude00");
		model.add("key \"with\" \\escapes\n", "v");
		model.add("count", Long.valueOf(42));
		model.add("ratio", Double.valueOf(1.5));
		model.add("active", Boolean.TRUE);
		model.add("list", list);
		model.add("inner", inner);
		model.add("b", "last but one");
		model.add("a", "last");

		String path = dir.resolve("model").toString();
		assertTrue(JSONWriter.writeJSONObject(model, path));

		assertEquals(plain(model), plain(JSONReader.readJSONObject(path + ".json")));
	}

	/**
	 * Literals the writer never emits map to the documented types: null, exponent numbers,
	 * unicode escapes; a leading byte order mark is skipped.
	 */
	@Test
	void handWrittenFileMapsToModelTypes() throws Exception
	{
		Path file = dir.resolve("hand.json");
		Files.write(file, ("\uFEFF{\"n\": null, \"i\": 3, \"e\": 2e3,"
				+ " \"u\": \"\\u00e4\\/\\b\", \"arr\": [null, true]}").getBytes(StandardCharsets.UTF_8));

		JSONObject obj = JSONReader.readJSONObject(file.toString());

		assertEquals(Arrays.asList("n", "i", "e", "u", "arr"), tokens(obj));
		assertNull(obj.get("n"));
		assertEquals(Long.valueOf(3), obj.get("i"));
		assertEquals(3.0, obj.getAsDouble("i"), "a whole number reads as a double");
		assertEquals(3.0f, obj.getAsFloat("i"), "a whole number reads as a float");
		assertEquals(Double.valueOf(2000.0), obj.get("e"));
		assertEquals("\u00e4/\b", obj.get("u"));
		assertEquals(Arrays.asList(null, Boolean.TRUE), ((JSONArray) obj.get("arr")).getArray());
	}

	/**
	 * A cut-off text, an empty file, a second value after the first and a top level that is not
	 * an object are all rejected.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "{\"a\": 1", "", "{\"a\": 1} {}", "[1, 2]" })
	void rejectsMalformedFile(String text) throws IOException
	{
		Path file = dir.resolve("bad.json");
		Files.writeString(file, text, StandardCharsets.UTF_8);

		assertThrows(ParseException.class, () -> JSONReader.readJSONObject(file.toString()));
	}

	/**
	 * Object entries become [token, value] lists in their order, so two models compare equal only
	 * with equal keys in the same order and values of the same type.
	 */
	private static Object plain(Object value)
	{
		if (value instanceof JSONObject) {
			List<Object> entries = new ArrayList<>();
			for (JSONValue entry : ((JSONObject) value).getList()) {
				entries.add(Arrays.asList(entry.getToken(), plain(entry.getValue())));
			}
			return entries;
		}
		if (value instanceof JSONArray) {
			List<Object> elements = new ArrayList<>();
			for (Object element : ((JSONArray) value).getArray()) {
				elements.add(plain(element));
			}
			return Arrays.asList("array", elements);
		}
		return value;
	}

	private static List<String> tokens(JSONObject obj)
	{
		List<String> tokens = new ArrayList<>();
		for (JSONValue entry : obj.getList()) {
			tokens.add(entry.getToken());
		}
		return tokens;
	}

}
