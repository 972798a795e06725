/*
 * Static helpers that prepare free text for a format in which "/", ";", "!" and "=" act as parsing
 * cues. They strip those cues, check for them, or swap them for single-character substitutes and
 * back. Newlines are handled the same way: the platform line separator can be flattened to a space
 * or to "LF", or swapped reversibly with its own substitute. Each method that takes a string
 * returns a new string and leaves the input unchanged, and a null input throws
 * NullPointerException at the first contains call.
 */
package com.obtelio.let2.util.data.parse;

//-----------------------------------------------------------------------------------------------------
//- Parsing Class
//-----------------------------------------------------------------------------------------------------
public class ParsingUtil
{
	// New line character constant
	public final static String P_NEWLINE = System.getProperty("line.separator");
	
	// Parsing cues (identifiers)
	
	// New line character
	public static final String P_ID_NEWLINE_2 = " ";
	/**
	 * Written by replaceNewLinesCom; none of the restore methods here turns it back into a line
	 * separator.
	 */
	public static final String P_ID_NEWLINE_3 = "LF";
	/**
	 * Each substitute below is a one-character string built from a single byte using the platform
	 * default charset. A replace/restore pair only round-trips if the input held none of these
	 * substitutes beforehand.
	 */
	public static final String P_ID_NEWLINE = new String(new byte[] {0x10});
	
	// Line separator character
	public static final String P_ID_LSEPARATOR = ";";
	public static final String P_LSEPARATOR = new String(new byte[] {0x11});
	
	// Separator character for content before special separator
	public static final String P_ID_SEPARATOR = "/";
	public static final String P_SEPARATOR = new String(new byte[] {0x12});
	
	// Special separator "after" character
	public static final String P_ID_ASEPARATOR = "!";
	public static final String P_ASEPARATOR = new String(new byte[] {0x13});
	
	// Separator character for contents of special separators
	public static final String P_ID_VALUE = "=";
	public static final String P_VALUE = new String(new byte[] {0x14});
	
	// "Empty field name" identifier
	public static final String P_ID_EMPTY = "NA";
	
	// Invalid characters
	public static String getInvalidCharacters()
	{
		// Yields "/ ; ! =", the four cues separated by spaces, for example for listing them in a
		// message.
		return (P_ID_SEPARATOR + " " + P_ID_LSEPARATOR + " " + P_ID_ASEPARATOR + " " + P_ID_VALUE);
	}
	
	// Remove all invalid characters from the string
	public static String getValidString(String input)
	{
		if (input.contains(P_ID_SEPARATOR) || input.contains(P_ID_LSEPARATOR) || 
			input.contains(P_ID_ASEPARATOR) || input.contains(P_ID_VALUE))
		{
			// Every occurrence is removed, so "a/b=c" becomes "abc"; the contains test above only
			// skips this work when nothing matches.
			input = input.replace(P_ID_SEPARATOR, "");
			input = input.replace(P_ID_LSEPARATOR, "");
			input = input.replace(P_ID_ASEPARATOR, "");
			input = input.replace(P_ID_VALUE, "");
		}
		
		return input;
	}
	
	/**
	 * Returns true only when none of the four cues occurs, so an empty string counts as valid.
	 */
	public static boolean checkValidString(String input)
	{
		if (input.contains(P_ID_SEPARATOR) || input.contains(P_ID_LSEPARATOR) || 
			input.contains(P_ID_ASEPARATOR) || input.contains(P_ID_VALUE))
		{
			return false;
		}
		
		return true;
	}
	
	// Replace new line characters by spaces.
	public static String replaceNewLines(String input)
	{
		// Only the exact separator sequence matches, so where it is "\r\n" a lone "\n" is kept.
		if (input.contains(P_NEWLINE))
			return input.replace(P_NEWLINE, " ");
		
		return input;
	}
	
	// Replace new line for special clients (e.g. for COM communication).
	public static String replaceNewLinesCom(String input)
	{
		// For example, "a" + separator + "b" becomes "aLFb".
		if (input.contains(P_NEWLINE))
			return input.replace(P_NEWLINE, P_ID_NEWLINE_3);
		
		return input;
	}
	
	public static String replaceNewLinesSpecial(String input)
	{
		if (input.contains(P_NEWLINE))
			return input.replace(P_NEWLINE, P_ID_NEWLINE);
		
		return input;
	}
	
	public static String restoreNewLinesSpecial(String input)
	{
		if (input.contains(P_ID_NEWLINE))
			return input.replace(P_ID_NEWLINE, P_NEWLINE);
		
		return input;
	}
	
	// Replace the parsing cues by their control character substitutes
	public static String replaceSpecialCharacters(String input)
	{
		// The four cues and their four substitutes are all distinct single characters, so the
		// order of these replacements does not change the result.
		if (input.contains(P_ID_ASEPARATOR))
			input = input.replace(P_ID_ASEPARATOR, P_ASEPARATOR);
		if (input.contains(P_ID_LSEPARATOR))
			input = input.replace(P_ID_LSEPARATOR, P_LSEPARATOR);
		if (input.contains(P_ID_SEPARATOR))
			input = input.replace(P_ID_SEPARATOR, P_SEPARATOR);
		if (input.contains(P_ID_VALUE))
			input = input.replace(P_ID_VALUE, P_VALUE);
		
		return input;
	}
	
	public static String restoreSpecialCharacters(String input)
	{
		// Reverses replaceSpecialCharacters: "k=v" is stored as k, substitute, v and comes back as
		// "k=v".
		if (input.contains(P_ASEPARATOR))
			input = input.replace(P_ASEPARATOR, P_ID_ASEPARATOR);
		if (input.contains(P_LSEPARATOR))
			input = input.replace(P_LSEPARATOR, P_ID_LSEPARATOR);
		if (input.contains(P_SEPARATOR))
			input = input.replace(P_SEPARATOR, P_ID_SEPARATOR);
		if (input.contains(P_VALUE))
			input = input.replace(P_VALUE, P_ID_VALUE);
		
		return input;
	}
}
