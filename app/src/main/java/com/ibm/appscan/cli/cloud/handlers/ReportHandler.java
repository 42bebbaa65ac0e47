/*
 * Calls the server's v4 Reports API. generateReport posts an issue report request and returns the
 * new report's Id. getReportStatus and downloadReport each take a report Id, such as the one
 * generateReport returns, to look up the report's record or save its body to a file. Every request
 * URL is the authentication provider's server plus a path, and every request carries that
 * provider's authorization headers. Any non-success response goes to processFailedResponse, which
 * always throws.
 */
package com.ibm.appscan.cli.cloud.handlers;

import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/** 
 * Generate a report.
 * 
 */
public class ReportHandler extends SAHandler 
{
	/** Generate a report.
	 * 
	 * @param scope the issue scope placed in the request path
	 * @param reportScanId the ID of the item to report on
	 * @return the ID of the generated report
	 */
	public String generateReport( String scope, String reportScanId ) throws IOException, JSONException {
		// Both values are inserted without encoding, so scope "S" and id "123" give
		// /api/v4/Reports/Issues/S/123.
		String path = String.format("/api/v4/Reports/Issues/%s/%s",  scope, reportScanId);
		
		JSONObject json = new JSONObject();
		// Limits the report to issues from the static analyzer scanner, with all policies applied.
		json.put("OdataFilter", "Scanner eq 'AppScan Static Analyzer'");
		json.put("ApplyPolicies", "All");
		json.put("SelectPolicyIds", "");		
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		
		HttpResponse response = executePostRequest(path, headers, json);
		
		if (!response.isSuccess())	{
			// processFailedResponse always throws, so the body below is read only after a success.
			processFailedResponse(response);
		}

		JSONObject obj = (JSONObject)response.getResponseBodyAsJSON();

		return obj.getString("Id");
	}
	
	public JSONObject getReportStatus( String reportId ) throws IOException, JSONException {
		// The Id is appended unescaped into an OData filter, and %20 encodes its spaces.
		String path = "/api/v4/Reports?filter=Id%20eq%20"+reportId;
		Map<String, String> headers = new HashMap<>();
		HttpResponse response = executeGetRequest(path, headers);
		
		if (!response.isSuccess())	{
			processFailedResponse(response);
		}

		JSONObject data = (JSONObject)response.getResponseBodyAsJSON();
		// get(0) expects at least one item to match the filter; any further matches are ignored.
		return (JSONObject)data.getJSONArray("Items").get(0);
	}
	
	public void downloadReport( String reportId, File destination ) throws IOException, JSONException {
		String path = String.format("/api/v4/Reports/%s/Download", reportId);
		Map<String, String> headers = new HashMap<>();
		HttpResponse response = executeGetRequest(path, headers);
		
		if (!response.isSuccess())	{
			processFailedResponse(response);
		}

		response.getResponseBodyAsFile(destination);
	}
	
	private HttpResponse executeGetRequest(String path, Map<String, String> headers) throws IOException {
		String requestUrl = m_authProvider.getServer() + path;
		
		// Adds to the caller's map, so a header already there under the same name is replaced.
		headers.putAll(m_authProvider.getAuthorizationHeader());
		return new HttpClient().get(requestUrl, headers, null);
	}
	
	private HttpResponse executePostRequest(String path, Map<String, String> headers, JSONObject json) throws IOException {
		String requestUrl = m_authProvider.getServer() + path;
		
		headers.putAll(m_authProvider.getAuthorizationHeader());
		return new HttpClient().post(requestUrl, headers, json.toString().toCharArray());
	}
	
	private void processFailedResponse(HttpResponse response) throws IOException {

		// Uses the server's Message text when the body is JSON and has one; otherwise control
		// reaches the fixed fallback below.
		try {
			JSONObject obj = (JSONObject)response.getResponseBodyAsJSON();
			if(obj != null && obj.has("Message")) {
				throw new IOException(obj.getString("Message"));				
			}
		} catch (JSONException e1) {
			// no action
		}
		
		throw new IOException("error.getting.issues");
	}

}
