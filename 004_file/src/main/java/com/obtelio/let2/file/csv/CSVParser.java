package com.obtelio.let2.file.csv;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes ';'-separated records without quoting, so a value that contains ';' is split
 * into several fields when read back.
 */
public class CSVParser {
	
	/************************************************************************
	*                                                                      *
	*  Member																*
	*                                                                      *
	************************************************************************
	*/
	private String filePath =              			null;

	private static final String UTF8_BOM_WR =           "\uFEFF"; // for writing!
	/**
	 * Any first line that starts with this character loses that character on reading, whether or
	 * not it came from a BOM.
	 */
	private static final String UTF8_BOM_R =            "?";      // for reading!
 	private boolean isWriteUTF8_Preamble =              true;     // write UTF preamble
	/************************************************************************
	*                                                                      *
	*  Konstruktor und innere Klassen                                      *
	*                                                                      *
	************************************************************************
	*/	public CSVParser(String filePath) {
		this.filePath = filePath;
	}

	public boolean isWriteUTF8_Preamble() {
		return isWriteUTF8_Preamble;
	}

	public void setWriteUTF8_Preamble(boolean isWriteUTF8_Preamble) {
		this.isWriteUTF8_Preamble = isWriteUTF8_Preamble;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	/************************************************************************
	*                                                                      *
	*  Funktion(en)                                                        *
	*                                                                      *
	************************************************************************	*/
	/**
	 * Read the CSV file
	 * @return List with records; Array with data; delimiter ';'
	 * @throws CSVException 
	 */
	public List<String[]> readFile() throws CSVException {
		List<String[]> readList = new ArrayList<>();				
		
		if( filePath != null) {		
			try (FileReader file =       new FileReader(filePath);
				BufferedReader reader = new BufferedReader(file)) {
				
				// An empty file reports not ready, so it is let through and yields an empty list.
				if( reader.ready() || new File(filePath).length() == 0) {
					String curLine = reader.readLine();
					
					// A BOM written on save shows up as a leading character of the header line
					// when reading; strip this first character.
					if (curLine != null && (curLine.startsWith(UTF8_BOM_R) || curLine.startsWith(UTF8_BOM_WR))) {
						curLine = curLine.substring(1);
					}

					while( curLine != null) {					
						readList.add( readLine(curLine));			
						curLine = reader.readLine();
					}
					reader.close();
				}
				else {
					reader.close();
					throw new CSVException("Stream is not ready!");
				}
			} catch (FileNotFoundException e) {
				throw new CSVException(e.getMessage());
			} catch (IOException e) {
				throw new CSVException(e.getMessage());
			}
		}
		else {
			throw new CSVException("File name not available!");
		}
		
		return readList;
	}
	
	/**
	 * Handling of reading the file line by line
	 * @param curLine String from the base file
	 * @return Array of data
	 */
	private String[] readLine( String curLine) {
		// An empty value keeps its column: "a;;b;" gives {"a","","b"}. Trailing empty values and
		// empty lines are dropped, so a one-value record "a;" gives {"a"}.
		return curLine.isEmpty() ? new String[0] : curLine.split(";");
	}
	
	/**
	 * Write data to CSV file overwrite existing file
	 * @param fileInput List with arrays
	 * @throws CSVException
	 */
	public void writeCsvFile(List<String[]> fileInput) throws CSVException {
		String[] args =     null;
		String curLine =    null;
		
		if( filePath != null) {
			
			// Set the file name always with .csv
			// ".csv" is appended unless the path already ends with it; the field itself changes,
			// so later calls use the adjusted path.
			if( !filePath.endsWith( ".csv"))
				filePath += ".csv";
			
			boolean isFilePathOK = false;
			File f = null;
			
			try {
				f = new File( filePath);
				
				// An existing directory, or a relative path to a missing file, leaves the flag
				// false and ends in the exception below; only absolute paths get missing folders
				// and the file created.
				if( f.exists()) {
					if( f.isFile()) {
						isFilePathOK = true;
					}
					else { // exists, but is no file
						isFilePathOK = false;						
					}
				}
				else {
					if( f.isAbsolute()) {
						if( !f.getParentFile().exists()) {
							isFilePathOK = f.getParentFile().mkdirs();
						}
						else {
							isFilePathOK = f.getParentFile().isDirectory();
						}		
						
						if( isFilePathOK) {
							isFilePathOK = f.createNewFile();
						}
					} 
					else {
						isFilePathOK = false;
					}
				}
			}
			catch (Exception e) {
				// Exceptions from the checks are only printed; the outcome is decided by the flag
				// as last set.
				e.printStackTrace();
			}
			
			
			if( !isFilePathOK) {
				throw new CSVException("File cannot be found and cannot be created!");
			}
			
			try (FileWriter file =         new FileWriter( filePath);
				BufferedWriter writer =   new BufferedWriter( file)) {
				
				// The BOM is written only on a full rewrite; appendCsvFile never writes one.
				if (isWriteUTF8_Preamble) {
					writer.write(UTF8_BOM_WR);
				}
				
				for( int i=0; i < fileInput.size(); i++) {
					args = fileInput.get(i);
					curLine = "";
					if( args.length > 0) {
						// A record with one value gets a trailing ';': {"a"} gives "a;", while
						// {"a","b","c"} gives "a;b;c".
						curLine = args[0] + ";";
					}
					
					for( int j=1; j < args.length; j++) {
						if( j == args.length-1) {
							curLine = curLine + args[j];							
						}
						else {
							curLine = curLine + args[j] + ";";							
						}
					}
					writer.write( curLine);
					// No line break follows the last record.
					if( i != fileInput.size()-1) {
						writer.newLine();
					}
				}
				writer.close();
			} catch (FileNotFoundException e) {
				throw new CSVException(e.getMessage());
			} catch (IOException e) {
				throw new CSVException(e.getMessage());
			}
		}
		else {
			throw new CSVException("File name not available!");
		}
	}

	/**
	 * Append data to existing CSV file
	 * @param fileInput List with arrays
	 * @throws CSVException
	 */
	public void appendCsvFile(List<String[]> fileInput) throws CSVException {
		String[] args =     null;
		String curLine =    null;
		
		if( filePath != null) {
			// Set the file name always with .csv
			if( !filePath.endsWith( ".csv"))
				filePath += ".csv";
			// Opens in append mode without the path checks of writeCsvFile; FileWriter creates
			// a missing file in an existing folder.
			try (FileWriter file =         new FileWriter( filePath, true);
				BufferedWriter writer =   new BufferedWriter( file)) {
				
				// Written before the first record, so appended rows start on a new line after
				// existing content; on an empty file the first line stays blank.
				writer.newLine();
				for( int i=0; i < fileInput.size(); i++) {
					args = fileInput.get(i);
					curLine = "";
					if( args.length > 0) {
						curLine = args[0] + ";";
					}
					
					for( int j=1; j < args.length; j++) {
						if( j == args.length-1) {
							curLine = curLine + args[j];							
						}
						else {
							curLine = curLine + args[j] + ";";							
						}
					}
					writer.write( curLine);
					
					if( i != fileInput.size()-1) {
						writer.newLine();
					}
				}
				writer.close();
			} catch (FileNotFoundException e) {
				throw new CSVException(e.getMessage());
			} catch (IOException e) {
				throw new CSVException(e.getMessage());
			}
		}
		else {
			throw new CSVException("File name not available!");
		}
	}

}
