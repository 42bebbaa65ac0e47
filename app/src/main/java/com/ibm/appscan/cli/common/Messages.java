/*
 * Returns the text stored under a key in the com.ibm.appscan.cli.common.messages bundle, passing
 * the arguments along.
 */
package com.ibm.appscan.cli.common;

import com.ibm.appscan.common.MessagesBundle;
import com.ibm.security.annotation.SuppressSecurityTrace;

public class Messages {

	private static final MessagesBundle BUNDLE = new MessagesBundle(
		"com.ibm.appscan.cli.common.messages", Messages.class.getClassLoader());

	@SuppressSecurityTrace
	public static String getMessage(String key, Object... args) {
		return BUNDLE.getMessage(key, args);
	}
}
