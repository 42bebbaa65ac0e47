package com.ibm.appscan.cli.cloud.handlers;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.common.logging.Message;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Handles operations that relate the listing of apps.
 * 
 * 
 */
public class ListAppsHandler extends SAHandler {

	/**
	 * Empty constructor
	 */
	public ListAppsHandler() {
		super();
		// The adapter is set once here, so every call on this instance shares it.
		setProgressAdapter(new ProgressAdapter());
	}
	
	/**
	 * Print the list of apps
	 * 
	 * @param apps
	 *            The list of apps as a JSON array
	 * @throws JSONException
	 */
	void listApps(JSONArray apps) throws JSONException {
		// An empty list produces an informational status, not an error.
		if (apps.isEmpty()) {
			getProgressAdapter().setStatus(new Message(Message.INFO, Messages.getMessage("err.apps.none")));
		}
		else {
			JSONObject app;
			
			for (int i = 0; i < apps.length(); i++) {
				app = apps.getJSONObject(i);
				// Each app prints as "Name [ Id ]".
				CommonCLICore.getIOConsole().println(app.getString("Name") + " [ " + app.getString("Id") + " ]");
			}
		}
	}
	
	/**
	 * Sends a request to the server to return a list of apps the user has access to.
	 * 
	 */
	public void listApps() {

		try {
			// Listing runs only against the SCX environment, compared ignoring case. An expired
			// token gets the same scx-only message.
			if (m_authProvider.isTokenExpired() || !"SCX".equalsIgnoreCase(m_authProvider.getApiEnvironment())) {
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("err.scx.only")));
				return;
			}

			JSONArray apps = getApps();
			
			listApps(apps);
		} catch (SSLHandshakeException e1) {
			getProgressAdapter().setStatus(
					new Message(Message.ERROR, Messages.getMessage("err.ssl", m_authProvider.getServer())));
		} catch (JSONException e) {
			getProgressAdapter().setStatus(new Message(e));
		} catch (IOException e) {
			getProgressAdapter().setStatus(new Message(e));
		}
	}
}
