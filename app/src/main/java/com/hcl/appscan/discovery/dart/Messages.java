/*
 * Serves localized messages for the Dart collector by passing each key and its arguments to one
 * shared bundle, which is loaded once when the class initializes.
 */
package com.hcl.appscan.discovery.dart;

import com.ibm.appscan.common.MessagesBundle;

/**
 * Externalized strings for messages
 */

public class Messages {

	private static final MessagesBundle BUNDLE;
	
	static {
		BUNDLE = new MessagesBundle("com.hcl.appscan.discovery.dart.messages", Messages.class.getClassLoader());//$NON-NLS-1$
	}
	
	public static String getMessage(String key, Object... args) {
		return BUNDLE.getMessage(key, args);
	}
	
}
