/*
 * Wraps the cloud platform's SAST agent REST API in blocking calls: fetching scan details, chunks
 * and the application file, reporting status, progress and exit codes, and uploading reports,
 * metrics and logs. Each call builds a new header map carrying the bearer token, adds its own
 * Accept or Content-Type, appends a ServiceConstants path template filled by MessageFormat to the
 * service URL, and checks the response. Download and data methods turn failures into
 * AgentException or IOException. Status, progress, cache and exit-code calls only log failures to
 * the optional IProgress and return a fallback.
 */
package com.hcl.appscan.cloud.service;

import com.hcl.appscan.cloud.service.data.SastEngineExitCode;
import com.hcl.appscan.cloud.service.data.SastScanData;
import com.hcl.appscan.cloud.service.error.AgentException;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpPart;
import com.ibm.appscan.common.http.HttpResponse;
import com.ibm.appscan.common.logging.Message;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * An implementation of {@link ISastAgentServices1} for the AppScan Cloud platform.
 */
public class AscpService implements ISastAgentServices1, ServiceConstants {

	/**
	 * Created once in the constructor and reused by every request of this instance.
	 */
	private HttpClient m_httpClient;
	private String m_serviceUrl;
	/**
	 * Sent on every request as the bearer credential by getAuthHeaders.
	 */
	private String m_token;
	/**
	 * Stays null until setProgress is called. While null, logError and logFailedResponse drop
	 * their messages.
	 */
	private IProgress m_progress;
	
	public AscpService(String serviceUrl, String token) {
		m_serviceUrl = serviceUrl;
		m_token = token;
		m_httpClient = new HttpClient();
	}
	
	/* (non-Javadoc)
	 * @see com.hcl.appscan.cloud.service.ISastAgentServices1#setProgress(com.ibm.appscan.common.IProgress)
	 */
	@Override
	public void setProgress(IProgress progress) {
		m_progress = progress;
	}

	/* (non-Javadoc)
	 * @see com.hcl.appscan.cloud.service.ISastAgentServices1#getSastScanData(java.lang.String)
	 */
	@Override
	public SastScanData getSastScanData(String jobId) throws AgentException {
		try {
			Map<String, String> headers = getAuthHeaders();
			headers.put(ACCEPT_HEADER, APPLICATION_JSON);
			
			// For example, jobId 42 gives the service URL plus
			// /api/SastAgents/ScanDetails?jobID=42.
			HttpResponse response = m_httpClient
					.get(m_serviceUrl + MessageFormat.format(URL_GET_SCAN_DATA, jobId), headers, null);
			if (!response.isSuccess()) {
				throw new IOException(Messages.getMessage("failed.fetch.scan.data"));
			}

			// SastScanData parses fields and the createdAt date. Its JSONException or
			// DatatypeConfigurationException is wrapped with RUN_ERROR, the same as an HTTP
			// failure.
			JSONObject json = (JSONObject)response.getResponseBodyAsJSON();
			return new SastScanData(json);
		} catch (IOException | JSONException | DatatypeConfigurationException e) {
			throw new AgentException(e, SastEngineExitCode.RUN_ERROR);
		}
	}

	/* (non-Javadoc)
	 * @see com.hcl.appscan.cloud.service.ISastAgentServices1#getSastScanDataChunk(java.lang.String, long)
	 */
	@Override	
	public byte[] getSastScanDataChunk(String jobId, long chunk) throws AgentException {
		try {
			Map<String, String> headers = getAuthHeaders();
			headers.put(ACCEPT_HEADER, APPLICATION_JSON);

			// Pass the chunk as a string so MessageFormat does not add grouping separators
			HttpResponse response = m_httpClient
					.get(m_serviceUrl + MessageFormat.format(URL_GET_SCAN_DATA_CHUNK, jobId, String.valueOf(chunk)), headers, null);
			if (!response.isSuccess()) {
				throw new IOException(Messages.getMessage("failed.download.scan.file"));
			}

			// The chunk is returned as raw bytes, with no parsing.
			return response.getResponseBody();
		} catch (IOException e) {
			throw new AgentException(e, SastEngineExitCode.RUN_ERROR);
		}
	}

	/* (non-Javadoc)
	 * @see com.hcl.appscan.cloud.service.ISastAgentServices1#getCacheStorageUri()
	 */
	@Override	
	public String getCacheStorageUri() {
		// Errors are logged, not thrown, and null is returned, so callers must handle a null URI.
		try {
			Map<String, String> headers = getAuthHeaders();
			headers.put(ACCEPT_HEADER, TEXT_PLAIN);

			HttpResponse response = m_httpClient.get(m_serviceUrl + URL_GET_CACHE_URI, headers, null);
			if (!response.isSuccess()) {
				throw new IOException(Messages.getMessage("failed.get.cache.uri"));
			}
			
			return response.getResponseBodyAsString();
		} catch (IOException e) {
			logError(e);
			return null;
		}
	}

	@Override
	public void downloadApplicationFile(String jobId, File toFile) throws AgentException {
		try {
			Map<String, String> headers = getAuthHeaders();
			headers.put(ACCEPT_HEADER, APPLICATION_ZIP);

			HttpResponse response = m_httpClient
					.get(m_serviceUrl + MessageFormat.format(URL_DOWNLOAD_APP_FILE, jobId), headers, null);
			if (!response.isSuccess()) {
				// The message includes the job id and HTTP status code. The response body is
				// logged before throwing, so the server's detail reaches the progress display.
				String error = Messages.getMessage("failed.download.scan.file", jobId, response.getResponseCode());
				logFailedResponse(response, error);
				throw new IOException(error);
			}

			// The body is written to toFile only after the success check.
			response.getResponseBodyAsFile(toFile);
		} catch (IOException e) {
			// Both the non-success path and I/O errors while writing the file end here. They are
			// reported as UNPACK_ERROR with a message built from e.getMessage(), not with e as the
			// cause.
			throw new AgentException(Messages.getMessage("failed.download.scan.file", jobId, e.getMessage()),
					SastEngineExitCode.UNPACK_ERROR);
		}
	}

	/* (non-Javadoc)
	 * @see com.hcl.appscan.cloud.service.ISastAgentServices1#setEngineExitCode(java.lang.String, com.hcl.appscan.cloud.service.data.SastEngineExitCode)
	 */
	@Override
	public void setEngineExitCode(String jobId, SastEngineExitCode exitCode) {
		
		try {
			// The exit code is inserted by enum name, for example exitCode=RUN_ERROR. No body is
			// sent. The response status is not inspected, and only an IOException is logged.
			m_httpClient
				.post(m_serviceUrl + MessageFormat.format(URL_SET_ENGINE_EXIT_CODE, jobId, exitCode),
						getAuthHeaders(), null);
		} catch (IOException e) {
			logError(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.hcl.appscan.cloud.service.ISastAgentServices1#setJobStatus(java.lang.String, com.hcl.appscan.cloud.service.JobStatus, java.lang.String)
	 */
	@Override
	public void setJobStatus(String jobId, JobStatus status, String message) {
		try {
			Map<String, String> headers = getAuthHeaders();
			headers.put(CONTENT_TYPE, APPLICATION_JSON);

			// The body is a JSON empty-string literal: two quote characters.
			char[] body = "\"\"".toCharArray();
			
			// The status is inserted by enum name, and scanOperation is always Default, for
			// example jobStatus=Running&scanOperation=Default.
			HttpResponse response = m_httpClient.put(
					m_serviceUrl + MessageFormat.format(URL_UPDATE_STATUS, jobId, status, "Default"), headers, body);
			// A rejected status update is only logged, never thrown.
			if (!response.isSuccess()) {
				logFailedResponse(response, Messages.getMessage("failed.set.job.status", status, jobId));
			}
		} catch (IOException e) {
			logError(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.hcl.appscan.cloud.service.ISastAgentServices1#updateProgress(java.lang.String, java.lang.Integer)
	 */
	@Override
	public JobStatus updateProgress(String executionId, Integer progress) {
		try {
			Map<String, String> headers = getAuthHeaders();
			headers.put(CONTENT_TYPE, APPLICATION_JSON);

			// Progress is sent as a bare JSON number, so 20 becomes the body 20.
			char[] body = progress.toString().toCharArray();
			
			HttpResponse response = m_httpClient
					.put(m_serviceUrl + MessageFormat.format(URL_UPDATE_PROGRESS, executionId), headers, body);

			// The reply is a JSON string holding a status name. A body of "Running" with its
			// quotes becomes Running once the quotes are removed and the text is trimmed.
			return JobStatus.valueOf(response.getResponseBodyAsString().replaceAll("\"", "").trim());
		} catch (IOException e) {
			logError(e);
		}
		
		// Reached only after an IOException, giving None as the unknown status.
		return JobStatus.None;
	}

	/* (non-Javadoc)
	 * @see com.hcl.appscan.cloud.service.ISastAgentServices1#uploadSastMetrics(java.lang.String, java.io.File)
	 */
	@Override
	public void uploadSastMetrics(String jobId, File file) throws IOException {
		
		List<HttpPart> parts = new ArrayList<HttpPart>();
		// Metrics and reports use the part name file. Execution logs use logFile instead.
		parts.add(new HttpPart(PROP_FILE, file, MULTI_PART_FORM));
		
		Map<String, String> headers = getAuthHeaders();

		HttpResponse response = m_httpClient.postMultipart(
				m_serviceUrl + MessageFormat.format(URL_UPLOAD_METRICS, jobId), headers, parts);
		
		// A failed metrics upload is only logged. Unlike uploadReport and uploadExecutionLogs, it
		// does not throw.
		if (!response.isSuccess()) {
			logFailedResponse(response, Messages.getMessage("failed.upload.metrics", jobId));
		}
	}
	
	/* (non-Javadoc)
	 * @see com.hcl.appscan.cloud.service.ISastAgentServices1#uploadReport(java.lang.String, java.io.File)
	 */
	@Override
	public void uploadReport(String jobId, File file) throws IOException {
		
		List<HttpPart> parts = new ArrayList<HttpPart>();
		parts.add(new HttpPart(PROP_FILE, file, MULTI_PART_FORM));
		
		Map<String, String> headers = getAuthHeaders();

		HttpResponse response = m_httpClient.postMultipart(
				m_serviceUrl + MessageFormat.format(URL_UPLOAD_REPORT, jobId), headers, parts);
		if (!response.isSuccess()) {
			String error = Messages.getMessage("failed.upload.report", jobId);
			logFailedResponse(response, error);
			// Throws after logging, so the caller still sees the failure.
			throw new IOException(error);
		}
	}

	/* (non-Javadoc)
	 * @see com.hcl.appscan.cloud.service.ISastAgentServices1#uploadExecutionLogs(java.lang.String, java.io.File)
	 */
	@Override
	public void uploadExecutionLogs(String jobId, File file) throws IOException {
		
		List<HttpPart> parts = new ArrayList<HttpPart>();
		parts.add(new HttpPart(PROP_EXECUTION_LOG, file, MULTI_PART_FORM));

		Map<String, String> headers = getAuthHeaders();

		HttpResponse response = m_httpClient.postMultipart(
				m_serviceUrl + MessageFormat.format(URL_UPLOAD_LOGS, jobId), headers, parts);
		if (!response.isSuccess()) {
			String error = Messages.getMessage("failed.upload.logs", jobId);
			logFailedResponse(response, error);
			throw new IOException(error);
		}
	}
	
	/**
	 * A new mutable map is made per call, so headers a method adds never carry over to another
	 * request. The value has the form Bearer followed by a space and the token.
	 */
	private Map<String, String> getAuthHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(AUTH_HEADER, BEARER + " " + m_token);
		return headers;
	}
	
	/**
	 * Only the exception's message reaches the progress display, as an ERROR.
	 */
	private void logError(Throwable e) {
		if (m_progress != null) {
			m_progress.setStatus(new Message(Message.ERROR, e.getMessage()));
		}
	}
	
	private void logFailedResponse(HttpResponse response, String error) {
		if (m_progress == null) {
			return;
		}

		// The error text and the server's detail go on separate lines. For example, error X with
		// body Y gives X, a newline, then Y.
		error += "\n"; //$NON-NLS-1$
		if (response.hasResponseBody()) {
			error += response.getResponseBodyAsString();
		} else {
			error += Messages.getMessage("unknown.error"); //$NON-NLS-1$
		}
		
		m_progress.setStatus(new Message(Message.ERROR, error));
	}
}
