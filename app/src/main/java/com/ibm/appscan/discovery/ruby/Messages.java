package com.ibm.appscan.discovery.ruby;

import com.ibm.appscan.common.MessagesBundle;

public class Messages {
	/**
	 * The bundle is looked up through this class's own loader, so the messages file must be
	 * visible from this package.
	 */
	private final static MessagesBundle BUNDLE = new MessagesBundle("com.ibm.appscan.discovery.ruby.messages", Messages.class.getClassLoader());  //$NON-NLS-1$
	
	/**
	 * Returns the message for the specified message ID.<br>
	 * @param msgId string containing the message id.
	 * @param params arguments to insert into the message.
	 * @return string containing the message.
	 */
	public static String getMessage(String msgId, Object ... params){ 
		return BUNDLE.getMessage(msgId, params);
	}
}
