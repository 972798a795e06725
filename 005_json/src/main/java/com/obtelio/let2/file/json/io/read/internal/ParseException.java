package com.obtelio.let2.file.json.io.read.internal;

/**
 * Thrown by {@link JSONParser} when the text is not well-formed JSON.
 */
public class ParseException extends Exception
{
	private static final long serialVersionUID = 3177650471924520312L;

	/**
	 * @param errMsg error message, with the position in the text where known
	 * @param cause error of the underlying tokenizer, may be null
	 */
	public ParseException(String errMsg, Throwable cause)
	{
		super(errMsg, cause);
	}

}
