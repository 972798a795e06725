/*
 * Keeps a lazily built, process-wide table that maps the integer sound codes declared here to
 * paths of sound files found under a sounds folder below the plugin path. getInstance builds the
 * single instance on first use. The constructor searches once for each known file name and records
 * only those it finds, and getAudioFilePath then answers lookups from that table. disposeInstance
 * drops the table, and a later getInstance builds a new one with a fresh search.
 */
package com.obtelio.let2.ui.swt.controls.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioFileLibrary
{
	private static AudioFileLibrary INSTANCE = null;
	
	/**
	 * NONE is never stored in the table, so looking it up yields null.
	 */
	public static final int 	NONE 		= 				-1;
	public static final int 	INFO		=				100;
	public static final int 	WARNING		=				200;
	public static final int 	ERROR		=				300;
	public static final int 	QUESTION	=				400;
	public static final int 	WORKING		=				500;
	public static final int 	BELL_SOFT	=				1000;
	public static final int 	BELL_HARD	=				1010;
	public static final int 	COSMIC		=				2000;
	public static final int 	SCAN_BEEP	=				3000;

	private static void createInstance()
	{
		if( INSTANCE == null )
		{
			INSTANCE = new AudioFileLibrary();
		}		
	}
	
	public static AudioFileLibrary getInstance()
	{
		createInstance();
		return INSTANCE;
	}
	
	public static void disposeInstance()
	{
		if( INSTANCE != null )
		{
			INSTANCE.dispose();
			INSTANCE = null;			
		}
	}

	
	private File pluginPath = null;
	
	private List<AudioFileLibraryEntry> audioFileLibrary = new ArrayList<AudioFileLibraryEntry>();
	
	private AudioFileLibrary()
	{
		pluginPath = ResourceUtil.getPluginPath();
		// Without a plugin path no search is made and the table stays empty, so every lookup
		// returns null.
		if( pluginPath != null )
		{
			AudioFileLibraryEntry entry = null;
			int code = 0;
			String path = null;
			File rootDir = new File( pluginPath, "sounds" );
			
			// Each code is paired with one file name. A file that searchForFile does not return
			// leaves its code out rather than storing a null path.
			code = INFO;
			path = ResourceUtil.searchForFile( rootDir, "info.mp3" );
			if( path != null )
			{
				entry = new AudioFileLibraryEntry( code, path );
				audioFileLibrary.add( entry );				
			}			
				
			code = WARNING;
			path = ResourceUtil.searchForFile( rootDir, "warning.mp3" );
			if( path != null )
			{
				entry = new AudioFileLibraryEntry( code, path );
				audioFileLibrary.add( entry );				
			}	
			
			code = ERROR;
			path = ResourceUtil.searchForFile( rootDir, "error.mp3" );
			if( path != null )
			{
				entry = new AudioFileLibraryEntry( code, path );
				audioFileLibrary.add( entry );				
			}	
			
			code = QUESTION;
			path = ResourceUtil.searchForFile( rootDir, "question.mp3" );
			if( path != null )
			{
				entry = new AudioFileLibraryEntry( code, path );
				audioFileLibrary.add( entry );				
			}	
			
			code = WORKING;
			path = ResourceUtil.searchForFile( rootDir, "working.mp3" );
			if( path != null )
			{
				entry = new AudioFileLibraryEntry( code, path );
				audioFileLibrary.add( entry );				
			}	
			
			code = BELL_SOFT;
			path = ResourceUtil.searchForFile( rootDir, "bell_soft.mp3" );
			if( path != null )
			{
				entry = new AudioFileLibraryEntry( code, path );
				audioFileLibrary.add( entry );				
			}	
			
			code = BELL_HARD;
			path = ResourceUtil.searchForFile( rootDir, "bell_hard.mp3" );
			if( path != null )
			{
				entry = new AudioFileLibraryEntry( code, path );
				audioFileLibrary.add( entry );				
			}	
			
			code = COSMIC;
			path = ResourceUtil.searchForFile( rootDir, "cosmic.mp3" );
			if( path != null )
			{
				entry = new AudioFileLibraryEntry( code, path );
				audioFileLibrary.add( entry );				
			}	

			code = SCAN_BEEP;
			path = ResourceUtil.searchForFile( rootDir, "scanbeep.mp3" );
			if( path != null )
			{
				entry = new AudioFileLibraryEntry( code, path );
				audioFileLibrary.add( entry );				
			}				
		}
	}
	
	/**
	 * A linear search that returns the path of the first entry with this code, or null when the
	 * code is unknown or its file was not found.
	 */
	public String getAudioFilePath( final int pAudioFileCode )
	{
		for( AudioFileLibraryEntry entry: audioFileLibrary )
		{
			if( entry.getAudioFileCode() == pAudioFileCode )
			{
				return entry.getAudioFilePath();
			}
		}
		return null;
	}

	/**
	 * Only reached through disposeInstance, which also clears INSTANCE, so the nulled list is
	 * never read again through getInstance.
	 */
	private void dispose()
	{
		for( AudioFileLibraryEntry entry: audioFileLibrary )
		{
			entry.dispose();
			entry = null;
		}
		audioFileLibrary.clear();
		audioFileLibrary = null;
		pluginPath = null;
	}

}
