/*
 * Resolves this package's localized log messages from one bundle and formats exception stack
 * traces for appending to them.
 */
package com.ibm.appscan.frameworks.handlers.generatevdb.util;

import com.ibm.appscan.common.MessagesBundle;

public class Messages {

	private static final MessagesBundle BUNDLE = new MessagesBundle("com.ibm.appscan.frameworks.handlers.generatevdb.util.messages", Messages.class.getClassLoader());
	
	public static String getMessage(String key,Object... args){
		return BUNDLE.getMessage(key, args);
	}

	/**
	 * Puts each frame on its own line, indented by two tabs; a null exception yields null and an
	 * empty trace yields "".
	 */
	public static String getTraceFromException(Exception e) {
		if (e != null){
			StringBuffer sb = new StringBuffer();
			StackTraceElement[] ste = e.getStackTrace();
			for ( StackTraceElement s : ste ){
				sb.append("\n\t\t"+s.toString());
			}
			return sb.toString();
		}
		return null;
	}
	
}
