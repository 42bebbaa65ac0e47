package com.hcl.appscan.discovery.esql;

import com.ibm.appscan.common.MessagesBundle;

/**
 * The bundle is looked up through this class's loader, so the properties file must sit on that
 * classpath.
 */
public class Messages {

	// Message bundle name
	private static final MessagesBundle BUNDLE = new MessagesBundle(
			"com.hcl.appscan.discovery.esql.messages",
			Messages.class.getClassLoader());

	/**
	 * Get a message from the messages bundle
	 * 
	 * @param key
	 *            - the key to the string to use
	 * @param args
	 *            - optional/additional arguments
	 */
	public static String getMessage(String key, Object... args) {
		// Arguments are passed through for substitution into the message.
		return BUNDLE.getMessage(key, args);
	}

}
