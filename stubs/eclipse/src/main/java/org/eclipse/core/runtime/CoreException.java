/*
 * Stand-in for the Eclipse platform: the failure of a platform call, with a message.
 */
package org.eclipse.core.runtime;

public class CoreException extends Exception {

	private static final long serialVersionUID = 1L;

	public CoreException(String message) {
		super(message);
	}
}
