package com.ibm.appscan.discovery.asp;

import com.ibm.appscan.common.MessagesBundle;

/**
 * Facade class for working with the properties files associated with this project.
 * 
 */
public class Messages
{
	/**
	 * The bundle is resolved through this class's own class loader, not the caller's.
	 */
	private static final MessagesBundle BUNDLE = new MessagesBundle("com.ibm.appscan.discovery.asp.messages", Messages.class.getClassLoader()); //$NON-NLS-1$
	
	public static String getMessage(String key, Object... params){
		return BUNDLE.getMessage(key, params);
	}
}
