/*
 * Looks up localized message strings by key in the tsql messages bundle, loaded through this
 * class's class loader, filling in any arguments.
 */
package com.ibm.appscan.discovery.tsql;

import com.ibm.appscan.common.MessagesBundle;

/**
 * Externalized localized strings.
 */
public class Messages
{
	private static final MessagesBundle BUNDLE = new MessagesBundle("com.ibm.appscan.discovery.tsql.messages", Messages.class.getClassLoader()); //$NON-NLS-1$
	
	public static String getMessage(String key, Object... args) {
		return BUNDLE.getMessage(key, args);
	}
}
