package com.ibm.appscan.discovery.apex;

import com.ibm.appscan.common.MessagesBundle;

public class Messages {
	/**
	 * One shared bundle for this package, loaded through this class's own class loader.
	 */
	private static final MessagesBundle BUNDLE = new MessagesBundle(
			"com.ibm.appscan.discovery.apex.messages", Messages.class.getClassLoader()); //$NON-NLS-1$
	
	/**
	 * get i18n'd message for given key
	 * @param key the message key
	 * @param args the message arguments
	 * @return the formatted message
	 */
	public static String getMessage(String key, Object... args) {
		return BUNDLE.getMessage(key, args);
	}
}
