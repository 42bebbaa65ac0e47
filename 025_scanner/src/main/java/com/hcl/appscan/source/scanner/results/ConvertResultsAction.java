/*
 * Turns the parsed raw result JSON into a custom scan result and writes it as <jobId>.ozscan in
 * the destination directory. The FilesFindings array is converted through ResultsAdapter using the
 * source file map. The LinesOfCode count, when present, is attached to the first converted file
 * only. JSON and save errors are rethrown as SourceCodeScannerException so that ActionRunner can
 * report them.
 */
package com.hcl.appscan.source.scanner.results;

import com.hcl.appscan.source.scanner.IAction;
import com.hcl.appscan.source.scanner.Messages;
import com.hcl.appscan.source.scanner.logging.SourceCodeScannerException;
import com.ibm.appscan.custom.scanner.finding.CustomScanException;
import com.ibm.appscan.custom.scanner.finding.CustomScanFile;
import com.ibm.appscan.custom.scanner.finding.CustomScanResult;

import java.io.File;
import java.util.Map;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Action for converting the raw results JSON and saving it as an .ozscan file
 */
public class ConvertResultsAction implements IAction {

	private JSONObject m_rawResult;
	private File m_destination;
	private String m_jobId;
	private Map<String, String> m_sourceFileMap;
	
	public ConvertResultsAction(JSONObject rawResult,
			File destination, String jobId, Map<String, String> sourceFileMap) {
		m_rawResult = rawResult;
		m_destination = destination;
		m_jobId = jobId;
		m_sourceFileMap = sourceFileMap;
	}
	
	@Override
	public void run() throws SourceCodeScannerException {
		try {
			JSONArray filesFindings = m_rawResult.getJSONArray("FilesFindings");
			CustomScanResult result = ResultsAdapter.convertResult(filesFindings, m_sourceFileMap);
			// The size check keeps get(0) from failing when no files were converted; in that case
			// no line count is stored.
			if ((result.getFiles().size() > 0) && (m_rawResult.containsKey("LinesOfCode"))) {
				int linesOfCode = m_rawResult.getInt("LinesOfCode");
				((CustomScanFile) result.getFiles().get(0)).setNumLines(linesOfCode);
			}
			// Example: job ID abc produces the file abc.ozscan inside m_destination.
			File ozscan = new File(m_destination, m_jobId + ".ozscan");
			result.save(ozscan);
		} catch (JSONException | CustomScanException e) {
			throw new SourceCodeScannerException(e);
		}

	}

	@Override
	public String getDescription() {
		return Messages.getMessage("action.convert.result");
	}
	
}
