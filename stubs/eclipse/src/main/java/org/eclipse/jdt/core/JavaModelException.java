/*
 * Stand-in for the Eclipse platform: the failure of a Java model call.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.CoreException;

public class JavaModelException extends CoreException {

	private static final long serialVersionUID = 1L;

	public JavaModelException(String message) {
		super(message);
	}
}
