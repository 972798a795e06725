/*
 * Wraps the SWT file dialog: constructors build the native dialog, then preset the filter path and
 * file names through one of two second-level initialisers. open() replaces the remembered names
 * with the user's selection, adding a missing extension from the chosen filter, and the getters
 * read that shared state, with getFiles joining it into full paths.
 */
package com.obtelio.let2.file.dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class FileDialog {

	//****************************************************************************//
	// Member
	//****************************************************************************//
	private org.eclipse.swt.widgets.FileDialog dialog	= null;
	private String[] curFilterExt						= null;
	private String curFileDir                           = null;
	/**
	 * Names relative to curFileDir; holds the preset names until open() replaces them with the
	 * selection.
	 */
	private List<String> curFileNames                   = new ArrayList<String>();
	
		//****************************************************************************//
	// Konstruktor und innere Klassen
	//****************************************************************************//

	public FileDialog( Shell parent, int style, String text, String[] filterExt) {
		initialize1stLevel( parent, style, text, filterExt);
		initialize2ndLevel( null, null);		
	}
	
	public FileDialog( Shell parent, int style, String text, String[] filterExt, String fileDir) {
		initialize1stLevel( parent, style, text, filterExt);
		initialize2ndLevel( fileDir, null);
	}

	public FileDialog( Shell parent, int style, String text, String[] filterExt, String fileDir, String fileName) {
		initialize1stLevel( parent, style, text, filterExt);
		initialize2ndLevel( fileDir, fileName);
	}
	
	/**
	 * Splits the file into its name and absolute parent directory; a null file or one without a
	 * parent leaves that preset null.
	 */
	public FileDialog( Shell parent, int style, String text, String[] filterExt, File file) {
		initialize1stLevel( parent, style, text, filterExt);
		
		String sFileDir = null;
		String sFileName = null;
		if( file != null) {
			sFileName = file.getName();
			
			File fileDir = file.getParentFile();
			if( fileDir != null) {
				sFileDir = fileDir.getAbsolutePath();
			}
		}
		initialize2ndLevel( sFileDir, sFileName);
	}
	
	public FileDialog( Shell parent, int style, String text, String[] filterExt, String[] files) {
		initialize1stLevel( parent, style, text, filterExt);
		initialize2ndLevel( files);
	}
	
	private void initialize1stLevel( Shell parent, int style, String text, String[] filterExt) {
		// SWT.MULTI is always added, so multiple selection is on whatever style the caller passes.
		dialog = new org.eclipse.swt.widgets.FileDialog( parent, style|SWT.MULTI);
		dialog.setText( text);
		dialog.setFilterExtensions( filterExt);
		this.curFilterExt = filterExt;
	}
	
	private void initialize2ndLevel( String fileDir, String fileName) {
		dialog.setFilterPath( fileDir);
		this.curFileDir = fileDir;
		
		dialog.setFileName( fileName);
		// Only a non-null name is remembered, so getFileName stays null before open() when none is
		// preset.
		if( fileName != null) {
			curFileNames.add( fileName);
		}
	}
	
	private void initialize2ndLevel( String[] files) {
		String fileDir = null;
		String[] fileNames = null;
		String fileNameString = null;
		
		if( files != null && files.length > 0) {
			fileNames = new String[files.length];
			
			for( int idx=0; idx<files.length; idx++) {
				File fFile = null;
				if( files[idx] != null && !files[idx].isEmpty()) {
					fFile = new File( files[idx]);
				}
				
				if( fFile != null) {
					fileNames[idx] = fFile.getName();
					File parentDir = fFile.getParentFile();
					// The filter path comes from the first usable entry that has a parent; later
					// entries only contribute their names.
					if( fileDir == null && parentDir != null) {
						fileDir = parentDir.getAbsolutePath();
					}
				}
			}
		}
		
		dialog.setFilterPath( fileDir);
		this.curFileDir = fileDir;
		
		if( fileNames != null) {
			for( String fileName : fileNames) {
				if( fileName != null && !fileName.isEmpty()) {
					curFileNames.add( fileName);
				}
			}
			
			// The name field is only prefilled for exactly one usable entry; with two or more it
			// stays null, though all names are kept.
			if( curFileNames.size() == 1) {
				fileNameString = curFileNames.get(0);
			}
		}
		
		
		dialog.setFileName( fileNameString);
	}
	
	//****************************************************************************//
	// Funktion(en)
	//****************************************************************************//

	public String open() {
		String sFileSelection = null;

		if( dialog != null) {
			// Clearing first drops the preset names, so a cancelled dialog leaves the list empty.
			curFileNames.clear();
			
			sFileSelection = dialog.open();
			if( sFileSelection != null) {
				curFileDir = dialog.getFilterPath();
				
				String sFileExtension = null;
				// The extension is taken only when the filter index falls inside the stored
				// patterns.
				if( curFilterExt != null && curFilterExt.length > dialog.getFilterIndex()) {					
					sFileExtension = curFilterExt[dialog.getFilterIndex()];					
				}
				
				String[] sFileNames = dialog.getFileNames();
				if( sFileNames != null) {
					for( String sFileName : sFileNames) {
						if( sFileName != null && !sFileName.isEmpty()) {
							curFileNames.add( checkFileExtension( sFileName, sFileExtension));
						}
					}
				}
				sFileSelection = checkFileExtension( sFileSelection, sFileExtension);	
			}			
		}
		return sFileSelection;
	}
	
	private String checkFileExtension( String sFileName, String sFileExtension) {
		if( sFileName == null) return sFileName;
		
		// Any dot in the last path part counts as an extension, so "data.old" stays as it is.
		if( new File(sFileName).getName().indexOf( '.') != -1) {
			return sFileName;
		}
	
		// there are missing the separator
		if( sFileExtension == null) return sFileName;
		
		// all files
		if( sFileExtension.contains( "*.*")) return sFileName;
		
		// Strips the wildcard from the pattern: "report" with filter "*.csv" becomes "report.csv".
		sFileName += sFileExtension.replace( "*","");
		
		return sFileName;		
	}
	
	public String getFileDirectory() {
		return curFileDir;
	}
	
	/**
	 * Returns the internal list itself, so changes made by a caller change what the other getters
	 * see.
	 */
	public List<String> getFileNames() {
		return curFileNames;
	}
	
	public String getFileName() {
		if( curFileNames.size() > 0) {
			return curFileNames.get(0);
		}
		return null;
	}
	
	public String[] getFiles() {
		String[] files = new String[curFileNames.size()];
		for( int idx=0; idx<curFileNames.size(); idx++) {
			// Joins with a backslash, e.g. directory C:\data and name a.csv give C:\data\a.csv.
			files[idx] = curFileDir + "\\" + curFileNames.get(idx);
		}
		
		return files;
	}
	
}
