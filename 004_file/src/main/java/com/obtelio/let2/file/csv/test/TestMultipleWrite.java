/*
 * Writes a 250-column header plus five batches of 50 rows to one CSV file, calling appendCsvFile
 * once per batch so the file grows through repeated appends.
 */
package com.obtelio.let2.file.csv.test;

import com.obtelio.let2.file.csv.CSVException;
import com.obtelio.let2.file.csv.CSVParser;

import java.util.ArrayList;
import java.util.List;

public class TestMultipleWrite {
	
	public static void main(String[] args) {
		try {
			System.out.println("Start Test");
			
			CSVParser csv = new CSVParser( "C:\\Data\\Muster\\Projekt-Software\\00-TestData\\test.csv");			
			
			List<String[]> export = new ArrayList<String[]>();
			String[] header = new String[250];
			for( int i=0; i<header.length; i++) {
				header[i] = Integer.toString(i);
			}
			export.add( header);
			
			// Each row repeats one value in all columns: batch cnt=2, row i=3 gives "103"
			// everywhere.
			for( int cnt=0; cnt < 5; cnt++) {
				for( int i=0; i < 50; i++) {
					String[] line = new String[250];
					for( int j=0; j<line.length;j++) {
						line[j] = Integer.toString(i+(50*cnt));					
					}
					export.add( line);
				}
				
				try {
					csv.appendCsvFile( export);
				} catch (CSVException e) {
					e.printStackTrace();
				}
				
				// Clearing after each append means only the first batch carries the header.
				export.clear();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("Finish Test");
	}

}
