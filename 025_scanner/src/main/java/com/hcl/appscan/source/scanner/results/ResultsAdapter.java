/*
 * Builds a CustomScanResult from the FilesFindings array. Each element becomes one CustomScanFile,
 * whose path is replaced through the source file map when the map has an entry for it. Each entry
 * in the file's FileFindings array becomes one CustomScanFinding. Missing finding attributes take
 * defaults: "0" for the column and line numbers, and an empty string for all others. A
 * JSONException, for example from a missing FileName or FileFindings key, surfaces as a
 * SourceCodeScannerException.
 */
package com.hcl.appscan.source.scanner.results;

import com.hcl.appscan.source.scanner.logging.SourceCodeScannerException;
import com.ibm.appscan.custom.scanner.finding.CustomScanEnum;
import com.ibm.appscan.custom.scanner.finding.CustomScanFile;
import com.ibm.appscan.custom.scanner.finding.CustomScanFinding;
import com.ibm.appscan.custom.scanner.finding.CustomScanResult;

import java.util.Map;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Utility class for converting the raw JSON results of the scan to a CustomScanResult.
 *
 */
public class ResultsAdapter {
	
	/**
	 * Adapts the Files Findings and returns them as a CustomScanResult object.
	 * 
	 * @param filesFindings		The JSON array of file results.
	 * @param sourceFileMap		Map for the vulnerabilities deferred URLs mapping
	 * @return					A CustomScanResult object with the converted results.
	 * @throws SourceCodeScannerException
	 */
	public static CustomScanResult convertResult(JSONArray filesFindings, Map<String, String> sourceFileMap) throws SourceCodeScannerException {
		try {
			CustomScanResult scanResult = new CustomScanResult();
	        for (int i = 0; i < filesFindings.length(); i++) {        	
	        	JSONObject json = filesFindings.getJSONObject(i);
	        	CustomScanFile scanFile = processFileFindings(json, sourceFileMap);
	        	// As shown, processFileFindings always returns a file, so every array element adds
	        	// one, even an element with no findings.
	        	if (scanFile != null) {
	        		scanResult.addFile(scanFile);
	        	}
	        }
	        
	        return scanResult;
		} catch (JSONException e) {
			throw new SourceCodeScannerException(e);
		}
	}
	
	private static CustomScanFile processFileFindings(JSONObject result, Map<String, String> sourceFileMap) throws JSONException {
		String path = result.getString("FileName");
		// Example: with a map entry "a/B.java" -> "src/a/B.java", the file is reported under
		// "src/a/B.java"; names not in the map stay as given.
		path = sourceFileMap.containsKey(path)? sourceFileMap.get(path) : path;
		CustomScanFile scanFile = new CustomScanFile(path);
    	JSONArray findings = result.getJSONArray("FileFindings");
    	for (int i = 0; i < findings.length(); i++) {
    		// Findings keep their array order within each file.
    		JSONObject finding = findings.getJSONObject(i);
    		scanFile.addFinding(processFinding(finding));
    	}
    	return scanFile;
	}
	
	@SuppressWarnings("deprecation")
	private static CustomScanFinding processFinding(JSONObject finding) {
		// Each value is cast to String, so a non-string JSON value under one of these keys fails
		// with a ClassCastException instead of being converted.
		return new CustomScanFinding(
				(String)finding.getOrDefault(CustomScanEnum.COLUMN_NUMBER_A, "0"),
				(String)finding.getOrDefault(CustomScanEnum.CONFIDENCE_A, ""),
				(String)finding.getOrDefault(CustomScanEnum.CONTEXT_A, ""),
				(String)finding.getOrDefault(CustomScanEnum.FILE_NAME_A, ""),
				(String)finding.getOrDefault(CustomScanEnum.LINE_NUMBER_A, "0"),
				(String)finding.getOrDefault(CustomScanEnum.METHOD_A, ""),
				(String)finding.getOrDefault(CustomScanEnum.SEVERITY_A, ""),
				(String)finding.getOrDefault(CustomScanEnum.VULN_NAME_A, ""),
				(String)finding.getOrDefault(CustomScanEnum.VULN_TYPE_A, ""));

	}

}
