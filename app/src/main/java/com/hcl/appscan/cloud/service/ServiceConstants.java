/*
 * Holds the relative REST paths, multipart part names, header names and media types that
 * AscpService uses unqualified by implementing this interface. Each path is appended to the
 * service URL and filled by MessageFormat, where {0} is the job id and later indexes carry extra
 * values.
 */
package com.hcl.appscan.cloud.service;

public interface ServiceConstants {
	
	public static final String URL_GET_SCAN_DATA = "/api/SastAgents/ScanDetails?jobID={0}"; //$NON-NLS-1$
	/**
	 * {1} is the chunk number, passed as a string so large numbers are not given grouping
	 * separators.
	 */
	public static final String URL_GET_SCAN_DATA_CHUNK = "/api/SastAgents/ScanDataChunk?jobID={0}&chunk={1}"; //$NON-NLS-1$
	public static final String URL_GET_CACHE_URI = "/api/SastAgents/CacheStorageUri"; //$NON-NLS-1$
	/**
	 * {1} takes the JobStatus name and {2} the scan operation.
	 */
	public static final String URL_UPDATE_STATUS = "/api/SastAgents/SetJobStatus?jobID={0}&jobStatus={1}&scanOperation={2}"; //$NON-NLS-1$
	public static final String URL_UPDATE_PROGRESS = "/api/SastAgents/UpdateProgress?jobID={0}"; //$NON-NLS-1$
	/**
	 * {1} takes the SastEngineExitCode name.
	 */
	public static final String URL_SET_ENGINE_EXIT_CODE ="/api/SastAgents/SetEngineExitCode?jobID={0}&exitCode={1}"; //$NON-NLS-1$
	public static final String URL_UPLOAD_METRICS = "/api/SastAgents/UploadSastMetrics?jobID={0}"; //$NON-NLS-1$
	public static final String URL_UPLOAD_REPORT = "/api/SastAgents/UploadReport?jobID={0}"; //$NON-NLS-1$
	public static final String URL_UPLOAD_LOGS = "/api/SastAgents/UploadExecutionLog?jobID={0}"; //$NON-NLS-1$
	public static final String URL_DOWNLOAD_APP_FILE = "/api/SastAgents/DownloadApplicationFile?jobID={0}"; //$NON-NLS-1$
	
	/**
	 * Multipart field names the server expects for the uploaded file: logFile for execution logs,
	 * file for reports and metrics.
	 */
	public static final String PROP_EXECUTION_LOG = "logFile"; //$NON-NLS-1$
	public static final String PROP_FILE = "file"; //$NON-NLS-1$
	
	public static final String MULTI_PART_FORM = "multipart/form-data"; //$NON-NLS-1$

	public static final String CONTENT_TYPE = "Content-Type"; //$NON-NLS-1$
	public static final String APPLICATION_JSON = "application/json"; //$NON-NLS-1$
	public static final String APPLICATION_ZIP = "application/zip"; //$NON-NLS-1$
	public static final String TEXT_PLAIN = "text/plain"; //$NON-NLS-1$
	public static final String ACCEPT_HEADER = "Accept"; //$NON-NLS-1$
	public static final String AUTH_HEADER = "Authorization"; //$NON-NLS-1$
	/**
	 * Joined to the token with a single space to form the Authorization value.
	 */
	public static final String BEARER = "Bearer"; //$NON-NLS-1$
}
