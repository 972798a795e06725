/*
 * Lazily creates one shared MySoundPlayer behind a static instance. getInstance builds it on the
 * first call, and disposeInstance disposes the player and clears the instance, so the next
 * getInstance creates a new player.
 */
package com.obtelio.let2.ui.swt.controls.util;

import com.obtelio.let2.util.sound.MySoundPlayer;

public class AudioUtil
{
	private static AudioUtil INSTANCE = null;
	
	public static void createInstance()
	{
		if( INSTANCE == null )
		{
			INSTANCE = new AudioUtil();
		}
	}
	
	public static AudioUtil getInstance()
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
	
	private MySoundPlayer player = null;

	
	private AudioUtil()
	{
		player = new MySoundPlayer();
	}

	public MySoundPlayer getPlayer()
	{
		return player;
	}
	
	private void dispose()
	{
		if( player != null )
		{
			player.dispose();
		}
		player = null;
	}

}
