package com.obtelio.let2.file.json.util;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

/**
 * Text helpers for writing JSON.
 */
public class JSONUtil
{
	/**
	 * One tab per level.
	 * @param level nesting level, 0 or less gives an empty string
	 * @return indentation for a line on the given level
	 */
	public static String indent(int level)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < level; i++) {
			sb.append('\t');
		}
		return sb.toString();
	}

	/**
	 * Puts double quotes around the text; the text is not escaped here, see {@link #escape(String)}.
	 * @param text text to quote
	 * @return quoted text
	 */
	public static String addQuotes(String text)
	{
		return "\"" + text + "\"";
	}

	/**
	 * Escapes the text for use inside a JSON string, as jackson-core's encoder does: quote,
	 * backslash and the control characters below U+0020. All other characters, non-ASCII ones
	 * included, are kept as they are.
	 * @param text text to escape
	 * @return escaped text
	 */
	public static String escape(String text)
	{
		return new String(JsonStringEncoder.getInstance().quoteAsString(text));
	}

}
