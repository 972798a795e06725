package com.obtelio.let2.file.util;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * 
 * Utility-Klasse für Dateien und Harddisks
 *
 */
public class FileUtil {

	final private static String SLASH       = "/";
	final private static String ASTERISK    = "*";
	final private static String QUESTION_MARK = "?";
	final private static String PIPE         = "|";
	final private static String DOUBLE_QUOTE = "\"";
	final private static String LESS_THAN    = "<";
	final private static String GREATER_THAN = ">";
	final private static String COLON        = ":";
	final private static String EXCLAMATION  = "!";

	final private static String BACKSLASH		= "\\";
	final private static String DOUBLE_BACKSLASH	= "\\\\";
	
	final private static String EMPTY = "";
	
	
	/**
	 * Ungültige Zeichen von Verzeichnis- und Datei-Pfaden
	 * @return invalid characters
	 */
	public static String getInvalidCharacters() {
		// Space-separated list for display. Colon appears here even though checkPath accepts it as
		// a drive separator.
		return SLASH + " " + ASTERISK + " " + QUESTION_MARK + " " + PIPE + " " + DOUBLE_QUOTE + " " + LESS_THAN + " " + GREATER_THAN + " " + COLON + " " + EXCLAMATION;
	}
		
	/**
	 * Validiert einen Verzeichnis-/Datei-Pfad auf ungültige Sonderzeichen
	 * @param path Pfad
	 * @return Validierungs-Flag
	 */
	public static boolean checkPath(String path) {
		
		if (path != null) {
			
			// Backslash is not checked, so Windows-style paths pass, while forward slash is
			// rejected. Colon is handled separately below.
			if (!(	path.contains(SLASH) ||
					path.contains(ASTERISK) || 
					path.contains(QUESTION_MARK) || 
					path.contains(PIPE) || 
					path.contains(DOUBLE_QUOTE) ||
					path.contains(LESS_THAN) ||
					path.contains(GREATER_THAN) ||
					path.contains(EXCLAMATION))) {
			
				// A colon is tolerated only in the first two characters, as in a drive "C:".
				// "C:\data" passes and "C:\a:b" fails. Paths shorter than two characters pass once
				// the character check succeeds.
				if (path.length() >= 2) {
						
					// Laufwerksname überprüfen
					if (path.substring(2, path.length()).contains(COLON))
						return false;
					else
						return true;
					
				} else {
					return true;
				}
				
			} else {
				return false;
			}
			
		} else {
			return false;
		}
		
	}

	
	/**
	 * Korrigiert einen Verzeichnis-/Datei-Pfad auf ungültige Sonderzeichen
	 * Hinweis: der voraussichtliche Laufwerksnamenbuchstabe bleibt im Pfad enthalten!
	 * 
	 * Beispiel:
	 * 
	 * filePathIn = D::"Music"/.mp3
	 * filePathOut = D:Music.mp3
	 * 
	 * @param path Pfad
	 * @return korrigierter Pfad
	 */
	public static String correctPath(String path) {
		
		if (path != null) {
			
			String ret = path.replace(SLASH, EMPTY)
					.replace(ASTERISK, EMPTY)
					.replace(QUESTION_MARK, EMPTY)
					.replace(PIPE, EMPTY)
					.replace(DOUBLE_QUOTE, EMPTY)
					.replace(LESS_THAN, EMPTY)
					.replace(GREATER_THAN, EMPTY)
					.replace(EXCLAMATION, EMPTY);

			if (ret.contains(COLON))
			{
				ret = ret.replace(COLON, EMPTY);
				// All colons are removed and one is put back after the first character.
				// "D::Music.mp3" becomes "DMusic.mp3" and then "D:Music.mp3", and "abc:d" becomes
				// "a:bcd". If nothing is left after removal, substring throws
				// StringIndexOutOfBoundsException.
				ret = ret.substring(0, 1) + COLON + ret.substring(1, ret.length());
				return ret;
			} else {		
				return ret;
			}
			
		} else {
			return path;
		}
		
	}

	/**
	 * Ersetzt Double-Backslashes innerhalb eines Pfades durch Single-Backslashes
	 * @param path Pfad
	 * @return korrigierter Pfad
	 */
	public static String escapePathBackslash(String path) {

		if (path != null) {
			
			// Each pair of backslashes becomes one, scanning left to right, so two become one and
			// three become two.
			return path.replace(DOUBLE_BACKSLASH, BACKSLASH);
			
		} else {
			return path;
		}
		
	}
	
	
	/**
	 * Validiert, ob ein Verzeichnispfad existiert und ein tatsächlich ein Verzeichnis ist
	 * @param dirPath Verzeichnis-Pfad
	 * @return Validierungs-Flag
	 */
	public static boolean isDirectoryExisting(String dirPath) {
	
		File fDir = null;
		
		try {
			
			// A null path makes the File constructor throw NullPointerException, which results in
			// false.
			fDir = new File(dirPath);
			
			if (fDir.exists()) {
				if (fDir.isDirectory())
					return true;
				else
					return false;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	

	/**
	 * Löscht ein Verzeichnis und (optional) alle seine Unterverzeichnisse (inkl. Verzeichnisse)
	 * @param dirPath Verzeichnispfad
	 * @param isDeleteAll Recursive-Flag (kompletter Baum löschen)
	 * @return Erfolgs-Flag
	 */
	public static boolean deleteDirectory(String dirPath, boolean isDeleteAll) {
	
		if (isDirectoryExisting(dirPath)) {
			
			File fDir = null;
			
			try {

				fDir = new File(dirPath);
				
				if (fDir.exists()) {
					
					if (fDir.isDirectory()) {
						

						if (isDeleteAll) {

							for (File fDirFiles : fDir.listFiles()) {

								if (fDirFiles.isDirectory())
								{
									// The first failure stops the walk and leaves the tree partly
									// deleted.
									if (!deleteDirectory(fDirFiles.getAbsolutePath(), isDeleteAll))
										return false;
								} else {

									if (!fDirFiles.delete())
										return false;
								}
							}
							
						}
						
						// Without isDeleteAll, this succeeds only for an empty directory.
						if (fDir.delete())
							return true;
						else
							return false;
						
					} else {
						return false;
					}
				} else {
					return false;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		
		}
	
		// A missing path, or a path that is not a directory, counts as success without anything
		// being deleted.
		return true;
	}


	/**
	 * Löscht nur Inhalt eines Verzeichnisses und macht (keine) Fehlermeldung, wenn das Verzeichnis nicht existierte
	 * @param dirPath Verzeichnispfad
	 * @return Erfolgs-Flag
	 */
	public static boolean deleteDirectoryContent(String dirPath) 
	{
	
		if (isDirectoryExisting(dirPath)) 
		{
			
			File fDir = null;
			
			try 
			{
				
				fDir = new File(dirPath);
				
				if (fDir.exists()) 
				{
					if (fDir.isDirectory()) 
					{
						// Only the contents are removed; dirPath itself stays.
						for (File fDirFiles : fDir.listFiles())
						{
							if (fDirFiles.isDirectory())
							{
								if (!deleteDirectory(fDirFiles.getAbsolutePath(), true))
									return false;
							}
							else 
							{
								if (!fDirFiles.delete())
									return false;
							}
						}
						return true;
					} 
					else 
					{
						return false;
					}
				}
				else
				{
					return false;
				}
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
		
		}
		// A missing directory counts as success.
		return true;
	}

	
	/**
	 * Erzeugt ein neues Verzeichnis
	 * @param dirPath Verzeichnispfad
	 * @return Erfolgs-Flag
	 */
	public static boolean createDirectory(String dirPath) {
		
		File fDir = null;
		
		try {
			
			fDir = new File(dirPath);
				
			// An existing plain file at this path yields false. mkdirs below also creates missing
			// parents.
			if (fDir.exists()) {
				if (fDir.isDirectory())
					return true;
				else
					return false;
			} else {
				/* create complete directory path */
				return fDir.mkdirs();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	
	/**
	 * Gibt die Endung (mit seinem Punkt!) einer Datei zurück
	 * @param fileName Datei Bezeichnung
	 * @return Dateiendung
	 */
	public static String getFileExtension(String fileName) {
		
		String sExt = null;
	
		// "a.tar.gz" gives ".gz". With no dot, lastIndexOf returns -1 and substring throws; the
		// exception is printed and null is returned.
		try {
			/* index of . */
			int idx = fileName.lastIndexOf(".");
			
			/* extract file extension */
			sExt = fileName.substring(idx, fileName.length());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return sExt;
		
	}
	
	/**
	 * Validiert, ob eine Datei existiert und ein tatsächlich eine Datei ist
	 * @param filePath Dateipfad
	 * @return Validierungs-Flag
	 */
	public static boolean isFileExisting(String filePath) {
	
		File f = null;
		
		try {
		
			f = new File(filePath);
			
			if (f.exists()) {
				if (f.isFile())
					return true;
				else
					return false;
			} else {
				return false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		
	}

	/**
	 * Validiert, ob das Verzeichnis einer Datei existiert
	 * @param filePath Dateipfad
	 * @return Validierungs-Flag
	 */
	public static boolean isFileDirectoryExisting(String filePath) {
	
		File f;
		File fDir;
		
		try {
		
			f = new File(filePath);
			
			// A bare file name resolves to the current directory as its parent.
			fDir = f.getAbsoluteFile().getParentFile();
			
			if (fDir.exists()) {
				if (fDir.isDirectory())
					return true;
				else
					return false;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}

	
	/**
	 * Erzeugt das Verzeichnis einer Datei
	 * @param filePath Dateipfad
	 * @return Erfolgs-Flag
	 */
	public static boolean createFileDirectory(String filePath) {
		
		File f;
		File fDir;
		
		try {
			
			f = new File(filePath);
			
			// A bare file name resolves to the current directory as its parent.
			fDir = f.getAbsoluteFile().getParentFile();
			
			if (fDir.exists()) {
				if (fDir.isDirectory())
					return true;
				else
					return false;
			} else {
				/* create complete directory path */
				return fDir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
	}
	
	/**
	 * Löscht eine Datei
	 * @param filePath Dateipfad
	 * @return Erfolgs-Flag
	 */
	public static boolean deleteFile(String filePath) {
	
		/* check if file is existing */
		if (!isFileExisting(filePath))
			return true;
		
		// Reached only for an existing regular file. A missing path or a directory has already
		// returned true above.
		File f = null;
		
		try {
		
			f = new File(filePath);
			
			if (f.exists()) {
				if (f.isFile()) {
			
					return f.delete();
					
				} else
					return false;
			} else
				return false;
					
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		
	}
	
	/**
	 * Kopiert eine Datei von einem zu einem anderen Verzeichnis
	 * @param srcFilePath Dateipfad der Src-Datei
	 * @param dstFilePath Dateipfad der Dst-Datei
	 * @return Erfolgs-Flag
	 */
	public static boolean copyFile(String srcFilePath, String dstFilePath) {
	
		/* check if src file is existing */
		if (!isFileExisting(srcFilePath))
			return false;
		
		/* check & create dst file directory if necessary */
		if (!createFileDirectory(dstFilePath))
			return false;
		
		File fSrc = null;
		File fDst = null;
		
		try {
		
			fSrc = new File(srcFilePath);
			
			fDst = new File(dstFilePath);

			/* check if src file exists */
			if (!fSrc.exists())
				return false;
			
			// An existing destination is overwritten. The true flag keeps the source's
			// last-modified date.
			FileUtils.copyFile(fSrc, fDst, true);
			
			// Success is judged only by whether the destination exists afterwards.
			return fDst.exists();
		
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
}
