package com.ibm.appscan.discovery.plsql;

import com.ibm.appscan.common.MessagesBundle;

public class Messages {

	/**
	 * Loaded once per class load, using this class's own class loader to find the messages bundle
	 * in this package.
	 */
	private static final MessagesBundle BUNDLE = new MessagesBundle("com.ibm.appscan.discovery.plsql.messages", Messages.class.getClassLoader()); //$NON-NLS-1$
	
	/**
	 * Get the localized string for the given key formatted with the input
	 * arguments
	 * 
	 * @param key
	 *            the message key
	 * @param args
	 *            arguments to use with MessageFormat
	 * @return the formatted string
	 */
	public static String getMessage(String key, Object... args) {

		return BUNDLE.getMessage(key, args);
	}
}
