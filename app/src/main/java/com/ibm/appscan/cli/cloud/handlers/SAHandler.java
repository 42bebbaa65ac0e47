package com.ibm.appscan.cli.cloud.handlers;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.cloud.auth.providers.AuthenticationProvider;
import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.NullProgress;
import com.ibm.appscan.common.SaaSConstants;
import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpResponse;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IConsole;
import com.ibm.appscan.common.utils.PathUtil;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.security.annotation.SuppressSecurityTrace;

import java.io.File;
import java.io.IOException;
import java.net.HttpRetryException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONArtifact;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Every request stores its reply in m_response, and setDownloadLocation reads the
 * Content-Disposition header from it. A download location must therefore be resolved right after
 * the request whose file is being saved.
 */
public class SAHandler implements SaaSConstants {
	
	private static final String DEFAULT_RESULTS_FILE = "appscan_results"; //$NON-NLS-1$
	private static final String DEFAULT_TAG = "default"; //$NON-NLS-1$
	
	/**
	 * Sent as AppId on scan submission until setAppId or initDefaultApp replaces it.
	 */
	String m_appID = "0"; //$NON-NLS-1$
	
	protected IProgress m_progress; 
	protected AuthenticationProvider m_authProvider;
	private HttpClient m_httpClient = null;
	private HttpResponse m_response = null;

	/**
	 * getApps appends each fetched page here, starting from a fresh array on each call.
	 */
	public JSONArray m_applicationArray = new JSONArray();
	
	public SAHandler() {
		m_authProvider = AuthenticationProvider.getInstance();
		m_httpClient = new HttpClient();
	}
	
	/**
	 * Never returns null, so callers can report status without checking.
	 */
	public IProgress getProgressAdapter(){

		if(null==m_progress){
			return new NullProgress();
		} else {
			return m_progress;
		}
	}

	    /**
     * Set the progress adapter that receives status messages.
     */

    public void setProgressAdapter(IProgress progress){
		this.m_progress = progress;
	}		

	public JSONObject getScanDetails(String scanId) throws IOException, JSONException{
		JSONObject resultObj = null;
		// %24 and %20 are URL-encoded '$' and space, so the query reads $filter=Id eq <scanId>.
		String request_url =
				new StringBuilder()
				.append(m_authProvider.getServer())
				.append("/api/v4/Scans") // $NON-NLS-1$
				.append("?%24filter=Id%20eq%20") // $NON-NLS-1$
				.append(scanId)
				.toString();
		
		Map<String, String> request_headers = m_authProvider.getAuthorizationHeader();
		m_response = m_httpClient.get(request_url, request_headers, null);

		// Only 200 and 201 yield a result. On 400 an invalid-ID status is reported, and on any
		// other code null is returned silently.
		if (m_response.getResponseCode() == 200 || m_response.getResponseCode() == 201) {			
				JSONObject res = (JSONObject) m_response.getResponseBodyAsJSON();
				// This assumes at least one item matched the filter.
				resultObj = res.getJSONArray("Items").getJSONObject(0);
		} else {
			if(m_response.getResponseCode() == 400){
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("err.invalid.jobid"))); //$NON-NLS-1$
			}
		}
		return resultObj;
	}
	
	public JSONArtifact getScanList() throws IOException, JSONException{
		JSONArtifact resultJson = null;
		String request_url = m_authProvider.getServer() + "/api/v4/Scans"; //$NON-NLS-1$
		Map<String, String> request_headers = m_authProvider.getAuthorizationHeader();
		m_response = m_httpClient.get(request_url, request_headers, null);
	
		// Any status other than 200 gives null without reporting a status.
		if (m_response.getResponseCode() == 200) {
			resultJson = m_response.getResponseBodyAsJSON();
		}
		
		return resultJson;
	}
	

	/**
	 * Submit an SAST scan
	 * 
	 * @param fileId the file ID for the package to scan
	 * @param scanName the job name
	 * @param emailNotification whether to subscribe to job completion email notification
	 * @param locale the locale of the user requesting the job
	 * @param personal whether this is a personal job - if not then it's visible to tenant
	 * @param comment a comment to associate with job
	 * @return the JSON response of the created scan or null
	 * @throws IOException if the job could not be submitted
	 * @throws JSONException 
	 */
	
	public JSONObject createAndExecuteSastScan(String fileId, String scanName, String emailNotification, String locale, String personal, String comment) throws IOException, JSONException{
		String url = m_authProvider.getServer() + "/api/v4/Scans/Sast"; //$NON-NLS-1$
		return createAndExecuteScan(url,fileId,scanName, emailNotification, locale, personal, comment);
	}

	
	/**
	 * Submit an SCA scan
	 * 
	 * @param fileId the file ID for the package to scan
	 * @param scanName the job name
	 * @param emailNotification whether to subscribe to job completion email notification
	 * @param locale the locale of the user requesting the job
	 * @param personal whether this is a personal job - if not then it's visible to tenant
	 * @param comment a comment to associate with job
	 * @return the JSON response of the created scan or null
	 * @throws IOException if the job could not be submitted
	 * @throws JSONException 
	 */
	
	public JSONObject createAndExecuteScaScan(String fileId, String scanName, String emailNotification, String locale, String personal, String comment) throws IOException, JSONException{
		String url = m_authProvider.getServer() + "/api/v4/Scans/Sca"; //$NON-NLS-1$
		return createAndExecuteScan(url,fileId,scanName, emailNotification, locale, personal, comment);
	}
	
	/**
	 * This is shared by the SAST and SCA submissions. It returns the created scan on success, or
	 * otherwise reports a status and returns null.
	 */
	private JSONObject createAndExecuteScan(String url, String fileId, String scanName, String emailNotification, String locale, String personal, String comment) throws IOException, JSONException {
		Map<String, String> request_headers = m_authProvider.getAuthorizationHeader();
		request_headers.put("Content-Type", "application/json");
		
		JSONObject payload = new JSONObject();
		payload.put("AppId", m_appID); //$NON-NLS-1$
		payload.put("ApplicationFileId", fileId); //$NON-NLS-1$
		payload.put("ScanName", scanName); //$NON-NLS-1$
		// Boolean.parseBoolean gives false for null and for anything other than "true" in any
		// case.
		payload.put("EnableMailNotification", Boolean.parseBoolean(emailNotification)); //$NON-NLS-1$
		payload.put("Locale", locale); //$NON-NLS-1$
		payload.put("Personal", Boolean.parseBoolean(personal)); //$NON-NLS-1$
		payload.put("Execute", true); //$NON-NLS-1$
		payload.put("ClientType", new String(SystemUtil.getClientType())); //$NON-NLS-1$
		// The comment field is left out of the body entirely when null.
		if (comment != null) {
			payload.put("comment", comment); //$NON-NLS-1$
		}
	
		m_response  = m_httpClient.post(url, request_headers, payload.toString().toCharArray());
		
		// The body is parsed before the success check so the failure branch can show the server's
		// own Message.
		JSONObject json = (JSONObject) m_response.getResponseBodyAsJSON();
		if (m_response.isSuccess()) {			
			return json;
		} else {
			if (json != null && json.has("Message")) { //$NON-NLS-1$
				getProgressAdapter().setStatus(new Message(Message.ERROR, getFormattedMessage(json)));
			} else {
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("err.submit.failed", scanName, m_response.getResponseCode()))); //$NON-NLS-1$
			}
		}
		return null;
	}
	
	/**
	 * Replaces {0}, {1}, ... with FormatParams entries by index. For example, "Limit {0} reached"
	 * with ["5"] becomes "Limit 5 reached".
	 */
	protected String getFormattedMessage(JSONObject json) throws JSONException {
		String message = json.getString("Message"); //$NON-NLS-1$

		JSONArray arrayObject = json.optJSONArray("FormatParams"); //$NON-NLS-1$
		if (arrayObject != null) {
			for (int i = 0; i < arrayObject.length(); i++) {
				message = message.replaceAll("\\{" + i + "\\}", Matcher.quoteReplacement(arrayObject.get(i).toString()));
			}
		}
		
		return message;
	
	}
	
	/**
	 * Delete a scan
	 * 
	 * @param scanId the scan ID to delete
	 * @return the HTTP status code 
	 * @throws IOException
	 */
	public int deleteScan(String scanId) throws IOException{
		String request_url = m_authProvider.getServer()  + String.format("/api/v4/Scans/%s", scanId); //$NON-NLS-1$
		Map<String, String> request_headers = m_authProvider.getAuthorizationHeader();
		m_response = m_httpClient.delete(request_url, request_headers, null);
		return m_response.getResponseCode();
		
	}
	
	/**
	 * Download the raw results of the latest execution of a scan
	 * 
	 * @param scanId the scan ID
	 * @param type the format of the results file
	 * @param destination the file or directory to save the results to
	 * @return true if the results were saved, otherwise false
	 * @throws IOException if the execution or results could not be obtained
	 * @throws JSONException 
	 */
	protected boolean getRawResult(String scanId, String type, File destination) throws IOException, JSONException{
		String executionId = null;
		String request_url = m_authProvider.getServer() + String.format("/api/v4/Scans/Executions/%s", scanId); //Get the execution ID //$NON-NLS-1$
		Map<String, String> request_headers = m_authProvider.getAuthorizationHeader();
		// The same header map, including Content-Length 0, is reused for the second request.
		request_headers.put("Content-Length", "0");  // $NON-NLS-1$ //$NON-NLS-2$
		m_response = m_httpClient.get(request_url, request_headers, null);
		
		if (m_response.getResponseCode() == 200) {
			JSONArray data = (JSONArray) m_response.getResponseBodyAsJSON();
			executionId = data.getJSONObject(0).getString("Id"); //$NON-NLS-1$
			request_url = m_authProvider.getServer() + String.format("/api/v4/Scans/ExecutionRawResults/%s", executionId); // Get scan results with execution ID //$NON-NLS-1$
			m_response = m_httpClient.get(request_url, request_headers, null);
			
			if (m_response.getResponseCode() == 200) {
				// This must follow the second GET, because setDownloadLocation takes the file name
				// from that response's headers.
				destination = setDownloadLocation(destination, type);
				m_response.getResponseBodyAsFile(destination);
			} else {
				handleBadReportRequest(m_response, null, null);
				return false;
			}
			
			if (destination.exists()) {
				IConsole console = CommonCLICore.getIOConsole();
				console.println(Messages.getMessage("job.getresults.success")); //$NON-NLS-1$
				console.println(Messages.getMessage("job.getresults.location", destination.getCanonicalPath())); //$NON-NLS-1$
				return true;
			} else { 
				return false;
			}
		} else {
			handleBadReportRequest(m_response, null, null);
			return false;
		}
		
		  
	}
	
	/**
	 * Queue a report job for a scan
	 * 
	 * @param scanId the scan ID
	 * @param reportType the report type: issues, security, regulation or license
	 * @param reportScope the scope of the report
	 * @param requestBody the JSON body of the report request
	 * @param regulationReportType the regulation report type, used in error messages
	 * @return the report job ID, or null if the job could not be queued
	 * @throws IOException if the report job could not be queued
	 * @throws JSONException 
	 */

	public String queueReportJob(String scanId, String reportType, String reportScope, String requestBody, String regulationReportType) throws IOException, JSONException {
		String request_url = null;
		switch (reportType){
		case "issues":
			request_url = m_authProvider.getServer() + String.format("/api/v4/Reports/Issues/%s/%s", reportScope, scanId);
			break;
		case "security":
			request_url = m_authProvider.getServer() + String.format("/api/v4/Reports/Security/%s/%s", reportScope, scanId);
			break;
		case "regulation":
			request_url = m_authProvider.getServer() + String.format("/api/v4/Reports/Regulation/%s/%s", reportScope, scanId);
			break;
		case "license":
			request_url = m_authProvider.getServer() + String.format("/api/v4/Reports/License/%s/%s", reportScope, scanId);
			break;
		default:
			return null;
		}
		Map<String, String> request_headers = m_authProvider.getAuthorizationHeader();
		request_headers.put("Content-Length", "0");  // $NON-NLS-1$ //$NON-NLS-2$
		request_headers.put("Content-Type", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
		request_headers.put("Accept", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
		// requestBody must not be null, since toCharArray on null throws NullPointerException.
		m_response = m_httpClient.post(request_url, request_headers, requestBody.toCharArray());
		

		// Only 200 counts as queued, and 201 is treated as a failure.
		if (m_response.getResponseCode() == 200) {
			JSONObject reportJobInfo = (JSONObject) m_response.getResponseBodyAsJSON();
			return reportJobInfo.getString("Id"); //$NON-NLS-1$
		} else {
			handleBadReportRequest(m_response, reportType, regulationReportType);
			return null;
		}

	}

	/**
	 * Resolves the destination to a file path that does not exist yet, creating directories where
	 * needed.
	 */
	public File setDownloadLocation(File passedDestination, String fileFormat) throws IOException{

		String fileName = null;
		// Get the file name from the Content-Disposition header
		String rawFileName = (m_response == null) ? null :
			m_response.getHeaderField("Content-Disposition"); //$NON-NLS-1$
		if(rawFileName != null && rawFileName.indexOf("=") != -1) { //$NON-NLS-1$
			// The greedy match runs from the first '=' to the last ';'. For "attachment;
			// filename=r.xml;" the result is "r.xml". If there is an '=' but no later ';', no name
			// is set.
			Pattern pattern = Pattern.compile("=.*;"); //$NON-NLS-1$
			Matcher matcher = pattern.matcher(rawFileName);
			if (matcher.find()){
				fileName = matcher.group();
				fileName = fileName.substring(1, fileName.length() - 1);
			}
		} else {
			// With no header, the name is derived from the format, for example
			// "appscan_results.xml" for "xml".
			fileName = DEFAULT_RESULTS_FILE + "." + fileFormat; //$NON-NLS-1$			
		}
		
		/*  if the destination is an existing directory, just use filename
		 *  otherwise it could be a file (with extensions) or a non-existent directory
		 *    if there are any characters at all after last '.' then use it as file name
		 *    otherwise treat it like a non-existent dir and append the filename  
		 */
		if (passedDestination.isDirectory()) {
			passedDestination = PathUtil.getSanitizedFile(passedDestination.getPath(), fileName);
		} else if (passedDestination.getName().lastIndexOf('.') == -1){
			if (!passedDestination.exists()){
				passedDestination.mkdirs(); //make the dir
			}
			passedDestination = PathUtil.getSanitizedFile(passedDestination.getPath(), fileName);
		} else if (passedDestination.getName().lastIndexOf('.') > 0){ // if the last dot is not the first character
			fileName = passedDestination.getName();
			passedDestination = passedDestination.getCanonicalFile().getParentFile();
			if (!passedDestination.exists()){
				passedDestination.mkdirs(); 
			}
			passedDestination = PathUtil.getSanitizedFile(passedDestination.getPath(), fileName);
		}

		//no overwrite
		int i = 0;
		// targetPath stays fixed, so suffixes do not stack: r.xml, then r(1).xml, then r(2).xml,
		// never r(1)(2).xml.
		String targetPath = passedDestination.getCanonicalPath();
		while (passedDestination.exists()) {
			String extension = ""; //$NON-NLS-1$
			String basePath = targetPath;
			if (targetPath.lastIndexOf(".") > 0){ //$NON-NLS-1$
				extension = targetPath.substring(targetPath.lastIndexOf(".")); //$NON-NLS-1$
				basePath = targetPath.substring(0, targetPath.lastIndexOf(".")); //$NON-NLS-1$
			}
			String newLocation = basePath + "(" + (++i) + ")" + extension; //$NON-NLS-1$ //$NON-NLS-2$
			passedDestination = new File(newLocation); 
		}
		return passedDestination;
	}

	/**
	 * Assumes a JSON object body. Nothing is reported when it has no Message.
	 */
	private void handleBadReportRequest(HttpResponse response, String reportType, String regulationReportType) throws JSONException, IOException {
		
		JSONObject object = (JSONObject) response.getResponseBodyAsJSON();
		IConsole console = CommonCLICore.getIOConsole();
		if (object.has("Message"))  {
			if (response.getResponseCode() == 400) { 
				if ("regulation".equalsIgnoreCase(reportType)) { //$NON-NLS-1$
					console.println(Messages.getMessage("job.getreport.unknown.regformat", regulationReportType)); //$NON-NLS-1$
					getProgressAdapter().setStatus(new Message(Message.ERROR,Messages.getMessage("job.getreport.unknown.regformat", regulationReportType))); //$NON-NLS-1$
				} else {
					console.println(Messages.getMessage("err.invalid.jobid"));//$NON-NLS-1$
					getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("err.invalid.jobid"))); //$NON-NLS-1$
				}
			} else if (response.getResponseCode() == 403 && object.has("FormatParams")){
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.getreport.report.limit.exceeded", object.getJSONArray("FormatParams").getString(1)))); //$NON-NLS-1$
			} else { //some other message from API
				console.println(object.getString("Message"));//$NON-NLS-1$
				getProgressAdapter().setStatus(new Message(Message.ERROR, object.getString("Message"))); //$NON-NLS-1$
			}
		}
		
	}

	
	
    /**
     * Checks whether the token has expired.
     * 
     * @return true if it has expired, otherwise, false.  If there is a problem
     *   verifying it, true is returned.
     */
	
	public boolean isTokenExpired() throws IOException {
		try {
			boolean expired = m_authProvider.isTokenExpired();
			if (expired) {
				getProgressAdapter().setStatus(new Message(Message.ERROR, com.ibm.appscan.cli.cloud.auth.Messages.getMessage("login.token.expired")));
			}
			return expired;
		} catch (SSLHandshakeException e) {
			throw new IOException(Messages.getMessage("err.ssl", m_authProvider.getServer())); //$NON-NLS-1$
		} catch (IOException e) {
			getProgressAdapter().setStatus(new Message(e));
			return true;
		}
	}


    /**
     * Set the AppId for submissions from this handler
     * @param id
     */
	
	public void setAppId(String id) {
		m_appID = id;
	}

	private HttpResponse getAppsV4(String queryParams) throws IOException, JSONException {
		String url = m_authProvider.getServer() + "/api/v4/Apps" + queryParams; //$NON-NLS-1$
		Map<String, String> headers = m_authProvider.getAuthorizationHeader();
		headers.put("Content-Type", "application/json"); //$NON-NLS-1$  //$NON-NLS-2$
		return m_httpClient.get(url, headers, null);
	}

	
	/**
	 * Get an array of existing applications (name and ID)
	 * @return the application array
	 * @throws IOException
	 */
	public JSONArray getApps() throws IOException, JSONException {
		// Paging starts at skip 0 with iteration 1.
		m_applicationArray = new JSONArray();
		return getApps("?select=Name,Id&orderby=Name&top=5000&count=true&skip=", 0, 1);
	}
	
	
	/**
	 * Get an array of existing applications recursively, 5000 per page
	 * @return the application array
	 * @throws IOException
	 */
	private JSONArray getApps(String api_command, int skip, int iter) throws IOException, JSONException {
		JSONArray resultObj = new JSONArray();
		int i;
		
		api_command = api_command + Integer.toString(skip);
		HttpResponse response = getAppsV4(api_command);
		
		if (response.isSuccess()) {
			JSONObject obj = (JSONObject) response.getResponseBodyAsJSON();
        
        	for(i = 0; i < obj.getJSONArray("Items").size(); i++){
        		m_applicationArray.add(obj.getJSONArray("Items").get(i));
			}
       
        	// Fetching continues while Count - iter*5000 >= 0. With Count 12000, pages are fetched
        	// at skip 0, 5000 and 10000, and the loop stops at iteration 3. A Count of exactly
        	// 5000 still requests one page at skip 5000.
        	if(Integer.parseInt(obj.getString("Count")) - iter*5000 >= 0) {
        		getApps("?select=Name,Id&orderby=Name&top=5000&count=true&skip=", skip+5000, iter + 1);
        	}
        	
        	resultObj = m_applicationArray;
		}
		
		return resultObj;
	}
	
	/**
	 * Re-fetches every app on each call and compares IDs as exact strings.
	 */
	protected boolean hasApp(String appId) throws IOException, JSONException {
		
		JSONArray apps = getApps();
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			if (appId.equals(app.getString("Id"))) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first app tagged "default", or null when there is none or the request fails.
	 */
	private JSONObject getDefaultApp() throws IOException, JSONException {
		HttpResponse response = getAppsV4("?select=Name,Id&filter=tags%20eq%20'" + DEFAULT_TAG+ "'");//$NON-NLS-1$ //$NON-NLS-2$
		if (response.isSuccess()) {
			JSONArray apps = (JSONArray) response.getResponseBodyAsJSON();
			if (!apps.isEmpty()) {
				return apps.getJSONObject(0);
			}
		}
		return null;
	}
	
	private JSONObject createApp(String name, JSONObject attributes) throws IOException, JSONException {
		String url = m_authProvider.getServer() + "/api/v4/Apps"; //$NON-NLS-1$
		Map<String, String> headers = m_authProvider.getAuthorizationHeader();
		headers.put("Content-Type", "application/json"); //$NON-NLS-1$  //$NON-NLS-2$
	
		JSONObject body = new JSONObject();
		body.put("Name", name);//$NON-NLS-1$
		body.put("Attributes", attributes);//$NON-NLS-1$

		HttpResponse response = m_httpClient.post(url, headers, body.write().toCharArray());
		if(response.isSuccess()) {
			return (JSONObject) response.getResponseBodyAsJSON();
		} else {
			String error = Messages.getMessage("err.create.app", name);
			int status = response.getResponseCode();
			// HttpRetryException is an IOException. It lets createDefaultApp catch only a 409
			// conflict and retry, while other failures propagate.
			if (409 == status) {
				throw new HttpRetryException(error, status);
			} else {
				throw new IOException(error);
			}
		}
	}
	
	public JSONObject createApp(String name) throws IOException, JSONException {
		return createApp(name, new JSONObject());
	}
	
	@SuppressSecurityTrace
	private JSONObject createDefaultApp(String name) throws IOException, JSONException {
		String appName = name;
		JSONArray tags = new JSONArray();
		tags.put(DEFAULT_TAG);
		JSONObject attributes = new JSONObject();
		attributes.put("tags", tags); //$NON-NLS-1$
		
		/*
		 *  On a 409 conflict, check whether an app tagged "default" now exists
		 *    and use it; otherwise retry with an alternate name (name + counter).
		 */
		int i = 0;
		// Tries name, then name1 to name10. The post-increment check sees 0 through 10, so the
		// 11th conflict is rethrown.
		while(true) {
			try {
				return createApp(appName, attributes);
			} catch(HttpRetryException e) {
				// A conflict may mean another client created the default app in the meantime, so
				// that app is reused if found.
				JSONObject app = getDefaultApp();
				if (app != null) {
					return app;
				}
				if (i++ == 10) { // if it doesn't succeed after 10 tries, give up
					throw e;
				}
				appName = name + i;
			}
		}
	}
	
	/**
	 * If on SCX, get the appId of the app tagged "default"; create it with the given name if none exists
	 * @param name
	 * @return the appId
	 * @throws IOException
	 * @throws JSONException
	 */
	
	public String initDefaultApp(String name) throws IOException, JSONException{
		// Only the SCX environment changes m_appID. Otherwise the current value is returned, which
		// is "0" unless setAppId was called.
		String env = m_authProvider.getApiEnvironment();
		if (env != null && "SCX".equalsIgnoreCase(env)){ //$NON-NLS-1$ 
		    JSONObject app = getDefaultApp();
		    if (app == null) {
		    	app = createDefaultApp(name);
		    }
			m_appID = app.getString("Id"); //$NON-NLS-1$ 
		}
		return m_appID;
	}
}
