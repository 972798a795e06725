/*
 * Holds one code-to-path pair for AudioFileLibrary's lookup table. dispose only nulls the path, so
 * afterwards getAudioFilePath returns null while getAudioFileCode still returns the code.
 */
package com.obtelio.let2.ui.swt.controls.util;

public class AudioFileLibraryEntry
{
	private int audioFileCode = -1;
	private String audioFilePath = null;
	
	public AudioFileLibraryEntry( final int pAudioFileCode, final String pAudioFilePath )
	{
		audioFileCode = pAudioFileCode;
		audioFilePath = pAudioFilePath;
	}
	
	public void dispose()
	{
		if( audioFilePath != null )
		{
			audioFilePath = null;
		}
	}

	public int getAudioFileCode()
	{
		return audioFileCode;
	}

	public String getAudioFilePath()
	{
		return audioFilePath;
	}


}
