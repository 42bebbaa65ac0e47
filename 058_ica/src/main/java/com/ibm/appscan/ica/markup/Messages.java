/*
 * Returns message text looked up by key in the markup messages bundle, passing any arguments on to
 * the bundle.
 */
package com.ibm.appscan.ica.markup;

import com.ibm.appscan.common.MessagesBundle;

public class Messages {

	/**
	 * Created once, when the class initializes, with this class's loader locating the bundle.
	 */
	private static final MessagesBundle BUNDLE = new MessagesBundle(
			"com.ibm.appscan.ica.markup.messages", Messages.class.getClassLoader());

	public static String getMessage(String key, Object ... args) {
		return BUNDLE.getMessage(key, args);
	}
}
