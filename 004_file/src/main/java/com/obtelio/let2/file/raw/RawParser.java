package com.obtelio.let2.file.raw;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 
 * Helper-Klasse um RAW Text-Dateien (UTF-8, ANSI) zu lesen und schreiben
 *
 */
@SuppressWarnings({"resource", "javadoc"})
public class RawParser {
	
	// Must be set before any read or write call; every such method throws RawException when it is
	// null.
	private String 	filePath 		= null;
	
	private final static String UTF8_BOM_WR = "\uFEFF"; 	// BOM on Write
	private final static String UTF8_BOM_R = "?"; 			// BOM on Read
	
	// Defaults to true. writeFile and writeFileRaw write the BOM only when isWriteUTF8 is true.
	private boolean	isWriteUTF8_Preamble	= true;
	private boolean	isWriteUTF8				= false;
	
	// Used for splitting on read and for joining on write. On read, each of its characters counts
	// as a delimiter on its own.
	private String  separator = ";";
	
	
	
	public RawParser() {
		
	}
	
	/**
	 * Constructor
	 * @param filePath Absoluter Datei-Pfad (optional)
	 */
	public RawParser(String filePath) {
		this.filePath = filePath;
	}
	
	
	/**
	 * Gibt den gewählten Trennstring zurück
	 * @return separator
	 */
	public String getSeparator() {
		return separator;
	}

	/**
	 * Setzt den gewählten Trennstring
	 * @param separator separator
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}
	
	/**
	 * Returns the isWriteUTF8_Preamble
	 * @return the isWriteUTF8_Preamble
	 */
	public boolean isWriteUTF8_Preamble() {
		return isWriteUTF8_Preamble;
	}

	/**
	 * Setter for "isWriteUTF8_Preamble"
	 * @param isWriteUTF8_Preamble the isWriteUTF8_Preamble to set
	 */
	public void setWriteUTF8_Preamble(boolean isWriteUTF8_Preamble) {
		this.isWriteUTF8_Preamble = isWriteUTF8_Preamble;
	}


	/**
	 * Returns the isWriteUTF8
	 * @return the isWriteUTF8
	 */
	public boolean isWriteUTF8() {
		return isWriteUTF8;
	}

	/**
	 * Setter for "isWriteUTF8"
	 * @param isWriteUTF8 the isWriteUTF8 to set
	 */
	public void setWriteUTF8(boolean isWriteUTF8) {
		this.isWriteUTF8 = isWriteUTF8;
	}

	/**
	 * Returns the filePath
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Setter for "filePath"
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	// Opens the file as UTF-8 when it starts with a UTF-8 byte order mark, otherwise with the
	// platform default charset. The byte order mark stays in the stream.
	private static Reader openReader(String filePath) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		in.mark(3);
		boolean isUTF8 = in.read() == 0xEF && in.read() == 0xBB && in.read() == 0xBF;
		in.reset();
		return isUTF8 ? new InputStreamReader(in, StandardCharsets.UTF_8) : new InputStreamReader(in);
	}

	// Opens the file for writing as UTF-8 when isWriteUTF8 is set, otherwise with the platform
	// default charset. Without isAppend an existing file is truncated.
	private BufferedWriter openWriter(File f, boolean isAppend) throws IOException {
		return new BufferedWriter(isWriteUTF8 ? new OutputStreamWriter(new FileOutputStream(f, isAppend), StandardCharsets.UTF_8)
				: new FileWriter(f, isAppend));
	}


	/**
	 * Liest die Datei und wandelt sie in eine String-Liste
	 * @return Liste von String-Arrays
	 * @throws RawException
	 */
	public List<String[]> readFile()
			throws RawException {
		
		List<String[]> readList = new ArrayList<String[]>();
		
		if (filePath != null) {
	
			// A file starting with a UTF-8 byte order mark is decoded as UTF-8, any other with
			// the platform default charset.
			try (BufferedReader reader = new BufferedReader(openReader(filePath))) {
				
				// An empty file reports not ready, so it is let through and yields an empty list.
				if (reader.ready() || new File(filePath).length() == 0) {
						
					String curLine = reader.readLine();
					// Only the first line is checked. Its first character is dropped whenever it
					// is "?", whether or not it came from a byte order mark.
					if (curLine != null && (curLine.startsWith(UTF8_BOM_R) || curLine.startsWith(UTF8_BOM_WR))) {
						curLine = curLine.substring(1);
					}
					
					while (curLine != null) {
						// An empty line, or a line made only of separators, yields an empty array.
						readList.add(fromLine(curLine, separator));
						curLine = reader.readLine();
					}
					
					reader.close();
					
				} else {
					reader.close();
					throw new RawException("Stream is not ready!");
				}
				
			} catch (FileNotFoundException e) {
				throw new RawException(e.getMessage());
			} catch (IOException e) {
				throw new RawException(e.getMessage());
			}
		
		} else {
			throw new RawException("File name not available!");
		}
		
		return readList;
		
	}
	
	/**
	 * Liest die Datei zeilenweise in eine String-Liste
	 * @return Liste von Strings
	 * @throws RawException
	 */
	public List<String> readFileRaw()
			throws RawException {
		
		List<String> readList = new ArrayList<String>();
		
		if (filePath != null) {
	
			try (BufferedReader reader = new BufferedReader(openReader(filePath))) {
				
				if (reader.ready() || new File(filePath).length() == 0) {
						
					String curLine = reader.readLine();
					if (curLine != null && (curLine.startsWith(UTF8_BOM_R) || curLine.startsWith(UTF8_BOM_WR))) {
						curLine = curLine.substring(1);
					}
					
					// Lines are kept verbatim, including empty ones, unlike readFile.
					while (curLine != null) {
						readList.add(curLine);
						curLine = reader.readLine();
					}
					
					reader.close();
					
				} else {
					reader.close();
					throw new RawException("Stream is not ready!");
				}
				
			} catch (FileNotFoundException e) {
				throw new RawException(e.getMessage());
			} catch (IOException e) {
				throw new RawException(e.getMessage());
			}
		
		} else {
			throw new RawException("File name not available!");
		}
		
		return readList;
		
	}
	
	
	/**
	 * Wandelt eine String-Zeile über einen Trennstring in ein String-Array um
	 * @param curLine Zeile
	 * @param separator Trennstring
	 * @return String-Array
	 */
	private static String[] fromLine(String curLine, String separator) {
		
		// StringTokenizer also returns the separators, so empty fields are kept. With ";", the
		// line "a;;b;" gives [a, "", b]; trailing empty fields are dropped.
		StringTokenizer st = new StringTokenizer(curLine, separator, true);
		
		List<String> fields = new ArrayList<String>();
		String field = "";
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.length() == 1 && separator.indexOf(token.charAt(0)) >= 0) {
				fields.add(field);
				field = "";
			} else {
				field = token;
			}
		}
		fields.add(field);
		while (!fields.isEmpty() && fields.get(fields.size() - 1).isEmpty())
			fields.remove(fields.size() - 1);
		return fields.toArray(new String[fields.size()]);
		
	}
	
	
	/**
	 * Schreibt eine neue Datei. Bereits existierende Dateien werden überschrieben.
	 * @param fileInput Liste von String-Arrays
	 * @param fileExtension Datei-Endung
	 * @throws RawException
	 */
	public void writeFile(List<String[]> fileInput, String fileExtension) 
			throws RawException {

		String curLine = null;
		
		if (filePath != null) {

			// The extension is appended unless the path already ends with it: "C:\x.csv" and
			// "C:\x" both become "C:\x.csv". The field keeps the
			// result, so later appendFile calls use the extended path.
			if (!filePath.endsWith(fileExtension))
				filePath = filePath + fileExtension;
			
			boolean isFilePathOK = false;
			File f = null;
			try {
				f = new File(filePath);
				// An existing path must be a regular file. A missing file is created, along with
				// its parent directories, only for absolute paths. A missing relative path ends in
				// the "cannot be created" exception.
				if (f.exists()) {
					if (f.isFile())
						isFilePathOK = true;
				} else if (f.isAbsolute()) {
					if (!f.getParentFile().exists()) {
						isFilePathOK = f.getParentFile().mkdirs();
					} else {
						isFilePathOK = f.getParentFile().isDirectory();
					}
					if (isFilePathOK)
						isFilePathOK = f.createNewFile();
				}
			} catch (Exception e) {
				// Errors while checking or creating are only printed. Whether writing goes ahead
				// depends on isFilePathOK as set up to this point.
				e.printStackTrace();
			}
			
			if (isFilePathOK) {
				
				try (BufferedWriter writer = openWriter(f, false)) {
					
					if (isWriteUTF8_Preamble && isWriteUTF8) {
						writer.write(UTF8_BOM_WR);
					}
								
					for (int i = 0; i < fileInput.size(); i++) {
						
						String[] args = fileInput.get(i);
						
						curLine = toLine(args, separator);
						
						writer.write(curLine);
						
						// The last line gets no line break. appendFile relies on this and starts
						// with its own break.
						if (i != fileInput.size() - 1)
							writer.newLine();
						
					}
					
					// Closing flushes the BufferedWriter. Without it, buffered content may never
					// reach the file.
					writer.close();
					
				} catch (FileNotFoundException e) {
					throw new RawException(e.getMessage());
				} catch (IOException e) {
					throw new RawException(e.getMessage());
				}
			
			} else {
				throw new RawException("File cannot be found and cannot be created!");
			}
		
		} else {
			throw new RawException("File name not available!");
		}
		
	}
	
	
	/**
	 * Erweitert bereits bestehende Datei um neue Inhalte
	 * @param fileInput Liste von String-Arrays
	 * @throws RawException
	 */
	public void appendFile(List<String[]> fileInput) 
			throws RawException {

		String curLine = null;
		
		if (filePath != null) {
			
			boolean isFilePathOK = false;
			File f = null;
			try {
				// filePath is used as is. Unlike writeFile, no extension is applied.
				f = new File(filePath);
				if (f.exists()) {
					if (f.isFile())
						isFilePathOK = true;
				} else if (f.isAbsolute()) {
					if (!f.getParentFile().exists()) {
						isFilePathOK = f.getParentFile().mkdirs();
					} else {
						isFilePathOK = f.getParentFile().isDirectory();
					}
					if (isFilePathOK)
						isFilePathOK = f.createNewFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (isFilePathOK) {
				
				try (BufferedWriter writer = openWriter(f, true)) {
					
					// This break separates new lines from the unterminated last line of the
					// existing file. A file that was only just created therefore starts with an
					// empty line, and an empty list still adds one break. No BOM is written on
					// append.
					writer.newLine();
        
					for (int i = 0; i < fileInput.size(); i++) {
						
						String[] args = fileInput.get(i);
						
						curLine = toLine(args, separator);
						
						writer.write(curLine);
						
						if (i != fileInput.size() - 1)
							writer.newLine();
						
					}
					
					writer.close();
					
				} catch (FileNotFoundException e) {
					throw new RawException(e.getMessage());
				} catch (IOException e) {
					throw new RawException(e.getMessage());
				}
			
			} else {
				throw new RawException("File cannot be found and cannot be created!");
			}
			
		} else {
			throw new RawException("File name not available!");
		}
		
	}	
	
	
	/**
	 * Schreibt eine neue Datei. Bereits existierende Dateien werden überschrieben.
	 * @param fileInput Liste von Strings
	 * @param fileExtension Datei-Endung
	 * @throws RawException
	 */
	public void writeFileRaw(List<String> fileInput, String fileExtension) 
			throws RawException {

		String curLine = null;
		
		if (filePath != null) {

			// Same extension handling as writeFile, and filePath keeps the result.
			if (!filePath.endsWith(fileExtension))
				filePath = filePath + fileExtension;
			
			boolean isFilePathOK = false;
			File f = null;
			try {
				f = new File(filePath);
				if (f.exists()) {
					if (f.isFile())
						isFilePathOK = true;
				} else if (f.isAbsolute()) {
					if (!f.getParentFile().exists()) {
						isFilePathOK = f.getParentFile().mkdirs();
					} else {
						isFilePathOK = f.getParentFile().isDirectory();
					}
					if (isFilePathOK)
						isFilePathOK = f.createNewFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (isFilePathOK) {
				
				try (BufferedWriter writer = openWriter(f, false)) {
					
					if (isWriteUTF8_Preamble && isWriteUTF8) {
						writer.write(UTF8_BOM_WR);
					}
								
					for (int i = 0; i < fileInput.size(); i++) {
						
						curLine = fileInput.get(i);
						
						// Lines are written verbatim, with no separator processing.
						writer.write(curLine);
						
						if (i != fileInput.size() - 1)
							writer.newLine();
						
					}
					
					writer.close();
					
				} catch (FileNotFoundException e) {
					throw new RawException(e.getMessage());
				} catch (IOException e) {
					throw new RawException(e.getMessage());
				}
			
			} else {
				throw new RawException("File cannot be found and cannot be created!");
			}
		
		} else {
			throw new RawException("File name not available!");
		}
		
	}
	
	
	/**
	 * Erweitert bereits bestehende Datei um neue Inhalte
	 * @param fileInput Liste von Strings
	 * @throws RawException
	 */
	public void appendFileRaw(List<String> fileInput) 
			throws RawException {

		String curLine = null;
		
		if (filePath != null) {
			
			boolean isFilePathOK = false;
			File f = null;
			try {
				f = new File(filePath);
				if (f.exists()) {
					if (f.isFile())
						isFilePathOK = true;
				} else if (f.isAbsolute()) {
					if (!f.getParentFile().exists()) {
						isFilePathOK = f.getParentFile().mkdirs();
					} else {
						isFilePathOK = f.getParentFile().isDirectory();
					}
					if (isFilePathOK)
						isFilePathOK = f.createNewFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (isFilePathOK) {
				
				try (BufferedWriter writer = openWriter(f, true)) {
					
					// Same leading line break as appendFile, with the same effect on new or empty
					// input.
					writer.newLine();
        
					for (int i = 0; i < fileInput.size(); i++) {
						
						curLine = fileInput.get(i);
						
						writer.write(curLine);
						
						if (i != fileInput.size() - 1)
							writer.newLine();
						
					}
					
					writer.close();
					
				} catch (FileNotFoundException e) {
					throw new RawException(e.getMessage());
				} catch (IOException e) {
					throw new RawException(e.getMessage());
				}
			
			} else {
				throw new RawException("File cannot be found and cannot be created!");
			}
			
		} else {
			throw new RawException("File name not available!");
		}
		
	}	
	
	/**
	 * Wandelt ein String-Array in einen String mit Separator-Trennstring um
	 * @param args Input String-Array
	 * @param separator Trennstring
	 * @return Output String
	 */
	private static String toLine(String[] args, String separator) {
		
		String curLine = "";
		
		// The first element always gets a trailing separator. [a] becomes "a;", [a, b, c] becomes
		// "a;b;c", and [] becomes "". fromLine reads "a;" back as [a], and [a, "", b] back
		// as [a, "", b].
		if (args.length > 0)
			curLine = args[0] + separator;
		
		for (int j = 1; j < args.length; j++) {

			// last
			if (j == args.length - 1)
				curLine += args[j];
			else
				curLine += args[j] + separator;
			
		}
		
		return curLine;	
		
	}
	
	
	
}
