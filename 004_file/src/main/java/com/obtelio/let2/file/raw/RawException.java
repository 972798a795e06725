package com.obtelio.let2.file.raw;

/**
 * 
 * Exception-Klasse für Raw Datei Parsing
 * 
 */
public class RawException extends Exception {

	/**
	 * Constructor
	 * @param errMsg Error Message
	 */
	public RawException(String errMsg) {
		// RawParser passes on only the message of a caught I/O error, not the exception itself.
		super(errMsg);
	}

	private static final long serialVersionUID = -5031604658452055018L;

}
