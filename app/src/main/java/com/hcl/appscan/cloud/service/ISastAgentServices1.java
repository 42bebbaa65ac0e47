package com.hcl.appscan.cloud.service;

import com.hcl.appscan.cloud.service.data.SastEngineExitCode;
import com.hcl.appscan.cloud.service.data.SastScanData;
import com.hcl.appscan.cloud.service.error.AgentException;
import com.ibm.appscan.common.IProgress;

import java.io.File;
import java.io.IOException;

/**
 * Services needed for interacting with the AppScan Cloud platform. Synchronous.
 */
public interface ISastAgentServices1 {
	
	/**
	 * Sets the progress object to use for informing the user of the status
	 * of services. May be <code>null</code>.
	 * @param progress A {@link IProgress} to inform the user.
	 */
	void setProgress(IProgress progress);

	/**
	 * Obtains the scan details for the specified job ID.
	 * @param jobId The ID of the job being executed.
	 * @return a {@link SastScanData} object.
	 * @throws AgentException 
	 */
	SastScanData getSastScanData(String jobId) throws AgentException;

	/**
	 * Obtains a chunk of the scan file for the specified job ID.
	 * @param jobId The ID of the job being executed.
	 * @param chunk The chunk number.
	 * @return a byte array containing the binary data for the chunk.
	 * @throws AgentException
	 */
	byte[] getSastScanDataChunk(String jobId, long chunk) throws AgentException;

	/**
	 * Downloads the acual scan file from the backend storage.
	 * @param jobId The ID of the job being executed.
	 * @param toFile The {@link File} object to save the bits to. 
	 * @throws AgentException 
	 */
	void downloadApplicationFile(String jobId, File toFile) throws AgentException;

	/**
	 * Obtains the URI and credentials, if applicable, needed for accessing
	 * the appscan-cache storage container.
	 * @return A string to be parsed into a URI.
	 */
	String getCacheStorageUri();

	/**
	 * Updates the progress of this job execution.
	 * <p>
	 * Note that this method is not synchronized, so this method is not thread-safe.  Therefore, if this
	 * method is called by multiple threads, the progress values may be sent out of order, for instance
	 * if Thread 1 calculates 20%, then Thread 2 calculates 21%, it is possible that Thread 2 gets
	 * control before Thread 1, so the progress will appear to have jumped backwords.
	 *   
	 * @param executionId
	 * @param progress
	 * @return the current status
	 */
	JobStatus updateProgress(String executionId, Integer progress);

	/**
	 * Sets the job status for the specified job ID.
	 * @param jobId The ID of the job being executed.
	 * @param status A job execution status, such as {@link JobStatus#FinishedRunning}.
	 * @param message A message that will be associated with the status.
	 */
	void setJobStatus(String jobId, JobStatus status, String message);
	
	/**
	 * Sets the exit code for issues with the SAST engine.
	 * @param jobId The ID of the job being executed.
	 * @param exitCode The exit code for problems with the SAST engine, such as
	 * {@link SastEngineExitCode#PREPARE_ERROR}.
	 */
	void setEngineExitCode(String jobId, SastEngineExitCode exitCode);

	/**
	 * Uploads the metrics file to the backend for processing.
	 * @param jobId The ID of the job being executed.
	 * @param file The metrics file zipped into one file.
	 * @throws IOException if an error occurs.
	 */
	void uploadSastMetrics(String jobId, File file) throws IOException;
	
	/**
	 * Uploads the scan result to the backend for processing.
	 * @param jobId The ID of the job being executed.
	 * @param file The report zipped into one file.
	 * @throws IOException if an error occurs.
	 */
	void uploadReport(String jobId, File file) throws IOException;
	
	/**
	 * Uploads the execution logs to the backend for processing.
	 * @param jobId The ID of the job being executed.
	 * @param file The logs zipped into one file.
	 * @throws IOException if an error occurs.
	 */
	void uploadExecutionLogs(String jobId, File file) throws IOException;

}
