/*
 * Looks up message text for this package from one bundle, loaded through this class's class
 * loader, and fills in any arguments.
 */
package com.ibm.appscan.discovery.cobol;

import com.ibm.appscan.common.MessagesBundle;

public class Messages {

	private static final MessagesBundle BUNDLE = new MessagesBundle(
			"com.ibm.appscan.discovery.cobol.messages", Messages.class //$NON-NLS-1$
					.getClassLoader());

	public static String getMessage(String key, Object... args) {
		return BUNDLE.getMessage(key, args);
	}
}
