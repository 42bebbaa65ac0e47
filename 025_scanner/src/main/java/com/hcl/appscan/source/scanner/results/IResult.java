package com.hcl.appscan.source.scanner.results;

import com.hcl.appscan.source.scanner.logging.SourceCodeScannerException;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Generic interface for scan results
 *
 */
public interface IResult {
	
	/**
	 * Get the raw results file.
	 * 
	 * @param destination	The destination directory.
	 */
	void getRawResult(File destination) throws SourceCodeScannerException;
	
	/**
	 * Get the converted results file.
	 * 
	 * @param destination		The destination directory.
	 * @param sourceFileMap		Map for the vulnerabilities deferred URLs mapping
	 */
	void getConvertedResult(File destination, Map<String, String> sourceFileMap) throws SourceCodeScannerException;
	
	/**
	 * Get a list of the paths that had errors during the analysis.
	 * 
	 * @return	List of paths.
	 */
	List<String> getErrorFiles() throws SourceCodeScannerException;
	
	/**
	 * Get a list of files that were filtered by the analysis.
	 * 
	 * @return	List of files.
	 */
	List<FilteredFile> getFilteredFiles() throws SourceCodeScannerException;
	
}
