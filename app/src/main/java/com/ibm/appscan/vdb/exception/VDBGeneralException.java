package com.ibm.appscan.vdb.exception;

/**
 * A VDB that cannot be read or written.
 */
public class VDBGeneralException extends Exception {

	private static final long serialVersionUID = 1L;

	public VDBGeneralException(Throwable cause) {
		super(cause);
	}
}
