package com.ibm.appscan.cli.cloud.auth.providers;

import com.ibm.appscan.cli.cloud.auth.Messages;
import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.SaaSConstants;
import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpResponse;
import com.ibm.appscan.common.utils.WebServiceUtil;

import java.io.IOException;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Signs in to the cloud service with an API key and keeps the token it gets, with its expiry. The
 * key is taken from the KeyId and KeySecret system properties, or else from the settings of the
 * same names. Each instance signs in on its own, the first time a token is needed.
 */
public class AuthenticationProvider implements SaaSConstants {

	private static AuthenticationProvider s_instance = null;

	private String m_token = null;
	private Instant m_expire = null;

	/**
	 * @return the provider shared by the handlers
	 */
	public static synchronized AuthenticationProvider getInstance() {
		if (s_instance == null) {
			s_instance = new AuthenticationProvider();
		}
		return s_instance;
	}

	public AuthenticationProvider() {
	}

	/**
	 * Signs in first if no token is held yet. A held token is not renewed when it expires.
	 * 
	 * @return true if the token has expired or there is no API key to sign in with
	 * @throws IOException if the service cannot be reached or refuses the key
	 */
	public boolean isTokenExpired() throws IOException {
		if (m_token == null && !signIn()) {
			return true;
		}
		return !Instant.now().isBefore(m_expire);
	}

	/**
	 * @return the server's base URL, to which the /api/v4/... paths are appended
	 */
	public String getServer() {
		return WebServiceUtil.getServer();
	}

	/**
	 * @return "SCX" or "Local", see {@link WebServiceUtil#getApiEnv()}
	 */
	public String getApiEnvironment() {
		return WebServiceUtil.getApiEnv();
	}

	/**
	 * @return a new map that the caller may add to, holding the Authorization header; it is empty
	 *         when there is no API key to sign in with
	 * @throws IOException if signing in fails
	 */
	public Map<String, String> getAuthorizationHeader() throws IOException {
		if (m_token == null) {
			signIn();
		}
		Map<String, String> headers = new HashMap<String, String>();
		if (m_token != null) {
			headers.put(AUTHORIZATION, BEARER + m_token);
		}
		return headers;
	}

	/**
	 * @return false if no API key is set
	 */
	private synchronized boolean signIn() throws IOException {
		String keyId = getSetting(KEY_ID);
		String keySecret = getSetting(KEY_SECRET);
		if (keyId == null || keySecret == null) {
			return false;
		}

		String url = getServer() + API_KEY_LOGIN;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(CONTENT_TYPE, "application/json"); //$NON-NLS-1$
		try {
			JSONObject body = new JSONObject();
			body.put(KEY_ID, keyId);
			body.put(KEY_SECRET, keySecret);
			HttpResponse response = new HttpClient().post(url, headers, body.toString().toCharArray());

			JSONObject json = (JSONObject) response.getResponseBodyAsJSON();
			if (!response.isSuccess()) {
				throw new IOException(json != null && json.has(MESSAGE) ? json.getString(MESSAGE)
						: Messages.getMessage("err.request.failed", url, response.getResponseCode())); //$NON-NLS-1$
			}
			m_token = json.getString(TOKEN);
			m_expire = Instant.parse(json.getString(EXPIRE));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		return true;
	}

	/**
	 * A system property of the name wins over the setting.
	 */
	private static String getSetting(String name) {
		String value = System.getProperty(name);
		return value != null ? value : CommonCore.getConfiguration().getSettingValue(name);
	}
}
