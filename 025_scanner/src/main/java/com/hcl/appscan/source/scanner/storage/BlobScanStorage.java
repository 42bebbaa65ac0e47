package com.hcl.appscan.source.scanner.storage;

import com.hcl.appscan.source.scanner.Messages;
import com.hcl.appscan.source.scanner.job.RequestHandler;
import com.hcl.appscan.source.scanner.logging.SourceCodeScannerException;
import com.ibm.appscan.common.logging.ILogManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * A class to handle uploading scan files to Azure Blob storage.
 */
public class BlobScanStorage extends BlobStorage {
		
	/**
	 * The name of the uploaded scan file (a random GUID with a .zip extension).
	 */
	private String m_fileId;
	
	/**
	 * Constructor with arguments.
	 * 
	 * @param aSoCScanId The scan ID provided by the ASoC instance.
	 * @param logger Reference to the logger instance.
	 */
	public BlobScanStorage(String aSoCScanId, ILogManager logger) throws SourceCodeScannerException {
		super(aSoCScanId, logger);
	}
	
	@Override
	public String storeFile(File file) throws SourceCodeScannerException {
		try {
			// A new random name is made on every call, so each upload goes to a distinct blob. It
			// must be set before initializeStorage, which sends it as "blobName".
			m_fileId = UUID.randomUUID() + ".zip";
			String storageUri = initializeStorage();
			storeScanFile(file, storageUri);
			// This generated name is the only identifier the caller gets for the uploaded file.
			return m_fileId;
		}
		catch (IOException | JSONException e) {
			throw new SourceCodeScannerException(e);
		}
	}
	
	/**
	 * Retrieve the SAS URI for the storage location.
	 * 
	 * @return The SAS URI.
	 * @throws IOException If the request to the Source Code Scanner instance failed.
	 * @throws JSONException If the returned JSON object cannot be parsed.
	 * @throws SourceCodeScannerException If the request was not successful.
	 */
	private String initializeStorage() throws IOException, JSONException, SourceCodeScannerException {
		JSONObject body = new JSONObject();
		body.put("aSoCScanId", getId());
		body.put("blobName", m_fileId);
		RequestHandler requestHandler = new RequestHandler();
		JSONObject response = requestHandler.executePostRequest("/api/v3/StorageSas/scans", body);
		// Success is judged only by the presence of "sasUri". Otherwise the server's
		// "errorMessage" is used if present, else a generic message.
		if (response.has("sasUri")) {
			return response.getString("sasUri");
		}
		else {
			String message = response.has("errorMessage") ? response.getString("errorMessage") : Messages.getMessage("err.unknown");
			throw new SourceCodeScannerException(Messages.getMessage("err.initialize.storage", message));
		}
	}
	
	/**
	 * Upload the scan file to the provided SAS URI.
	 * 
	 * @param file The file to be scanned.
	 * @param storageUri The SAS URI of the storage location.
	 * @throws SourceCodeScannerException If the execution failed for any reason.
	 */
	private void storeScanFile(File file, String storageUri) throws SourceCodeScannerException {
		List<String> args = new ArrayList<String>();
		args.add("cp");
		// The local file comes first and the SAS URI second, which is the reverse of the download
		// in BlobResultStorage and makes this an upload.
		args.add(getQuotedString(file.getAbsolutePath()));
		args.add(getQuotedString(storageUri));
		args.add("--overwrite=true");
		args.add("--check-length=true");
		runAzCopy(args);
	}
}
