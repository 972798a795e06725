/*
 * Ordered list of JSON array elements of any type, kept in insertion order; JSONWriter reads it
 * through getArray when serializing.
 */
package com.obtelio.let2.file.json;

import java.util.ArrayList;
import java.util.List;

public class JSONArray
{
	
	private List<Object> objectArray = new ArrayList<Object>();
	
	public void add(Object jsonObject)
	{
		this.objectArray.add(jsonObject);
	}
	
	/**
	 * @return List with Objects.
	 */
	public List<Object> getArray()
	{
		return this.objectArray;
	}

}
