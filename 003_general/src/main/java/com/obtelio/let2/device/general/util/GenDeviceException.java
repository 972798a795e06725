/*
 * Checked exception raised for device failures, carrying a message, an underlying cause or both,
 * plus shared error codes and message texts.
 */
package com.obtelio.let2.device.general.util;

/**
 * Device exception.
 */
public class GenDeviceException extends Exception {

	private static final long serialVersionUID = 5060350515531327551L;
	
	/**
	 * Numeric error codes: -1 for a general error, 0 for no error.
	 */
	public static final int IERR_GEN      = -1;
	public static final int IERR_NONE     = 0;
	/**
	 * Prefix that both ERR_ACCESS and ERR_UNKNOWN begin with.
	 */
	public static final String ERR_IDENTIFIER = "ERR:";
	public static final String ERR_ACCESS = "ERR: Service is blocked";
	public static final String ERR_UNKNOWN = "ERR: Unknown";
	
	public GenDeviceException() {
		super();
	}
	
	public GenDeviceException(String errMessage) {
		super(errMessage);
	}
	
	public GenDeviceException(String errMessage, int errCode) {
		super(errMessage);
	}
	
	public GenDeviceException(String errMessage, Throwable cause) {
		super(errMessage, cause);
	}
	
	public GenDeviceException(Throwable cause) {
		super(cause);
	}
	
}
