/*
 * Looks up formatted messages for the Perl discovery package from one shared bundle, loaded
 * through this class's class loader.
 */
package com.ibm.appscan.discovery.perl;

import com.ibm.appscan.common.MessagesBundle;

public class Messages {
	private static final MessagesBundle BUNDLE = new MessagesBundle("com.ibm.appscan.discovery.perl.messages", Messages.class.getClassLoader()); //$NON-NLS-1$

	public static String getMessage(String key, Object... args) {
		return BUNDLE.getMessage(key, args);
	}

}
