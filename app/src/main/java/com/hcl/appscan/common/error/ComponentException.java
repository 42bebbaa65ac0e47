package com.hcl.appscan.common.error;

/**
 * A checked failure of a component, such as an unavailable or failing service.
 */
public class ComponentException extends Exception {

	private static final long serialVersionUID = 1L;

	public ComponentException(String message) {
		super(message);
	}

	public ComponentException(Throwable cause) {
		super(cause);
	}
}
