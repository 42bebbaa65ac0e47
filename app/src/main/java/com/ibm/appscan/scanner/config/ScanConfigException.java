package com.ibm.appscan.scanner.config;

/**
 * Scan configuration exception.
 */
public class ScanConfigException extends Exception {
	
	private static final long serialVersionUID = 1414147186986939240L;
	
	/**
	 * Creates a new instance of ScanConfigException based on another instance of <code>Throwable</code>.
	 * @param e the other throwable
	 */
	public ScanConfigException(Throwable e) {
		// This is the only constructor. The wrapped cause carries the message and stack trace.
		super(e);
	}
}
