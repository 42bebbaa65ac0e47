package com.ibm.appscan.cli.cloud.handlers;

import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.StringUtil;

import java.io.IOException;

import org.apache.commons.json.JSON;
import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Handles operations that relate to scan job info.
 * 
 * 
 */
public class InfoHandler extends SAHandler {

	/**
	 * Prints the information about a scan.
	 * 
	 * @param scanId
	 *            The ID of the scan for which to obtain information
	 * @param jsonOutput
	 *            True if the output should be printed in JSON, false if key=value
	 * @throws AppScanException
	 * 
	 */
	public void info(String scanId, boolean jsonOutput) throws AppScanException {
		// The id is normalized before the details request.
		doInfo(StringUtil.getCleanUuid(scanId), jsonOutput);
	}

	/**
	 * Does the actual info request
	 * 
	 * @param jobID
	 *            The job whose information to retrieve
	 * @param jsonOutput
	 *            True if the output should be printed in JSON, false if key=value
	 */
	private void doInfo(String jobID, boolean jsonOutput) {
		setProgressAdapter(new ProgressAdapter());
		try {
			// An expired token ends the call with no request and no message from this method.
			if (isTokenExpired())
				return;

			JSONObject content = getScanDetails(jobID);
			// print content
			if (jsonOutput) {
				// JSON output prints the body as received, including a server Message.
				if (content != null)
					CommonCLICore.getIOConsole().println(content.toString());
			} else {
				if (content != null) {
					// A Message key marks an error body, which is shown as an error instead of as
					// key=value lines.
					if (content.keySet().contains("Message")) {
						Message errorMessage = new Message(Message.ERROR, content.getString("Message"));
						getProgressAdapter().setStatus(errorMessage);
					} else {
						JSONArray keys = content.names();
						for (int i = 0; i < keys.size(); i++) {
							String value = "";
							// JSON null values print as an empty value, giving "Name=" rather than
							// "Name=null".
							if (content.get(keys.getString(i)) != JSON.NULL)
								value = content.getString(keys.getString(i));
							// Each key prints as key=value on its own line, in the order names()
							// returns.
							String message = keys.getString(i) + "=" + value;
							CommonCLICore.getIOConsole().println(message);
						}
					}
				}
			}
		} catch (JSONException e) {
			getProgressAdapter().setStatus(new Message(e));
		} catch (IOException e) {
			getProgressAdapter().setStatus(new Message(e));
		}
	}
}
