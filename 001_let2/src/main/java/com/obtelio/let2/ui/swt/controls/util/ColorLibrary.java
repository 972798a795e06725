/*
 * Caches SWT colours keyed by integer codes that hold red, green and blue as three decimal digits
 * each, and converts codes and light wavelengths into colours. createInstance must be called with
 * a Display first, since getInstance never creates the instance. The constructor pre-builds the
 * named colours, and getOrCreateEntry returns a cached entry or builds and caches a new one on the
 * stored display. The SWT, AWT and wavelength getters all go through getOrCreateEntry until
 * disposeInstance disposes every entry.
 */
package com.obtelio.let2.ui.swt.controls.util;

import com.obtelio.let2.util.data.value.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class ColorLibrary
{
	private static ColorLibrary INSTANCE = null;
	
	// Color codes encode RGB as decimal digits RRRGGGBBB
	public static final int 	NONE 		= 			-1;
	public static final int 	RED			=			255000000;
	public static final int 	RED_SOFT	=			255200200;
	public static final int 	YELLOW		=			255255000;
	public static final int 	YELLOW_SOFT	=			255255200;
	/**
	 * Int literals drop leading zeros, so GREEN reads 255000 and BLUE reads 255. colorCodeToString
	 * pads them back to nine digits before they are decoded.
	 */
	public static final int 	GREEN		=			255000;
	public static final int 	GREEN_SOFT	=			200255200;
	public static final int 	BLUE		=			255;
	public static final int 	BLUE_SOFT	=			120200255;
	public static final int 	MAGENTA_SOFT=			200200255;
	public static final int 	GRAY		=			160160160;
	public static final int 	BLACK		=			0;
	public static final int 	WHITE		=			255255255;
	

	public static void createInstance( final Display pDisplay )
	{
		if( INSTANCE == null )
		{
			INSTANCE = new ColorLibrary( pDisplay );
		}		
	}
	
	/**
	 * Returns null until createInstance has run, and again after disposeInstance.
	 */
	public static ColorLibrary getInstance()
	{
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

	
	private List<ColorLibraryEntry> colorLibrary = new ArrayList<ColorLibraryEntry>();
	private Display display = null;
	
	/**
	 * If a colour cannot be built, null is added to the list, which is why getOrCreateEntry and
	 * dispose skip null entries.
	 */
	private ColorLibrary( final Display pDisplay )
	{
		display = pDisplay;
		
		colorLibrary.add( createEntryFromColorCode( pDisplay, RED ) );
		colorLibrary.add( createEntryFromColorCode( pDisplay, RED_SOFT ) );
		colorLibrary.add( createEntryFromColorCode( pDisplay, YELLOW ) );
		colorLibrary.add( createEntryFromColorCode( pDisplay, YELLOW_SOFT ) );
		colorLibrary.add( createEntryFromColorCode( pDisplay, GREEN ) );
		colorLibrary.add( createEntryFromColorCode( pDisplay, GREEN_SOFT ) );
		colorLibrary.add( createEntryFromColorCode( pDisplay, BLUE ) );
		colorLibrary.add( createEntryFromColorCode( pDisplay, BLUE_SOFT ) );
		colorLibrary.add( createEntryFromColorCode( pDisplay, MAGENTA_SOFT ) );
		colorLibrary.add( createEntryFromColorCode( pDisplay, GRAY ) );
		colorLibrary.add( createEntryFromColorCode( pDisplay, BLACK ) );
		colorLibrary.add( createEntryFromColorCode( pDisplay, WHITE ) );
	}
	
	/**
	 * Pads the code to nine digits and reads three-digit slices as red, green and blue, so GREEN
	 * 255000 becomes 000255000 and gives 0, 255, 0. NONE pads to 0000000-1, whose last slice 0-1
	 * fails to parse, so the method prints the error and returns null. A slice above 255 makes the
	 * SWT Color constructor throw, with the same result. A ten-digit code is not padded, and only
	 * its first nine digits are read.
	 */
	private static ColorLibraryEntry createEntryFromColorCode( final Display pDisplay, final int colorCode )
	{
		try
		{
			String sColorCode = colorCodeToString( colorCode, 9 );
			return new ColorLibraryEntry( colorCode, new Color( pDisplay, Integer.parseInt( sColorCode.substring( 0, 3 ) ), Integer.parseInt( sColorCode.substring( 3, 6 ) ), Integer.parseInt( sColorCode.substring( 6, 9 ) ) ) );
		} catch( Exception e )
		{
			e.printStackTrace();
			System.err.println( "ColorLibrary could not create color for '" + colorCodeToString( colorCode, 9 ) + "'" );
		}
		return null;
	}	
	
	/**
	 * Left-pads the decimal text with zeros up to the target length; text that is already that
	 * long is returned unchanged.
	 */
	private static String colorCodeToString( final int pColorCode,  final int pTargetLength )
	{
		try
		{
			String sColorCode = Integer.toString( pColorCode );
			while( sColorCode.length() < pTargetLength )
			{
				sColorCode = "0" + sColorCode;
			}
			return sColorCode;
		} catch( Exception e )
		{
			e.printStackTrace();
		}
		return "0";
	}
	
	/**
	 * Subtracts each channel from 255, so RED 255000000 gives 0, 255, 255, which is the code
	 * 255255. A code that cannot be decoded, such as NONE, returns -1.
	 */
	public static int getInvertedColorCode( final int pColorCode )
	{
		try
		{
			String sColorCode = colorCodeToString( pColorCode, 9 );
			int newColorCode = 0;
			newColorCode += ( 255 - Integer.parseInt( sColorCode.substring( 0, 3 ) ) ) * 1000000;
			newColorCode += ( 255 - Integer.parseInt( sColorCode.substring( 3, 6 ) ) ) * 1000;
			newColorCode += 255 - Integer.parseInt( sColorCode.substring( 6, 9 ) );
			return newColorCode;					
		} catch( Exception e )
		{
			e.printStackTrace();
			System.err.println( "ColorLibrary could not invert color code for '" + colorCodeToString( pColorCode, 9 ) + "'" );
			return -1;
		}
	}
	
	/**
	 * A linear search over the cache. On a miss the colour is built on the stored display and
	 * appended. A failed build returns null without caching, so it is tried again on the next
	 * call.
	 */
	public ColorLibraryEntry getOrCreateEntry( final int pColorCode )
	{
		for( ColorLibraryEntry entry: colorLibrary )
		{
			if( entry != null )
			{
				if( entry.getColorCode() == pColorCode )
				{
					return entry;
				}				
			}
		}
		ColorLibraryEntry newEntry = createEntryFromColorCode( display, pColorCode );
		if( newEntry == null )
		{
			return null;
		} else
		{
			colorLibrary.add( newEntry );
			return newEntry;
		}
	}
	
	public Color getColorSWT( final int pColorCode )
	{
		ColorLibraryEntry entry = getOrCreateEntry( pColorCode );
		if( entry == null )
		{
			return null;
		} else
		{
			return entry.getColorSWT();
		}
	}
	
	public Color getColorForWavengthSWT( final int pWavelength_nm )
	{
		ColorLibraryEntry entry = getOrCreateEntry( waveLengthToColorCode( pWavelength_nm ) );
		if( entry == null )
		{
			return null;
		} else
		{
			return entry.getColorSWT();
		}
	}
	
	public java.awt.Color getColorAWT( final int pColorCode )
	{
		ColorLibraryEntry entry = getOrCreateEntry( pColorCode );
		if( entry == null )
		{
			return null;
		} else
		{
			return entry.getColorAWT();
		}
	}
	
	public java.awt.Color getColorForWavengthAWT( final int pWavelength_nm )
	{
		ColorLibraryEntry entry = getOrCreateEntry( waveLengthToColorCode( pWavelength_nm ) );
		if( entry == null )
		{
			return null;
		} else
		{
			return entry.getColorAWT();
		}
	}
	
	/**
	 * Builds each channel for the band that holds the wavelength, using
	 * ValueUtil.getLinearInterpolatedY between the band's edge values, and the int cast truncates
	 * the result. Below 380 or from 800 up, all channels stay 0, which gives BLACK.
	 */
	public static int waveLengthToColorCode( final int pWavelength_nm )
	{
		int iR = 0;
		int iG = 0;
		int iB = 0;
		
		try
		{
			if( pWavelength_nm >= 380 && pWavelength_nm < 440 )
			{
				iR = (int)( ValueUtil.getLinearInterpolatedY( 380, 255, 440, 50, pWavelength_nm ) );
				iG = 0;
				iB = 255;
			} else if( pWavelength_nm >= 440 && pWavelength_nm < 520 )
			{
				iR = 50;
				iG = (int)( ValueUtil.getLinearInterpolatedY( 440, 0, 520, 255, pWavelength_nm ) );
				iB = (int)( ValueUtil.getLinearInterpolatedY( 440, 255, 520, 0, pWavelength_nm ) );
			} else if( pWavelength_nm >= 520 && pWavelength_nm < 580 )
			{
				iR = (int)( ValueUtil.getLinearInterpolatedY( 520, 0, 580, 255, pWavelength_nm ) );
				iG = 255;
				iB = 0;
			} else if( pWavelength_nm >= 580 && pWavelength_nm < 700 )
			{
				iR = 255;
				iG = (int)( ValueUtil.getLinearInterpolatedY( 580, 255, 700, 0, pWavelength_nm ) );
				iB = 0;
			} else if( pWavelength_nm >= 700 && pWavelength_nm < 800 )
			{
				iR = (int)( ValueUtil.getLinearInterpolatedY( 700, 255, 800, 50, pWavelength_nm ) );
				iG = 0;
				iB = 0;
			} else
			{
				iR = 0;
				iG = 0;
				iB = 0;
			}
		} catch( Exception e )
		{
			e.printStackTrace();
			iR = 0;
			iG = 0;
			iB = 0;
		}
		int colorCode = 0;
		try
		{
			// Each channel is padded to three digits and the texts are joined, so red 50, green 0
			// and blue 255 give 050000255, which parses as 50000255.
			String sR = colorCodeToString( iR, 3 );
			String sG = colorCodeToString( iG, 3 );
			String sB = colorCodeToString( iB, 3 );
			colorCode = Integer.parseInt( sR + sG + sB );
		} catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return colorCode;
	}
	
	/**
	 * Skips null entries left by failed builds, then clears and drops the list. Only
	 * disposeInstance calls this, and it also resets INSTANCE.
	 */
	private void dispose()
	{
		for( ColorLibraryEntry entry: colorLibrary )
		{
			if( entry == null )
			{
				continue;
			}
			entry.dispose();
			entry = null;
		}
		colorLibrary.clear();
		colorLibrary = null;
	}
}
