/*
 * Looks up message text by key in the coldfusion messages bundle, which is loaded once through
 * this class's loader, passing any arguments along.
 */
package com.ibm.appscan.discovery.coldfusion;

import com.ibm.appscan.common.MessagesBundle;

public class Messages 
{
	private static final MessagesBundle BUNDLE = new MessagesBundle("com.ibm.appscan.discovery.coldfusion.messages", Messages.class.getClassLoader());
	public static String getMessage(String key, Object... args)
	{
		return BUNDLE.getMessage(key, args);
	}
}
