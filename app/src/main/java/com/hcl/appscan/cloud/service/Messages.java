/*
 * Looks up localized text by key from the com.hcl.appscan.cloud.service.messages bundle, filling
 * in any arguments, through one shared MessagesBundle.
 */
package com.hcl.appscan.cloud.service;

import com.ibm.appscan.common.MessagesBundle;

/**
 * Manages localized messages.
 */
public class Messages {

	private static final MessagesBundle BUNDLE = new MessagesBundle("com.hcl.appscan.cloud.service.messages", //$NON-NLS-1$
			Messages.class.getClassLoader());

	public static String getMessage(String key, Object... args) {
		return BUNDLE.getMessage(key, args);
	}
}
