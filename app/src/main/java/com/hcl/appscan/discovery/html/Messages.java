/*
 * Looks up localized message text in the HTML messages resource bundle, loaded through this
 * class's class loader.
 */
package com.hcl.appscan.discovery.html;

import com.ibm.appscan.common.MessagesBundle;

/**
 * Container for Message Resources
 */
public class Messages
{
	private static final MessagesBundle _bundle = new MessagesBundle("com.hcl.appscan.discovery.html.messages", Messages.class.getClassLoader()); //$NON-NLS-1$
	  
	/**
	 * Key and parameters go straight to the bundle.
	 */
	public static String getMessage(String key, Object... params) {return _bundle.getMessage(key, params);}
}
