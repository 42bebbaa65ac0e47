/*
 * Gives access to one job's results through a raw JSON file named <jobId>.json. getRawResult
 * downloads that file through GetResultsAction, with ActionRunner's default retries.
 * getConvertedResult downloads the file if it is not yet on disk, parses it once into
 * m_rawJsonResult, and then runs a single-attempt conversion to .ozscan. getErrorFiles and
 * getFilteredFiles read the same cached JSON, so getRawResult or getConvertedResult must run
 * before them.
 */
package com.hcl.appscan.source.scanner.results;

import com.hcl.appscan.source.scanner.ActionRunner;
import com.hcl.appscan.source.scanner.IAction;
import com.hcl.appscan.source.scanner.Messages;
import com.hcl.appscan.source.scanner.logging.SourceCodeScannerException;
import com.hcl.appscan.source.scanner.storage.IScanStorage;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.IOUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.json.JSON;
import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Represents the results of a scan job.
 *
 */
public class SourceCodeScannerResult implements IResult {

	private String m_jobId;
	private IScanStorage m_storage;
	private IProgress m_progress;
	/**
	 * Set by getRawResult; null before any download.
	 */
	private File m_rawResult;
	/**
	 * Parsed once and then reused; it is not re-read even if getRawResult later writes a new file.
	 */
	private JSONObject m_rawJsonResult;
	
	public SourceCodeScannerResult(String jobId, IScanStorage storage, IProgress progress) {
		m_jobId = jobId;
		m_storage = storage;
		m_progress = progress;
	}
	
	@Override
	public void getRawResult(File destination) throws SourceCodeScannerException {
		m_progress.setStatus(new Message(1, Messages.getMessage("getting.results")));
		// Each call targets <destination>/<jobId>.json; for example, job 42 in /out gives
		// /out/42.json.
		m_rawResult = new File(destination, m_jobId + ".json");
		IAction getResultAction = new GetResultsAction(m_jobId, m_rawResult, m_storage);
		ActionRunner.executeAction(getResultAction, m_progress);
	}

	@Override
	public void getConvertedResult(File destination, Map<String, String> sourceFileMap) throws SourceCodeScannerException {
		// The download is skipped when the raw file already exists, so a repeated conversion
		// reuses it.
		if (m_rawResult == null || !m_rawResult.isFile()) { getRawResult(destination); }
		try {
			loadRawResult();
		} catch (FileNotFoundException | JSONException e) {
			throw new SourceCodeScannerException(e);
		}
		m_progress.setStatus(new Message(1, Messages.getMessage("processing.results")));
		IAction convertResultAction = new ConvertResultsAction(m_rawJsonResult, destination, m_jobId, sourceFileMap);
		// One attempt only: if it fails, ActionRunner logs the failure, waits, and then throws its
		// exceeded-retries exception.
		ActionRunner.executeAction(convertResultAction, m_progress, 1);
	}
	
	@Override
	public List<String> getErrorFiles() throws SourceCodeScannerException {
		try {
			List<String> files = new ArrayList<String>();
			JSONObject rawResult = loadRawResult();
			// A missing ErrorFiles key throws a JSONException, rethrown as
			// SourceCodeScannerException; each call builds a new list.
			JSONArray errorFiles = rawResult.getJSONArray("ErrorFiles");
			for (int i = 0; i < errorFiles.length(); i++) {
				files.add(errorFiles.getString(i));
			}
			return files;	
		} catch (FileNotFoundException | JSONException e) {
			throw new SourceCodeScannerException(e);
		}
	}
	
	@Override
	public List<FilteredFile> getFilteredFiles() throws SourceCodeScannerException {
		try {
			List<FilteredFile> filteredFiles = new ArrayList<FilteredFile>();
			JSONObject rawResult = loadRawResult();
			JSONArray filtered = rawResult.getJSONArray("FilteredFiles");
			for (int i = 0; i < filtered.length(); i++) {
				filteredFiles.add(new FilteredFile(filtered.getJSONObject(i)));
			}
			return filteredFiles;	
		} catch (FileNotFoundException | JSONException e) {
			throw new SourceCodeScannerException(e);
		}
	}
	
	/**
	 * The first caller reads and parses the file, and later callers share the same object. The
	 * reader is closed even when parsing fails.
	 */
	private JSONObject loadRawResult() throws FileNotFoundException, JSONException {
		if (m_rawJsonResult == null) {
			FileReader reader = new FileReader(m_rawResult);
			try {
				m_rawJsonResult = (JSONObject) JSON.parse(reader);
			} finally {
				IOUtil.close(reader);
			}
		}
		return m_rawJsonResult;
	}

}
