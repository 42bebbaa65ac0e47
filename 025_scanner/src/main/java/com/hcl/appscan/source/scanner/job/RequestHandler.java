/*
 * Sends JSON requests to one scan-engine base URL and returns the parsed response body. The base
 * URL and the originator header value are read from system properties once, when the class loads.
 * A trailing slash is stripped from the base URL so that callers' paths, which begin with a slash,
 * join to it cleanly. Each instance keeps one HttpClient and builds one header map on first use,
 * and every GET and POST reuses that map. A non-success response becomes a
 * SourceCodeScannerException, and an empty body yields an empty JSONObject rather than null.
 */
package com.hcl.appscan.source.scanner.job;

import com.hcl.appscan.source.scanner.Messages;
import com.hcl.appscan.source.scanner.logging.SourceCodeScannerException;
import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Executor of http requests.
 */
public class RequestHandler {
	private static String BASE_URL;
	
	private static final String ORIGINATOR;
	
	static {
		// When the SASTAGENT property is unset, the X-Originator header falls back to "test".
		ORIGINATOR = System.getProperty("SASTAGENT") == null ? "test" : System.getProperty("SASTAGENT");
		BASE_URL = System.getProperty("cloudEngineUrl");

		if (BASE_URL == null) {
			BASE_URL = "https://scan-engine.example";
		}

		BASE_URL = removeSlashAsRequired(BASE_URL);		
	}
	
	private static String removeSlashAsRequired(String initialUrl) {
		if (initialUrl.endsWith("/")) {
			initialUrl = initialUrl.substring(0,initialUrl.length() - 1);
		}
		return initialUrl;
	}
	
	private HttpClient m_client = new HttpClient();
	/**
	 * Null until the first request, then shared by every request this instance sends.
	 */
	private Map<String, String> m_headers;

	/**
	 * Executes a GET request.
	 * 
	 * @param path		The path to send the request to.
	 * @return			The response body.
	 * @throws IOException
	 */
	public JSONObject executeGetRequest(String path) throws SourceCodeScannerException, IOException, JSONException {
		HttpResponse response = m_client.get(BASE_URL + path, getHeaders(), null);
		if (!response.isSuccess()) {
			// Any non-success code, such as 404 or 500, is raised with the status code and the raw
			// body text in the message; the body is not parsed as JSON.
			throw new SourceCodeScannerException(
					Messages.getMessage("err.http.response", response.getResponseCode(), response.getResponseBodyAsString()),
					-2147483443);
		}
		return getResponseBody(response);
	}
	
	/**
	 * Executes a POST request.
	 * 
	 * @param path		The path to send the request to.
	 * @param body		The request body.
	 * @return			The response body.
	 * @throws IOException
	 */
	public JSONObject executePostRequest(String path, JSONObject body) throws SourceCodeScannerException, IOException, JSONException {
		// The JSON body is serialized to a string and sent as characters, together with the same
		// headers, including the JSON content type.
		HttpResponse response = m_client.post(BASE_URL + path, getHeaders(), body.toString().toCharArray());
		if (!response.isSuccess()) {
			throw new SourceCodeScannerException(
					Messages.getMessage("err.http.response", response.getResponseCode(), response.getResponseBodyAsString()),
					-2147483443);
		}
		return getResponseBody(response);
	}
	
	private Map<String, String> getHeaders() {
		if (m_headers == null) {
			m_headers = new HashMap<String, String>();
			m_headers.put("accept", "*/*");
			m_headers.put("content-type", "application/json");
			m_headers.put("X-Originator", ORIGINATOR);
		}
		return m_headers;
	}
	
	/**
	 * A missing or zero-length body gives a new empty JSONObject, so callers can test keys without
	 * a null check.
	 */
	private JSONObject getResponseBody(HttpResponse response) throws IOException, JSONException {
		return response.hasResponseBody() && (response.getResponseBody().length > 0) ? 
				(JSONObject) response.getResponseBodyAsJSON() : new JSONObject();
	}

}
