package com.ibm.appscan.common;

import com.ibm.security.annotation.SuppressSecurityTrace;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

public final class MessagesBundle {

	private ResourceBundle m_bundle;
	
	public MessagesBundle(String name, Locale locale, ClassLoader cl){
		m_bundle = ResourceBundle.getBundle(name, locale, cl);
	}
	
	public MessagesBundle(String name, ClassLoader cl){
		this(name, Locale.getDefault(), cl);
	}
	
	/**
	 * Insert parameters into message if required by message
	 * 
	 * @param message
	 * @param params 
	 * @return
	 */
	@SuppressSecurityTrace
	public static String bind(String message, Object... params)
	{
		// Formats only when "{0}" appears, so a message using only "{1}" stays raw. Skipping
		// MessageFormat also keeps apostrophes literal, which it would treat as quotes.
		if (message.contains("{0}") && params.length > 0){
			try{
				return MessageFormat.format(message, params);
			} catch (IllegalArgumentException iae) {
				//Means that the parameters could not be inserted - return the original
				return message;
			}
		} else {
			return message;
		}
	}
	
	
	/**
	 * Get message by key.
	 * Parameters will be inserted in message if required by the message, else they will be ignored.
	 * If there are too many parameters, the extras will be ignored.
	 * 
	 * @param key
	 * @param params
	 * @return message
	 */
	@SuppressSecurityTrace
	public String getMessage(String key, Object... params){
		// Throws MissingResourceException for an absent key; extra params are ignored.
		String message = m_bundle.getString(key);
		return bind(message, params);
	}
	
	/**
	 * Return the keys (message names) for this bundle
	 * @return
	 */
	public Set<String> keySet(){
		return m_bundle.keySet();
	}
}
