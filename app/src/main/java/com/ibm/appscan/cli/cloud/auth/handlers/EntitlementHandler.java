/*
 * Checks whether the tenant may run static or open-source analysis. It fetches the tenant
 * information from the cloud service and looks for the matching analyzer name in its
 * Capabilities.ActiveTechnologies array. Every check sends its own request, so calling both checks
 * sends two requests.
 */
package com.ibm.appscan.cli.cloud.auth.handlers;

import com.ibm.appscan.cli.cloud.auth.Messages;
import com.ibm.appscan.cli.cloud.auth.providers.AuthenticationProvider;
import com.ibm.appscan.common.SaaSConstants;
import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpResponse;

import java.io.IOException;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Asks the cloud service which technologies the tenant has bought. Each call asks again.
 */
public class EntitlementHandler implements SaaSConstants {

	private AuthenticationProvider m_authProvider = AuthenticationProvider.getInstance();

	public boolean hasSASTEntitlement() throws IOException, JSONException {
		return getActiveTechnologies().contains(STATIC_ANALYZER);
	}

	public boolean hasOpenSourceEntitlement() throws IOException, JSONException {
		return getActiveTechnologies().contains(SCA_ANALYZER);
	}

	/**
	 * Reads Capabilities.ActiveTechnologies of the tenant information.
	 */
	private JSONArray getActiveTechnologies() throws IOException, JSONException {
		String url = m_authProvider.getServer() + API_TENANT_INFO;
		// The header map comes back empty when no API key is set, and the request then goes out
		// without authorization.
		HttpResponse response = new HttpClient().get(url, m_authProvider.getAuthorizationHeader(), null);
		JSONObject json = (JSONObject) response.getResponseBodyAsJSON();
		if (!response.isSuccess()) {
			// On failure, the service's own message is used when the JSON body carries one.
			// Otherwise the message names the URL and the response code.
			throw new IOException(json != null && json.has(MESSAGE) ? json.getString(MESSAGE)
					: Messages.getMessage("err.request.failed", url, response.getResponseCode())); //$NON-NLS-1$
		}
		return json.getJSONObject(CAPABILITIES).getJSONArray(SUBSCRIPTION_TECH);
	}
}
