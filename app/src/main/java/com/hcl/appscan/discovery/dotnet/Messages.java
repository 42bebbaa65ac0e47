/*
 * Looks up localized .NET discovery messages by key from one bundle, which is created once when
 * the class loads.
 */
package com.hcl.appscan.discovery.dotnet;

import com.ibm.appscan.common.MessagesBundle;

/**
 * Utility class for NLS functionality.
 */
public class Messages {
	/**
	 * The bundle is loaded with this class's own class loader.
	 */
	private static final MessagesBundle BUNDLE = new MessagesBundle("com.hcl.appscan.discovery.dotnet.messages", Messages.class.getClassLoader()); //$NON-NLS-1$

	public static String getMessage(String key, Object... arguments){
		return BUNDLE.getMessage(key, arguments);
	}

}
