/*
 * Looks up discovery messages by key through one shared bundle, formatting them with the given
 * arguments.
 */
package com.ibm.appscan.discovery;

import com.ibm.appscan.common.MessagesBundle;

/**
 * Messages of the discovery engine.
 */
public class Messages {
	private static final MessagesBundle BUNDLE = new MessagesBundle("com.ibm.appscan.discovery.messages", Messages.class.getClassLoader()); //$NON-NLS-1$

	public static String getMessage(String key, Object... args) {
		return BUNDLE.getMessage(key, args);
	}
}
