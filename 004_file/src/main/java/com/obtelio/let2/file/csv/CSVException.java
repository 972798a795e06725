/*
 * Checked exception holding only a message; CSVParser throws it for a missing path, an unready
 * stream, or the message of a wrapped I/O error.
 */
package com.obtelio.let2.file.csv;

public class CSVException extends Exception {

	private static final long serialVersionUID = -5031604658452055018L;

	/************************************************************************
	 *                                                                      *
	 * Konstruktor und innere Klassen                                       *
	 *                                                                      *
	 ************************************************************************
	 */
	public CSVException(String errMsg) {
		super(errMsg);
	}

}
