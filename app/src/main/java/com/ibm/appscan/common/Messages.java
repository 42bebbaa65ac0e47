package com.ibm.appscan.common;

/**
 * Basic class to get access to the messages for this module
 *
 */
public class Messages {

	/**
	 * Loaded once, in the default locale at class initialisation.
	 */
	private final static MessagesBundle BUNDLE = new MessagesBundle("com.ibm.appscan.common.messages", Messages.class.getClassLoader());
	
	public static String getMessage(String key, Object... args) {
		return BUNDLE.getMessage(key, args);
	}
}
