/*
 * Ordered list of token/value pairs representing a JSON object: add appends pairs, get looks them
 * up by token, and the typed getters convert the boxed number found to the requested primitive.
 * Insertion order is kept, and JSONWriter emits pairs in that order.
 */
package com.obtelio.let2.file.json;

import java.util.ArrayList;
import java.util.List;

public class JSONObject {

	private List<JSONValue> valueList = new ArrayList<JSONValue>();


	public JSONObject() {
	}

	public void add(String token, Object value) {
		add(new JSONValue(token, value));
	}

	public void add(JSONValue jsonValue) {
		this.valueList.add(jsonValue);
	}

	public List<JSONValue> getList() {
		return this.valueList;
	}
	


	public String getAsString(String token) throws Exception {
		return (String) get(token);
	}

	/**
	 * A Long is narrowed to int, so 4294967297L returns 1; any other value that is not an Integer
	 * fails the cast.
	 */
	public int getAsInteger(String token) throws Exception {
		Object obj = get(token);
		if (obj instanceof Long) {
			long l = (long) obj; // narrowing conversion, may lose precision
			return (int) l;
		} else {
			return (int) obj;
		}
	}

	public long getAsLong(String token) throws Exception {
		Object obj = get(token);
		if (obj instanceof Integer) {
			int i = (int) obj;
			return (long) i;
		} else {
			return (long) obj;
		}
	}

	public float getAsFloat(String token) throws Exception {
		Object obj = get(token);
		if (obj instanceof Double) {
			double d = (double) obj;
			return (float) d; // narrowing conversion, may lose precision
		} else if (obj instanceof Integer || obj instanceof Long) {
			return ((Number) obj).floatValue();
		} else {
			return (float) obj;
		}
	}

	public double getAsDouble(String token) throws Exception {
		Object obj = get(token);
		if (obj instanceof Float) {
			float f = (float) obj;
			return (double) f;
		} else if (obj instanceof Integer || obj instanceof Long) {
			return ((Number) obj).doubleValue();
		} else {
			return (double) obj;
		}
	}

	/**
	 * Linear scan that returns the value of the first pair whose token matches, so with duplicate
	 * tokens the earliest wins; returns null when the token is absent, the same as for a stored
	 * null.
	 */
	public Object get(String token) {
		for (JSONValue value : valueList) {
			if (value.getToken().equals(token)) {
				return value.getValue();
			}
		}
		return null;
	}
	
}
