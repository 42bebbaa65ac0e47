package com.ibm.appscan.cli.cloud.handlers;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.cloud.auth.providers.AuthenticationProvider;
import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpResponse;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IConsole;
import com.ibm.appscan.common.utils.FileUtil;
import com.ibm.appscan.common.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Handles operations that relate to getting scan job logs.
 * 
 * 
 */
public class GetLogsHandler extends SAHandler {

		private File m_destination = null;
		private AuthenticationProvider m_authProvider = AuthenticationProvider.getInstance();
		
		/**
		 * Gets the scan logs from the server. Given job id and destination file.
		 * 
		 * @param scanId
		 *            Obtain logs from the scan with this ID
		 * @param saveLocation
		 *            Where to save the logs file
		 * @throws AppScanException
		 */
		
		public void getLogs (String scanId, String saveLocation) throws AppScanException {
			// The id is normalized before it is placed in the request path.
			scanId = StringUtil.getCleanUuid(scanId);
			IConsole console = CommonCLICore.getIOConsole();
			setProgressAdapter(new ProgressAdapter());
			try {
				// An expired token stops here; SSL and other I/O failures are reported and
				// processing stops as well.
				if (m_authProvider.isTokenExpired())
					return;	
			}
			catch (SSLHandshakeException e1) {
				getProgressAdapter().setStatus(new Message(Message.ERROR,
						Messages.getMessage("err.ssl", m_authProvider.getServer())));
				return;
			}
			catch (IOException e) {
				getProgressAdapter().setStatus(new Message(e));
				return;
    		}
			
			//Destination validation
			if (saveLocation != null) {
				m_destination = new File(saveLocation);
			}
			else {
				//if no file is found, use default name and location
				m_destination = new File(System.getProperty("user.dir"));
			}
			// This is the name of the given path, or of the working directory when no path was
			// given.
			String fileName = m_destination.getName();

			// if no extension, assume they want .zip
			if (fileName.lastIndexOf('.') == -1) {
				m_destination = new File(m_destination, "logs.zip");
			}
			// ensure file type is zip
			else if (!fileName.toLowerCase().endsWith(".zip")) {
				// Any other extension is replaced while keeping the parent, so "dir/a.txt" becomes
				// "dir/logs.zip". A bare "a.txt" has no parent and becomes "logs.zip" in the
				// working directory.
				m_destination = new File(m_destination.getParentFile(), "logs.zip");
			}
			// Only the final name after the rewrite above is checked, while the message shows the
			// location as given.
			if (!FileUtil.isValidFilename(m_destination.getName())) {
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("err.invalid.characters", saveLocation)));
				return;
			}
			
			// The file returned by setDownloadLocation replaces m_destination, so the existence
			// check and the printed path refer to it.
			try {
				//Destination validation
				m_destination = setDownloadLocation(m_destination, "zip");
				
				//send get logs request
				downloadLogs(scanId, m_destination);
				
				//Logs are downloaded as a zip file
				
				if (m_destination.exists()) {
					// Success is written both to the console and to the progress adapter.
					console.println(Messages.getMessage("job.getlogs.success"));
					console.println(Messages.getMessage("job.getlogs.location", m_destination.getCanonicalPath()));
					
					getProgressAdapter().setStatus(new Message(Message.INFO, Messages.getMessage("job.getlogs.success")));
					getProgressAdapter().setStatus(new Message(Message.INFO, 
							Messages.getMessage("job.getlogs.location", m_destination.getCanonicalPath())));
				
				} else {
					getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.getlogs.error") ));
				}
			}
			catch (IOException e) {
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.getlogs.error")));
	    		getProgressAdapter().setStatus(new Message(e));
			}
			catch (JSONException e) {
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.getlogs.error")));
				getProgressAdapter().setStatus(new Message(e));
			}
		
		}
		
		
		/**
		 * Downloads the scan logs
		 * 
		 * @param scanId
		 *            Obtain logs from the scan with this ID
		 * @param destination
		 *            Where to store the logs file
		 * @throws IOException
		 * @throws JSONException
		 */
		private void downloadLogs(String scanId, File destination) throws IOException, JSONException {
			String path = String.format("/api/v4/Scans/ScanLogs/%s", scanId);
			String requestUrl = m_authProvider.getServer() + path;

			Map<String, String> headers = new HashMap<String, String>();
			headers.putAll(m_authProvider.getAuthorizationHeader());
			
			HttpResponse response = new HttpClient().get(requestUrl, headers, null);
			
			// processFailedResponse always throws, so the body is written to the file only for a
			// successful response.
			if (!response.isSuccess()) {
				processFailedResponse(response);
			}
			response.getResponseBodyAsFile(destination);
		}
	
		/**
		 * Always throws. It uses the server's Message text when the body is JSON carrying one, and
		 * otherwise the translated text job.getlogs.error.
		 */
		private void processFailedResponse(HttpResponse response) throws IOException {
			JSONObject obj = null;
			try {
				obj = (JSONObject) response.getResponseBodyAsJSON();
				if (obj != null && obj.has("Message")) {
					throw new IOException(obj.getString("Message"));
				}
			} catch (JSONException je) {
			}
			// Reached when the body has no Message key or cannot be parsed as JSON.
			throw new IOException(Messages.getMessage("job.getlogs.error"));
		}

}
