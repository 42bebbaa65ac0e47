package com.ibm.appscan.common.eclipse;

import com.ibm.appscan.common.MessagesBundle;

/**
 * The messages for the Eclipse artifacts.
 */
public class Messages {
	
	/**
	 * The bundle is loaded through this class's own class loader, so the messages resource must
	 * ship next to this class.
	 */
	private final static MessagesBundle   BUNDLE = 
		               new MessagesBundle("com.ibm.appscan.common.eclipse.messages", //$NON-NLS-1$
		            		              Messages.class.getClassLoader());	
	
	/**
	 * Get the specified message.
	 * @param	key the message key 
 	 * @param	arguments an array of arguments that are used to substitute the 
 	 * <code>{number}</code> replacement text in the specified message.
	 * @return	the message
	 */	
	public static String getMessage(String key, Object... arguments) {
		// Arguments fill the {number} placeholders in order.
		return BUNDLE.getMessage(key, arguments);
	}
}
