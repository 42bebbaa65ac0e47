/*
 * Constant strings for building azcopy command lines, covering blob zip names, the copy and remove
 * subcommands, and the flags for overwrite, length checking and transfer direction.
 */
package com.hcl.appscan.source.scanner.storage;

public interface IBlobStorageConstants {
		/**
		 * Two %s placeholders, so String.format with "a" and "b" yields "a_b.zip".
		 */
		public static final String BLOB_NAME_FORMAT = "%s_%s.zip"; //$NON-NLS-1$
		public static final String BLOB_URI = "uri"; //$NON-NLS-1$
		public static final String BLOB_COPY_UTILITY = "azcopy"; //$NON-NLS-1$
		public static final String BLOB_COPY_OPT = "cp"; //$NON-NLS-1$
		public static final String BLOB_REMOVE_OPT = "rm"; //$NON-NLS-1$
		public static final String BLOB_OVERWRITE_FLAG = "--overwrite=true"; //$NON-NLS-1$
		public static final String BLOB_CHECK_LENGTH_FLAG = "--check-length=true"; //$NON-NLS-1$
		public static final String BLOB_FROM_TO_LOCAL_BLOB = "--from-to=LocalBlob"; //$NON-NLS-1$
		public static final String BLOB_FROM_TO_BLOB_LOCAL = "--from-to=BlobLocal"; //$NON-NLS-1$
		public static final String BLOB_AZURITE = "azurite"; //$NON-NLS-1$
		public static final String BLOB_LOCALHOST = "localhost"; //$NON-NLS-1$
	}
