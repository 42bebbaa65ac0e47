package com.hcl.appscan.source.scanner.storage;

import com.hcl.appscan.source.scanner.Messages;
import com.hcl.appscan.source.scanner.logging.SourceCodeScannerException;
import com.hcl.appscan.source.scanner.utils.AzcopyRunner;
import com.ibm.appscan.common.logging.ILogManager;

import java.io.File;
import java.util.List;

/**
 * Provides an interface to work with files uploaded to cloud storage.
 */
public class BlobStorage implements IScanStorage {

	/**
	 * The double-quote character.
	 */
	private static final String QUOTE = "\"";
	
	/**
	 * A scan job ID.
	 */
	private String m_scanId;

	/**
	 * Reference to the logger instance.
	 */
	private ILogManager m_logger;

	/**
	 * Constructor.
	 *
	 * @param asocScanId A scan job ID.
	 * @param logger Reference to the logger instance.
	 */
	public BlobStorage(String asocScanId, ILogManager logger) {
		m_scanId = asocScanId;
		m_logger = logger;
	}

	@Override
	public String storeFile(File file) throws SourceCodeScannerException {
		// BlobScanStorage overrides storeFile, so delegating to a new instance does not recurse.
		return new BlobScanStorage(m_scanId, m_logger).storeFile(file);
	}

	@Override
	public void retrieveFile(String identifier, File destination) throws SourceCodeScannerException {
		// The identifier here is used as the job ID for the findings lookup, not as a blob name.
		new BlobResultStorage(identifier, m_logger).getScanResult(destination);
	}

	@Override
	public void removeFromStorage(String srcZipFileName) throws SourceCodeScannerException {
		// nothing to do here
	}

	/**
	 * Use azcopy to upload/download scan files or results.
	 * 
	 * @param args The command line arguments.
	 * @throws SourceCodeScannerException If the execution returned any non-zero result, or the execution failed for any reason.
	 */
	protected void runAzCopy(List<String> args) throws SourceCodeScannerException {
		// Any non-zero exit code fails with the same generic message, with no per-code handling.
		if (AzcopyRunner.run(args, m_logger) != 0) {
			throw new SourceCodeScannerException(Messages.getMessage("err.azcopy"));
		}
	}
	
	/**
	 * Get the ID of the scan job.
	 * 
	 * @return The scan job ID.
	 */
	protected String getId() {
		return m_scanId;
	}
	
	/**
	 * Quote a string.
	 * 
	 * @param string The string to be quoted.
	 * @return A quoted version of the specified string.
	 */
	protected String getQuotedString(String string) {
		// Quotes are added without escaping, so C:\a b\x.zip becomes "C:\a b\x.zip".
		return QUOTE + string + QUOTE;
	}
}
