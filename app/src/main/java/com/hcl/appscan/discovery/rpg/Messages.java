/*
 * Looks up localized strings by key from this package's messages bundle, loaded through this
 * class's class loader, and passes any parameters on to the bundle.
 */
package com.hcl.appscan.discovery.rpg;

import com.ibm.appscan.common.MessagesBundle;

public class Messages {

	private static final MessagesBundle BUNDLE = new MessagesBundle("com.hcl.appscan.discovery.rpg.messages", Messages.class.getClassLoader()); //$NON-NLS-1$

	public static String getMessage(String key, Object... params) {
		return BUNDLE.getMessage(key, params);
	}
}
