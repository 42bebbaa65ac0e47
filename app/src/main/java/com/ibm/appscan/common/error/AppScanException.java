package com.ibm.appscan.common.error;

/**
 * A checked failure reported by the client, carrying a message for the user or the cause.
 */
public class AppScanException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppScanException(String message) {
		super(message);
	}

	public AppScanException(Throwable cause) {
		super(cause);
	}
}
