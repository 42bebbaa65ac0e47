/*
 * Looks up localized Delphi discovery text from one bundle that is loaded through this class's
 * class loader.
 */
package com.hcl.appscan.discovery.delphi;

import com.ibm.appscan.common.MessagesBundle;

public class Messages
{
	private static final MessagesBundle BUNDLE= new MessagesBundle("com.hcl.appscan.discovery.delphi.messages", Messages.class.getClassLoader());
	
	public static String getMessage(String key, Object... params) 
	{
		return BUNDLE.getMessage(key, params);
	}
}
