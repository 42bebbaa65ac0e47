/*
 * Wraps the cause of a markup failure in an IfaException subtype, so callers can catch either
 * type.
 */
package com.ibm.appscan.ica.markup;

import com.ibm.appscan.ifa.common.IfaException;

/**
 * Wrapper for all markup-related errors.
 *
 */
public class MarkupException extends IfaException {
	private static final long serialVersionUID = 3101637882449458324L;
	
	public MarkupException(Throwable t) {
		super(t);
	}

}
