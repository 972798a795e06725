package com.obtelio.let2.file.json.util;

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
	 * Escapes the text for use inside a JSON string: quote, backslash and the control characters
	 * below U+0020. All other characters, non-ASCII ones included, are kept as they are.
	 * @param text text to escape
	 * @return escaped text
	 */
	public static String escape(String text)
	{
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

}
