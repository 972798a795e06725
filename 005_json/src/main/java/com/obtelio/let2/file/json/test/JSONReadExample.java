/*
 * Reads a JSON file with JSONParser and prints, for each entry of the employeeData array, the
 * firstName, lastName and website strings of its nested employee object. File, IO and parse errors
 * are caught and printed. The structure must match exactly, since a missing key makes get return
 * null and a different type fails the casts.
 */
package com.obtelio.let2.file.json.test;

import com.obtelio.let2.file.json.JSONArray;
import com.obtelio.let2.file.json.JSONObject;
import com.obtelio.let2.file.json.io.read.internal.JSONParser;
import com.obtelio.let2.file.json.io.read.internal.ParseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class JSONReadExample
{	
    public static void main(String[] args)
    {
		File path=new File("C:\\Data\\Biel\\Projekt-Software\\00-TestData\\jsonRead.json");	 
    
        JSONParser jsonParser = new JSONParser();
         
        try (FileReader reader= new FileReader(path))
        {
            //Read JSON file
            Object obj = jsonParser.parse(reader);
 
            JSONObject employeeList = (JSONObject) obj;

            //Iterate over employee array
            JSONArray employee = (JSONArray) employeeList.get("employeeData");
            System.out.println(employee);
            
            // Each array element must be a JSONObject holding an employee member;
            // parseEmployeeObject does the printing for each entry.
            for (int idx = 0; idx < employee.getArray().size(); idx++)
            {
       		 	parseEmployeeObject((JSONObject) employee.getArray().get(idx));		
            }
 
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } 

    }
    
    private static void parseEmployeeObject(JSONObject employee) 
    { 
        // Fields are printed in the order first name, last name, website; an absent field prints
        // null.
        JSONObject employeeObject = (JSONObject) employee.get("employee");
        
        String firstName = (String) employeeObject.get("firstName");
        System.out.println(firstName);
         
        String lastName = (String) employeeObject.get("lastName");
        System.out.println(lastName);
         
        String website = (String) employeeObject.get("website");
        System.out.println(website);
    }
}
