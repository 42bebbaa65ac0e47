package com.hcl.appscan.source.scanner.storage;

import com.ibm.appscan.common.logging.ILogManager;

/**
 * A factory class for Azure blob storage.
 */
public class StorageFactory {
	
	/**
	 * Get a wrapper for the given blob storage identifier.
	 * 
	 * @param identifier The storage identifier (a scan ID).
	 * @param logger Reference to the logger instance.
	 * @return An IScanStorage instance.
	 */
	public static IScanStorage getStorage(String identifier, ILogManager logger) {
		// This always returns a BlobStorage, and the identifier becomes the scan ID used by
		// storeFile.
		return new BlobStorage(identifier, logger);
	}
}
