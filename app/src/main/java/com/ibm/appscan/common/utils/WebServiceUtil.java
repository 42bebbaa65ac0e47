package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.SaaSConstants;

import java.util.regex.Pattern;

/**
 * Webservice utility class for determining the server being connected to.
 *
 */
public class WebServiceUtil implements SaaSConstants {
	// Regex matching the symbol characters allowed in filenames.
	private static final String INVALID_CHAR_REGEX = "^[()._ -]+$";

	/**
	 * Returns the API environment. It can either be development(Local) or production(SCX).
	 * @return See above.
	 */
	public static String getApiEnv() {
		return SystemUtil.isDevelopment() ? "Local" : "SCX";
	}
	
	/**
	 * Returns the server from {@link #getServer()} in the SCX environment, otherwise the AppScan cloud server.
	 * @return See above.
	 */
	public static String getSCXServer() {
		return getApiEnv().equals("SCX") ? getServer() : "https://cloud.appscan.com";
	}
	
	/**
	 * Returns the server URL provided by {@link ServerUtil#getServerUrl()}.
	 * @return
	 */
	public static String getServer() {
		//this class uses ServerUtil so that it always provides the same server as ServerUtil.
		return ServerUtil.getServerUrl();
	}
	
	public static boolean isV2APIs() {
		return false;
	}
	
	/**
	 * Returns the server URL for the given key, using the part of the key before the first underscore (or null if it has none).
	 * @param key
	 * @return
	 */
	public static String getServer(String key) {
		key = key.contains("_") ? key.substring(0, key.indexOf("_")) : null;
		//this methods uses ServerUtil so that it always provides the same server as ServerUtil.
		return ServerUtil.getServerUrl(key);
	}
	
	/**
	 * Checks the filenames restrictions that exist on any filename that we may use on webservice. These may appear later the XML/JSON files.
	 * @param filename
	 * @return
	 */
	public static boolean isValidFilename(String filename) {
		// Go through each character of the filename.
		for (int i = 0; i < filename.length(); i++) {
			char c = filename.charAt(i);

			// Characters can be spaces, letter or any symbol in the ^$ section.
			if (!(Character.isSpaceChar(c) || Character.isLetterOrDigit(c) || Pattern.matches(INVALID_CHAR_REGEX, c + ""))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns a filename in which all invalid characters are removed.
	 * @param filename The original filename.
	 * @return The normalized filename.
	 */
	public static String getValidFilename(String filename) {
		StringBuilder builder = new StringBuilder();

		// Go through each character of the filename.
		for (int i = 0; i < filename.length(); i++) {
			char c = filename.charAt(i);

			// Check to see if the characters are removed or not.
			// Characters can be spaces, letter or any symbol in the ^$ section.
			if (Character.isSpaceChar(c) || Character.isLetterOrDigit(c) || Pattern.matches(INVALID_CHAR_REGEX, c + "")) {
				builder.append(c);
			}
		}

		return builder.toString();
	}
}
