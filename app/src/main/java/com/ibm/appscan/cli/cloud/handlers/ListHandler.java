package com.ibm.appscan.cli.cloud.handlers;

import com.ibm.appscan.cli.cloud.auth.Messages;
import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.logging.Message;

import java.io.IOException;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONArtifact;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Handles operations that relate to listing of saved scans.
 * 
 * 
 */
public class ListHandler extends SAHandler {
	/**
	 * Messages from list() go to this adapter, while those from parsing go to
	 * getProgressAdapter().
	 */
	private IProgress m_progress = new ProgressAdapter();
	
	/**
	 * Prints the list of saved scans.
	 * 
	 */
	public void list() {
		
		try {
			if (isTokenExpired()) {
			 	// Messages here is the auth bundle; err.jobs.none below is taken from the cloud
			 	// bundle by its full name.
			 	m_progress.setStatus(new Message(Message.ERROR, Messages.getMessage("login.token.expired")));
				return;
			}

			JSONArtifact content = getScanList();

			// A null response prints nothing.
			if (content != null) {
				parseJSONArtifact(content);
			}
		} catch (JSONException e) {
			m_progress.setStatus(new Message(e));
		} catch (IOException e) {
			m_progress.setStatus(new Message(e));
		}
	}
	
	/**
	 * Parse the JSON artifact returned by the server
	 * and calls methods to print the content.
	 * 
	 * @param artifact
	 *            The JSON artifact to be parsed
	 * @throws IOException
	 */
	private void parseJSONArtifact(JSONArtifact artifact)
			throws IOException {
		try {
			// Only a JSON object is handled, and an array body prints nothing. Items takes
			// precedence over Message.
			if (artifact instanceof JSONObject) {
				JSONObject responseObject = (JSONObject) artifact;
					if (responseObject.has("Items")) {
						parseJobs(responseObject.getJSONArray("Items"));
					}
					else if (responseObject.has("Message")) {
						getProgressAdapter().setStatus(new Message(Message.ERROR, responseObject.getString("Message")));
					}	
			}
			
		} catch (JSONException e) {
			getProgressAdapter().setStatus(new Message(e));
		}
	}

	/**
	 * Prints the list of jobs
	 * 
	 * @param jobList
	 *            The list of jobs
	 * @throws JSONException
	 */
	private void parseJobs(JSONArray jobList) throws JSONException {
		// An empty Items array prints the no-jobs text to the console rather than as a status.
		if (jobList.size() < 1) {
			CommonCLICore.getIOConsole().println(com.ibm.appscan.cli.cloud.Messages.getMessage("err.jobs.none"));
		} else {
			for (int i = 0; i < jobList.size(); i++) {
				JSONObject job = (JSONObject) jobList.get(i);
				// One job id is printed per line.
				CommonCLICore.getIOConsole().println(job.getString("Id"));
			}
		}
	}

	
}
