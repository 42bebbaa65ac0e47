/*
 * Drives one remote analysis. execute stores the zip file through the storage picked for the scan
 * ID, then posts that file's ID, the language and an MD5 checksum to the submit endpoint,
 * recording the returned job ID and an initial waiting status. getStatus polls the status endpoint
 * with that job ID until isComplete sees a terminal status, and after that it returns the stored
 * value without any further request. getResult builds one result object over the same storage and
 * progress. getDeferredFiles merges the result's error paths and filtered paths once and logs
 * them. Because of this, execute has to run before getStatus or getResult, since both use m_jobId.
 */
package com.hcl.appscan.source.scanner.job;

import com.hcl.appscan.source.scanner.Messages;
import com.hcl.appscan.source.scanner.logging.SourceCodeScannerException;
import com.hcl.appscan.source.scanner.logging.SourceCodeScannerProgress;
import com.hcl.appscan.source.scanner.results.FilteredFile;
import com.hcl.appscan.source.scanner.results.IResult;
import com.hcl.appscan.source.scanner.results.SourceCodeScannerResult;
import com.hcl.appscan.source.scanner.storage.IScanStorage;
import com.hcl.appscan.source.scanner.storage.StorageFactory;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Represents a Source Code Scan Job.
 *
 */
public class ScanJob implements IScanJob {

	private File m_scanFile;
	private String m_asocScanId;
	private String m_language;
	/**
	 * Null until submitScanJob succeeds; after that it holds the last status string returned by
	 * the server.
	 */
	private String m_status;
	private String m_jobId;
	/**
	 * Null until the first getDeferredFiles call, which fills and caches it.
	 */
	private List<String> m_deferredFiles;
	private RequestHandler m_requestHandler;
	private IScanStorage m_storage;
	private IResult m_result;
	private SourceCodeScannerProgress m_progress;
	
	/**
	 * Constructor
	 * 
	 * @param scanFile		The zip file to scan
	 * @param asocScanId	The ASoC scan ID
	 * @param language		The language (Java, JavaScript, etc.)
	 */
	public ScanJob(File scanFile, String asocScanId, String language, SourceCodeScannerProgress progress) {
		m_scanFile = scanFile;
		m_asocScanId = asocScanId;
		m_language = language;
		m_progress = progress;
		m_requestHandler = new RequestHandler();
		// The storage is picked from the scan ID at construction, so the upload and the later
		// result retrieval use the same storage instance.
		m_storage = StorageFactory.getStorage(m_asocScanId, progress.getLogger());
	}

	@Override
	public void execute() throws SourceCodeScannerException {
		String fileId = m_storage.storeFile(m_scanFile);
		
		try {
			submitScanJob(fileId);
		} catch (NoSuchAlgorithmException | JSONException | IOException e) {
			throw new SourceCodeScannerException(e);
		}
	}
	
	@Override
	public String getStatus() throws SourceCodeScannerException {
		// Once a terminal status is stored, later calls return it without contacting the server.
		if (!isComplete()) {
			getScanStatus();
		}
		return m_status;
	}
	
	@Override
	public String getJobId() {
		return m_jobId;
	}
	
	@Override
	public IResult getResult() throws SourceCodeScannerException {
		if (m_result == null) {
			m_result = new SourceCodeScannerResult(m_jobId, m_storage, m_progress);
		}
		return m_result;	
	}
	
	@Override
	public List<String> getDeferredFiles() throws SourceCodeScannerException {
		// Computed only once: later calls return the same list object, including any changes a
		// caller has made to it.
		if (m_deferredFiles == null) {
			IResult result = getResult();
			// The error-file list is extended in place with the filtered paths. For example,
			// errors [a] and filtered [b] give [a, b].
			m_deferredFiles = result.getErrorFiles();
			List<FilteredFile> filteredFiles = result.getFilteredFiles();
			for (FilteredFile file : filteredFiles) {
				m_deferredFiles.add(file.getPath());
			}
			logDeferredFiles();
		}
		return m_deferredFiles;
	}
	
	@Override
	public boolean isComplete() {
		// Five statuses end polling; any other value, including null or "running", counts as still
		// in progress.
		return "completed".equalsIgnoreCase(m_status) || 
			   "completed-with-error".equalsIgnoreCase(m_status) || 
			   "cancelled".equalsIgnoreCase(m_status) || 
			   "error".equalsIgnoreCase(m_status) || 
			   "not-found".equalsIgnoreCase(m_status);
	}
	
	@Override
	public boolean isSuccess() {
		// "completed-with-error" still counts as success, while "cancelled", "error" and
		// "not-found" do not.
		return "completed".equalsIgnoreCase(m_status) ||
			   "completed-with-error".equalsIgnoreCase(m_status);
	}
	
	private void submitScanJob(String fileId) throws JSONException, NoSuchAlgorithmException, IOException, SourceCodeScannerException {
		JSONObject body = new JSONObject();
		body.put("zipSourceFile", fileId);
		body.put("aSoCScanId", m_asocScanId);
		body.put("languageToScan", m_language);
		body.put("fileChecksumHash", getChecksum());
		
		JSONObject response = m_requestHandler.executePostRequest("/api/v3/Scan/SubmitScan", body);
		if (response.containsKey("scanId")) {
			m_jobId = response.getString("scanId");
			// Sets a non-terminal status, so the first getStatus call asks the server.
			m_status = "waiting-to-be-processed";
		} else {
			// When the response has no scanId, the exception text uses the server's
			// errorMessageDetails if present, and a generic message otherwise.
			String message = response.has("errorMessageDetails") ? 
				 		response.getString("errorMessageDetails") : Messages.getMessage("err.unknown");
			throw new SourceCodeScannerException(Messages.getMessage("err.submit.scan", message));
		}
	}
	
	private void getScanStatus() throws SourceCodeScannerException {
		try {
			JSONObject json = m_requestHandler.executeGetRequest("/api/v3/Findings/status/" + m_jobId);
			// A response without a status key is treated as "running", so polling continues.
			m_status = (String) json.getOrDefault("status", "running");
		} catch (SourceCodeScannerException | IOException | JSONException e) {
			throw new SourceCodeScannerException(e);
		}
	}
	
	private void logDeferredFiles() {
		if (m_deferredFiles == null || m_deferredFiles.isEmpty()) {
			m_progress.getLogger().log(new Message(1, Messages.getMessage("deferred.files.empty")));
		} else {
			String deferredList = Messages.getMessage("deferred.files");
			for (String deferredFile : m_deferredFiles) {
				// Each path goes on its own tab-indented line under the heading message.
				deferredList += "\n\t" + deferredFile;
			}
			m_progress.getLogger().log(new Message(1, deferredList));
		}
	}

	private String getChecksum() throws NoSuchAlgorithmException, IOException {
		return SystemUtil.calculateChecksumBase64(m_scanFile, "MD5");
	}
	
}
