package com.ibm.appscan.common.error;

import com.ibm.appscan.common.logging.Message;

import java.io.File;
import java.util.Collection;

/**
 * Collects the errors of a scan target. The reportErrorWithHelp variants attach a help ID to the
 * error; buildInfoKey names the build property the error is about.
 */
public interface IErrorManager {

	public void reportError(String error);

	public void reportError(String error, String buildInfoKey);

	public void reportError(String error, File file);

	public void reportError(String error, File file, int lineNumber);

	public void reportError(String error, Throwable th);

	public void reportError(String error, String buildInfoKey, File file, int lineNumber, Throwable th);

	public void reportErrorWithHelp(String error, String helpID);

	public void reportErrorWithHelp(String error, String buildInfoKey, String helpID);

	public void reportErrorWithHelp(String error, File file, String helpID);

	public void reportErrorWithHelp(String error, File file, int lineNumber, String helpID);

	public void reportErrorWithHelp(String error, Throwable th, String helpID);

	public void reportErrorWithHelp(String error, String buildInfoKey, File file, int lineNumber, Throwable th, String helpID);

	/**
	 * @return this target's own errors
	 */
	public Collection<Message> getErrors();

	/**
	 * @return this target's errors plus those of the targets beneath it
	 */
	public long getTotalErrors();
}
