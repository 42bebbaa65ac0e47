/*
 * Returns this package's localized text for a key, formatting the given arguments, from one shared
 * bundle.
 */
package com.hcl.appscan.discovery.scm.git;

import com.ibm.appscan.common.MessagesBundle;

public class Messages {
	private static final MessagesBundle BUNDLE = new MessagesBundle("com.hcl.appscan.discovery.scm.git.messages", Messages.class.getClassLoader()); //$NON-NLS-1$

	public static String getMessage(String key, Object... args) {
		return BUNDLE.getMessage(key, args);
	}
}
