package com.ibm.appscan.discovery.php;

import com.ibm.appscan.common.MessagesBundle;

/**
* Messages for the PHP discovery package.
*/
public class Messages {

	/**
	 * One bundle serves every lookup; it is found by this package's base name through this class's
	 * loader.
	 */
	private static final MessagesBundle BUNDLE = new MessagesBundle("com.ibm.appscan.discovery.php.messages", //$NON-NLS-1$
			Messages.class.getClassLoader());

	/**
	* Look up a message using its key.
	* 
	* @param key A message key.
	* 
	* @param args Parameters for the message.
	*
	* @return The message
	*/
	public static String getMessage(String key, Object... args) {
		return BUNDLE.getMessage(key, args);
	}
}
