package com.obtelio.let2.file.json;

/**
 * One entry of a {@link JSONObject}: the token (key) and the value stored under it. The value is
 * a String, Number, Boolean, {@link JSONObject}, {@link JSONArray} or null.
 */
public class JSONValue
{
	private final String token;
	private final Object value;

	/**
	 * @param token key of the entry
	 * @param value value of the entry, may be null
	 */
	public JSONValue(String token, Object value)
	{
		this.token = token;
		this.value = value;
	}

	/**
	 * @return key of the entry
	 */
	public String getToken()
	{
		return this.token;
	}

	/**
	 * @return value of the entry, may be null
	 */
	public Object getValue()
	{
		return this.value;
	}

}
