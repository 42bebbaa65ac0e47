package com.ibm.appscan.cli.cloud;

import com.ibm.appscan.common.MessagesBundle;
import com.ibm.security.annotation.SuppressSecurityTrace;

/**
 * Accesses the localized messages for this plugin.
 *
 */
public class Messages {

	/**
	 * Keys are looked up under this base name through this class's own class loader, so the
	 * messages bundle must be packaged alongside this class.
	 */
	private static final MessagesBundle BUNDLE = new MessagesBundle("com.ibm.appscan.cli.cloud.messages", Messages.class.getClassLoader()); //$NON-NLS-1$

	/**
	 * Returns the message from the RB file, possibly formatted with the argument.
	 * @param key The message key (from the RB file).
	 * @param args Optional, extra arguments for the message.
	 * @return Returns the message from the RB file, possibly formatted with the argument.
	 */
	@SuppressSecurityTrace
	public static String getMessage(String key, Object ... args) {
		return BUNDLE.getMessage(key, args);
	}
}
