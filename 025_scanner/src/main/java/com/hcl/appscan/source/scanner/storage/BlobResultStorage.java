package com.hcl.appscan.source.scanner.storage;

import com.hcl.appscan.source.scanner.Messages;
import com.hcl.appscan.source.scanner.job.RequestHandler;
import com.hcl.appscan.source.scanner.logging.SourceCodeScannerException;
import com.ibm.appscan.common.logging.ILogManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * A class to handle retrieving scan results stored in Azure Blob storage.
 */
public class BlobResultStorage extends BlobStorage {

	/**
	 * The scan job ID.
	 */
	private String m_jobId;

	/**
	 * Reference to the request handler.
	 */
	private RequestHandler m_handler;

	/**
	 * Constructor
	 *
	 * @param jobId The Source Code Scanner job ID.
	 * @param logger Reference to the logger instance.
	 */
	public BlobResultStorage(String jobId, ILogManager logger) {
		// The job ID is kept here as well as in the base class because this class sends it as both
		// the findings path segment and the "scanId" field.
		super(jobId, logger);
		m_jobId = jobId;
		m_handler = new RequestHandler();
	}

	/**
	 * Download the scan results to the specified local file system location.
	 *
	 * @param destination The destination where the file will be downloaded.
	 * @throws SourceCodeScannerException If the results could not be retrieved.
	 */
	public void getScanResult(File destination) throws SourceCodeScannerException {
		try {
			// Order matters: the SAS request needs the blob name, and the SAS URI it returns is
			// the copy source.
			String blobName = getBlobName();
			String storageUri = getStorageUri(blobName);
			getResultFile(storageUri, destination);
		}
		catch (IOException | JSONException e) {
			throw new SourceCodeScannerException(e);
		}
	}

	/**
	 * Retrieve the scan results blob name.
	 *
	 * @return The name of the blob in storage where the scan results are stored.
	 * @throws IOException If the request to the Source Code Scanner instance failed.
	 * @throws JSONException If the returned JSON object cannot be parsed.
	 * @throws SourceCodeScannerException If the request was not successful.
	 */
	private String getBlobName() throws IOException, JSONException, SourceCodeScannerException {
		try {
			JSONObject response = m_handler.executeGetRequest(String.format("/api/v3/Findings/%s", m_jobId));
			// An unsuccessful response becomes a SourceCodeScannerException with the server's
			// error text, which passes the catch below unchanged.
			if (!response.getBoolean("success")) {
				throw new SourceCodeScannerException(Messages.getMessage("err.get.findings", m_jobId, response.getString("error")));
			}
			return response.getString("findingsBlobName");
		}
		catch (JSONException | IOException e) {
			throw new SourceCodeScannerException(e);
		}
	}

	/**
	 * Retrieve the scan results storage SAS URI.
	 *
	 * @param blobName The name of the blob where the scan results are located.
	 * @return The SAS URI.
	 * @throws SourceCodeScannerException If the request failed, or the returned JSON object cannot be parsed.
	 */
	private String getStorageUri(String blobName) throws SourceCodeScannerException {
		try {
			JSONObject body = new JSONObject();
			body.put("blobName", blobName);
			body.put("scanId", m_jobId);
			// Unlike getBlobName, no success flag is checked here, so the only failure is a failed
			// request or a response without "sasUri".
			JSONObject response = m_handler.executePostRequest("/api/v3/StorageSas/findings", body);
			return response.getString("sasUri");
		}
		catch (JSONException | IOException e) {
			throw new SourceCodeScannerException(e);
		}
	}

	/**
	 * Download a scan result file from blob storage to the specified local file system location.
	 *
	 * @param uri The URI to the scan results.
	 * @param destination The destination where the file will be downloaded.
	 * @throws SourceCodeScannerException If the execution failed for any reason.
	 */
	private void getResultFile(String uri, File destination) throws SourceCodeScannerException {
		// The SAS URI comes first and the local path second, which makes this a download.
		// Overwrite replaces an existing destination file, and check-length has azcopy compare
		// sizes after the transfer.
		List<String> args = new ArrayList<String>();
		args.add("cp");
		args.add(getQuotedString(uri));
		args.add(getQuotedString(destination.getAbsolutePath()));
		args.add("--overwrite=true");
		args.add("--check-length=true");
		runAzCopy(args);
	}
}
