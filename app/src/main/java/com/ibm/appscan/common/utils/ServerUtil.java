package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.SaaSConstants;

/**
 * Provides the URL of the server the client talks to. The URL comes from system properties, which
 * can be set through the APPSCAN_OPTS environment variable (see SystemUtil.setSystemProperties).
 * Returned URLs have no trailing '/', so API paths can be appended directly.
 */
public class ServerUtil {

	/**
	 * The server set by the user: the BLUEMIX_SERVER property, or the default cloud server when it
	 * is unset or empty.
	 * 
	 * @return the server URL
	 */
	public static String getSettingServerUrl() {
		String server = System.getProperty(SystemUtil.PROP_BLUEMIX_SERVER);
		return trim(server == null || server.isEmpty() ? SaaSConstants.HCL_SERVER : server);
	}

	/**
	 * The server to use: the INTERNAL_SERVER property when it has a value (development), otherwise
	 * {@link #getSettingServerUrl()}.
	 * 
	 * @return the server URL
	 */
	public static String getServerUrl() {
		if (SystemUtil.isPropertyPopulated(SystemUtil.PROP_INTERNAL_SERVER)) {
			return trim(SystemUtil.getInternalServer());
		}
		return getSettingServerUrl();
	}

	/**
	 * The server for a key prefix: the "&lt;keyPrefix&gt;_SERVER" property when it has a value
	 * (for example "INTERNAL" gives INTERNAL_SERVER), otherwise {@link #getServerUrl()}. A null
	 * prefix gives {@link #getServerUrl()}.
	 * 
	 * @param keyPrefix the prefix of a key, may be null
	 * @return the server URL
	 */
	public static String getServerUrl(String keyPrefix) {
		if (keyPrefix != null && SystemUtil.isPropertyPopulated(keyPrefix + "_SERVER")) { //$NON-NLS-1$
			return trim(System.getProperty(keyPrefix + "_SERVER")); //$NON-NLS-1$
		}
		return getServerUrl();
	}

	private static String trim(String url) {
		url = url.trim();
		while (url.endsWith("/")) { //$NON-NLS-1$
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}
}
