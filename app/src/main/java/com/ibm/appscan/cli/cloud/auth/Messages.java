package com.ibm.appscan.cli.cloud.auth;

import com.ibm.appscan.common.MessagesBundle;
import com.ibm.security.annotation.SuppressSecurityTrace;

/**
 * Accesses the localized messages for signing in to the cloud service.
 *
 */
public class Messages {

	private static final MessagesBundle BUNDLE = new MessagesBundle("com.ibm.appscan.cli.cloud.auth.messages", Messages.class.getClassLoader()); //$NON-NLS-1$

	/**
	 * Returns the message from the RB file, possibly formatted with the argument.
	 * @param key The message key (from the RB file).
	 * @param args Optional, extra arguments for the message.
	 * @return Returns the message from the RB file, possibly formatted with the argument.
	 */
	@SuppressSecurityTrace
	public static String getMessage(String key, Object ... args) {
		return BUNDLE.getMessage(key, args);
	}
}
