/*
 * Serializes a JSONObject tree into a list of text lines and can write them as a UTF-8 file
 * without preamble through RawParser. The private writeJSONObject and writeJSONArray recurse into
 * each other for nested values. Each one emits its opening line and one line per scalar member
 * ending in a comma, strips the comma from its last line, then appends a closing line that itself
 * ends in a comma. The public list overload removes that final comma, so the outermost brace ends
 * clean.
 */
package com.obtelio.let2.file.json.io.write;

import com.obtelio.let2.file.json.JSONArray;
import com.obtelio.let2.file.json.JSONObject;
import com.obtelio.let2.file.json.JSONValue;
import com.obtelio.let2.file.json.util.JSONUtil;
import com.obtelio.let2.file.raw.RawParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JSONWriter extends JSONUtil
{
	/**
	 * Returns false instead of throwing when serializing or writing fails; the exception is only
	 * printed.
	 */
	public static boolean writeJSONObject(JSONObject jsonObject, String filePath) throws IOException
	{		
		List<String> jsonData = new ArrayList<>(); 
		
		try {
			writeJSONObject(jsonObject, jsonData); // Serialize data into lines
			
			RawParser jsonFile = new RawParser(filePath);
			jsonFile.setWriteUTF8_Preamble(false);
			jsonFile.setWriteUTF8(true);
			jsonFile.writeFileRaw(jsonData, ".json");
			
			return true;
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static void writeJSONObject(JSONObject jsonObject, List<String> jsonData)
	{
		writeJSONObject(jsonObject, jsonData, null, 0);

		// Manual ugly hack to remove last ","
		if (jsonData.size() > 0) {
			String sOut = jsonData.get(jsonData.size() - 1);

			if (sOut.lastIndexOf(",") == sOut.length() - 1) {
				sOut = sOut.substring(0, sOut.length() - 1);
			}
			jsonData.set(jsonData.size() - 1, sOut);
		}
	}

	/**
	 * When sPreOut is non-null, it is the caller's partly built "key: " line, so the opening brace
	 * is appended to it instead of starting a new indented line; level sets the indentation of the
	 * braces, and members use level + 1.
	 */
	private static void writeJSONObject(JSONObject jsonObject, List<String> jsonData, String sPreOut, int level) {
		if (jsonObject == null) {
			return;
		}
		List<JSONValue> array = jsonObject.getList();

		
		if (sPreOut != null) {
			jsonData.add(sPreOut + "{");
		} else {
			jsonData.add(indent(level) + "{");
		}
		level++;

		String sOut = null;
		for (int idx = 0; idx < array.size(); idx++) {
			JSONValue entry = array.get(idx);
			
			sOut = indent(level);
			sOut += addQuotes(escape(String.valueOf(entry.getToken())));
			sOut += ": ";
			Object value = entry.getValue();
			
			if (value == null) {
				sOut += addQuotes("null");
				sOut += ",";
			} 
			else if (value instanceof String) {
				sOut += addQuotes(escape((String) value));
				sOut += ",";
			} 
			else if (value instanceof Double) {
				if( ((Double) value).isInfinite() || ((Double) value).isNaN()) {
					sOut += addQuotes("null");
				} else {
					sOut += value.toString();
				}
				sOut += ",";
			} 
			else if (value instanceof Float) {
				if( ((Float)value).isInfinite() || ((Float)value).isNaN()) {
					sOut += addQuotes("null");
				} else {
					sOut += value.toString();
				}
				sOut += ",";
			} 
			else if (value instanceof Number) {
				sOut += value.toString();
				sOut += ",";
			} 
			else if (value instanceof Boolean) {
				sOut += value.toString();
				sOut += ",";
			} 
			else if (value instanceof JSONObject) {
				// The nested writer adds the opening line itself, using sOut as its prefix, and
				// also its own closing line, so sOut is cleared to keep this loop from adding a
				// second line.
				writeJSONObject( ((JSONObject) value), jsonData, sOut, level);
				sOut = null;
			} 
			else if (value instanceof JSONArray) {
				writeJSONArray( ((JSONArray) value), jsonData, sOut, level);
				sOut = null;
			} 
			else {
				sOut += addQuotes( value.toString());
				sOut += ",";
			}
			if (sOut != null) {
				jsonData.add(sOut);
			}
		}
		
		// Manual ugly hack to remove last ","
		sOut = jsonData.get(jsonData.size() - 1);
		if (sOut.lastIndexOf(",") == sOut.length() - 1) {
			sOut = sOut.substring(0, sOut.length() - 1);
		}
		jsonData.set(jsonData.size() - 1, sOut);
		
		level--;
		// The trailing comma separates this object from a following sibling; the parent's strip
		// step or the public overload removes it when this object comes last.
		jsonData.add(indent(level) + "}" + ",");
	}

	/**
	 * Uses the same line scheme as the object writer, but elements have no key and are enclosed in
	 * square brackets.
	 */
	private static void writeJSONArray(JSONArray jsonArray, List<String> jsonData, String sPreOut, int level)
	{
		if (jsonArray == null) {
			return;
		}
		List<Object> array = jsonArray.getArray();

		if (sPreOut != null) {
			jsonData.add(sPreOut + "[");
			sPreOut = null;
		} else {
			jsonData.add(indent(level) + "[");
		}
		level++;
		
		String sOut = null;
		for (int idx = 0; idx < array.size(); idx++) {
			Object value = array.get(idx);
			
			sOut = indent(level);
			
			if (value == null) 
			{
				sOut += addQuotes("null");
				sOut += ",";
			} 
			else if (value instanceof String) 
			{
				sOut += addQuotes(escape((String) value));
				sOut += ",";
			} 
			else if (value instanceof Double) 
			{
				if( ((Double) value).isInfinite() || ((Double) value).isNaN()) {
					sOut += addQuotes("null");
				} else {
					sOut += value.toString();
				}
				sOut += ",";
			} 
			else if (value instanceof Float) 
			{
				if( ((Float)value).isInfinite() || ((Float)value).isNaN()) {
					sOut += addQuotes("null");
				} else {
					sOut += value.toString();
				}
				sOut += ",";
			} 
			else if (value instanceof Number) 
			{
				sOut += value.toString();
				sOut += ",";
			} 
			else if (value instanceof Boolean) 
			{
				sOut += value.toString();
				sOut += ",";
			} 
			else if (value instanceof JSONObject) 
			{
				writeJSONObject( ((JSONObject) value), jsonData, sOut, level);
				sOut = null;
			} 
			else if (value instanceof JSONArray) 
			{
				writeJSONArray( ((JSONArray) value), jsonData, sOut, level);
				sOut = null;
			} 
			else 
			{
				sOut += addQuotes(value.toString());
				sOut += ",";
			}
			if (sOut != null) {
				jsonData.add(sOut);
			}
		}
		
		// Manual ugly hack to remove last ","
		sOut = jsonData.get(jsonData.size() - 1);
		if (sOut.lastIndexOf(",") == sOut.length() - 1) {
			sOut = sOut.substring(0, sOut.length() - 1);
		}
		jsonData.set(jsonData.size() - 1, sOut);
		
		level--;
		jsonData.add(indent(level) + "]" + ",");
	}
	
}
