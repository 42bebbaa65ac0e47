/*
 * Looks up localized messages for this package from one bundle, loaded through this class's own
 * class loader.
 */
package com.ibm.appscan.discovery.vb;

import com.ibm.appscan.common.MessagesBundle;

public class Messages {
	
	private static final MessagesBundle BUNDLE = new MessagesBundle("com.ibm.appscan.discovery.vb.messages", Messages.class.getClassLoader()); //$NON-NLS-1$
	
	public static String getMessage(String key, Object... params) {
		return BUNDLE.getMessage(key, params);
	}

}
