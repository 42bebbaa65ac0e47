package com.ibm.appscan.vdb.exception;

/**
 * A method or its markup that cannot be taken into a VDB.
 */
public class BadMarkupException extends Exception {

	private static final long serialVersionUID = 1L;

	public BadMarkupException(String message) {
		super(message);
	}
}
