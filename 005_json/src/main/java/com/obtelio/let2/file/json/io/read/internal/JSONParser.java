package com.obtelio.let2.file.json.io.read.internal;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.StreamReadFeature;
import com.obtelio.let2.file.json.JSONArray;
import com.obtelio.let2.file.json.JSONObject;

import java.io.IOException;
import java.io.Reader;

/**
 * Builds the JSON model from text; the tokenizing is done by the Jackson streaming parser.
 * <p>
 * Objects become {@link JSONObject} with the keys in text order (duplicates are all kept), arrays
 * {@link JSONArray}, strings String, integers Long, numbers with fraction or exponent Double,
 * true/false Boolean and null null.
 */
public class JSONParser
{
	/**
	 * Shared and thread-safe. The caller owns the reader, so the parser must not close it.
	 */
	private static final JsonFactory FACTORY = JsonFactory.builder()
			.disable(StreamReadFeature.AUTO_CLOSE_SOURCE)
			.build();

	/**
	 * Parses exactly one JSON value; anything but whitespace after it is an error. The reader is
	 * left open.
	 * @param reader source of the JSON text
	 * @return the value, see the class comment for the types; null for a JSON null
	 * @throws IOException the reader failed
	 * @throws ParseException the text is empty or not well-formed JSON, or an integer does not fit
	 *             in a long
	 */
	public Object parse(Reader reader) throws IOException, ParseException
	{
		try (JsonParser parser = FACTORY.createParser(reader)) {
			JsonToken token = parser.nextToken();
			if (token == null) {
				throw new ParseException("No JSON value found", null);
			}
			Object value = readValue(parser, token);
			if (parser.nextToken() != null) {
				throw new ParseException("Unexpected content after the JSON value" + position(parser.currentTokenLocation()), null);
			}
			return value;
		}
		catch (JsonProcessingException e) {
			throw new ParseException(e.getOriginalMessage() + position(e.getLocation()), e);
		}
	}

	/**
	 * Reads the value starting at token, including all of its content for an object or array.
	 */
	private static Object readValue(JsonParser parser, JsonToken token) throws IOException, ParseException
	{
		if (token == null) {
			throw new ParseException("Unexpected end of the JSON text", null);
		}
		switch (token) {
		case START_OBJECT:
			JSONObject jsonObject = new JSONObject();
			while ((token = parser.nextToken()) == JsonToken.FIELD_NAME) {
				String name = parser.currentName();
				jsonObject.add(name, readValue(parser, parser.nextToken()));
			}
			if (token != JsonToken.END_OBJECT) {
				throw new ParseException("Unexpected end of the JSON object", null);
			}
			return jsonObject;
		case START_ARRAY:
			JSONArray jsonArray = new JSONArray();
			while ((token = parser.nextToken()) != JsonToken.END_ARRAY) {
				jsonArray.add(readValue(parser, token));
			}
			return jsonArray;
		case VALUE_STRING:
			return parser.getText();
		case VALUE_NUMBER_INT:
			return Long.valueOf(parser.getLongValue());
		case VALUE_NUMBER_FLOAT:
			return Double.valueOf(parser.getDoubleValue());
		case VALUE_TRUE:
			return Boolean.TRUE;
		case VALUE_FALSE:
			return Boolean.FALSE;
		case VALUE_NULL:
			return null;
		default:
			throw new ParseException("Unexpected token " + token + position(parser.currentTokenLocation()), null);
		}
	}

	/**
	 * @return " (line x, column y)" or an empty string if the location is unknown
	 */
	private static String position(JsonLocation location)
	{
		if (location == null) {
			return "";
		}
		return " (line " + location.getLineNr() + ", column " + location.getColumnNr() + ")";
	}

}
