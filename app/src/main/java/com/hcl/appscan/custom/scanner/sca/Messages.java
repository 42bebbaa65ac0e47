package com.hcl.appscan.custom.scanner.sca;

import com.ibm.appscan.common.MessagesBundle;

/**
 * The Class Messages.
 */
public class Messages {

	/** The Constant BUNDLE. */
	private static final MessagesBundle BUNDLE = new MessagesBundle(SCAConstants.class.getPackage().getName() + '.' + "messages", //$NON-NLS-1$
			Messages.class.getClassLoader());
	
	/**
	 * Gets the message.
	 *
	 * @param key the key
	 * @param args the args
	 * @return the message
	 */
	public static String getMessage(String key, Object... args) {
		// Keys resolve against the "messages" bundle in the SCAConstants package, loaded through
		// this class's loader.
		return BUNDLE.getMessage(key, args);
	}

}
