package com.ibm.appscan.discovery.weblogic;

import com.ibm.appscan.common.MessagesBundle;

/**
 * Messages for the weblogic package.
 *
 */
public class Messages {
	/**
	 * The messages bundle.
	 */
	private static final MessagesBundle BUNDLE = new MessagesBundle(
		"com.ibm.appscan.discovery.weblogic.messages", Messages.class.getClassLoader()); //$NON-NLS-1$

	/**
	 * Gets the message string for the key.
	 * 
	 * @param key
	 *            the message key
	 * @param args
	 *            the arguments
	 * 
	 * @return a message string
	 */
	public static String getMessage(String key, Object... args) {
		// Keys are looked up in the com.ibm.appscan.discovery.weblogic.messages bundle, loaded
		// through this class's class loader.
		return BUNDLE.getMessage(key, args);
	}
}
