/*
 * Builds a small document by hand: two objects, each nested under an employee key, are collected
 * in a JSONArray stored under employeeData. The document is then serialized to lines with
 * JSONWriter, and the lines are written through RawParser with the UTF-8 preamble off. The
 * top-level structure mirrors what JSONReadExample expects to read.
 */
package com.obtelio.let2.file.json.test;

import com.obtelio.let2.file.json.JSONArray;
import com.obtelio.let2.file.json.JSONObject;
import com.obtelio.let2.file.json.io.write.JSONWriter;
import com.obtelio.let2.file.raw.RawParser;

import java.util.ArrayList;
import java.util.List;

public class JSONWriteExample
{
    public static void main(String[] args)
    {
    	
		List<String> jsonAll = new ArrayList<>();
		// Fills jsonAll with the five strings Idx 0 through Idx 4 by calling test, which always
		// returns true.
		for (int i = 0; i < 5; i++)
		{
			test(jsonAll, i);
		}
    	
    	JSONObject obj = new JSONObject();
		obj.add("firstName", "Mara");
		obj.add("lastName", "Holm");
		obj.add("website", "mara-holm.example");

		JSONObject employeeObject = new JSONObject();
		employeeObject.add("employee", obj);
		
		JSONObject obj1 = new JSONObject();
		obj1.add("firstName", "Tomas");
		obj1.add("lastName", "Wendt");
		obj1.add("website", "example.com");

		JSONObject employeeObject2 = new JSONObject();
		employeeObject2.add("employee", obj1);
		

		JSONArray employeeList = new JSONArray();
		employeeList.add(employeeObject);
		employeeList.add(employeeObject2);

		JSONObject employeeData = new JSONObject();
		employeeData.add("employeeData", employeeList);
		
		List<String> jsonData = new ArrayList<String>(); 
		String filePath = "C:\\Data\\Biel\\Projekt-Software\\00-TestData\\jsonWrite.json";
        
		try {
			// Failures from serializing or writing are caught here and only printed.
			JSONWriter.writeJSONObject(employeeData, jsonData); // Serialize data into lines
			
			RawParser jsonFile = new RawParser(filePath);
			jsonFile.setWriteUTF8_Preamble(false);
			jsonFile.writeFileRaw(jsonData, ".json");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private static boolean test(List<String> jsonAll, int index)
    {
    	jsonAll.add("Idx " + index);
    	return true;
    }
}
