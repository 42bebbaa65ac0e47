/*
 * Looks up Maven discovery messages by key in the bundle loaded through this class's class loader,
 * formatted with any arguments.
 */
package com.hcl.appscan.discovery.maven;

import com.ibm.appscan.common.MessagesBundle;

/**
 * Messages of the Maven discovery.
 */
public class Messages {
	private static final MessagesBundle BUNDLE = new MessagesBundle("com.hcl.appscan.discovery.maven.messages", Messages.class.getClassLoader()); //$NON-NLS-1$

	public static String getMessage(String key, Object... args) {
		return BUNDLE.getMessage(key, args);
	}
}
