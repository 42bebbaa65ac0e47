package com.ibm.appscan.assessment;

/**
 * Thrown when an assessment cannot be written.
 */
public class AssessmentException extends Exception {

	private static final long serialVersionUID = 1L;

	public AssessmentException(Throwable cause) {
		super(cause);
	}
}
