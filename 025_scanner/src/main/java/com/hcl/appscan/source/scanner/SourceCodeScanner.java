package com.hcl.appscan.source.scanner;

import com.hcl.appscan.source.scanner.job.AnalysisAction;
import com.hcl.appscan.source.scanner.job.ScanJob;
import com.hcl.appscan.source.scanner.logging.SourceCodeScannerException;
import com.hcl.appscan.source.scanner.logging.SourceCodeScannerProgress;
import com.hcl.appscan.source.scanner.results.IResult;
import com.ibm.appscan.common.IProgress;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The Source Code Scanner
 */
public class SourceCodeScanner implements IAction {

	private ScanJob m_job;
	private File m_resultsDir;
	private IProgress m_progress;
	private Map<String, String> m_sourceFileMap;
	
	/**
	 * Create and initialize a new Source Code Scanner
	 * 
	 * @param language			The scan language
	 * @param zipFile			The zip file to scan
	 * @param resultsDir			The results directory
	 * @param logDir			The log directory for status messages
	 * @param progress			An IProgress for logging status messages
	 * @param sourceFileMap		Map for the vulnerabilities deferred URLs mapping
	 */
	public SourceCodeScanner(String language, File zipFile, File resultsDir, 
			File logDir, IProgress progress, Map<String, String> sourceFileMap) {
		// Null when the property is not set. It is passed on as the scan ID and also picks the
		// storage.
		String asocScanId = System.getProperty("APPSCAN_AGENT_JOBID");
		m_progress = new SourceCodeScannerProgress(progress, logDir);
		// The cast holds because m_progress was created as a SourceCodeScannerProgress on the line
		// above.
		m_job = new ScanJob(zipFile, asocScanId, language, (SourceCodeScannerProgress)m_progress);
		m_resultsDir = resultsDir;
		m_sourceFileMap = sourceFileMap;
	}

	/**
	 * Execute the scanner
	 * No retry is used for the scan execution.
	 * 
	 * @throws SourceCodeScannerException If there was a problem during the scan run.
	 */
	public void execute() throws SourceCodeScannerException {
		// The whole run gets one attempt, while the analysis step inside run() still gets the
		// default retries.
		ActionRunner.executeAction(this, m_progress, 1);
	}
	
	@Override
	public void run() throws SourceCodeScannerException {
		// Order matters: results exist only for the job ID that executeJob obtains, and conversion
		// needs those results.
		executeJob();
		IResult result = getResults();
		processResults(result);		
	}
	
	@Override
	public String getDescription() {
		return Messages.getMessage("action.scan");
	}
	
	/**
	 * Get a list of files that could not be analyzed
	 * 
	 * @return A list of files
	 */
	public List<String> getDeferredFiles() throws SourceCodeScannerException {
		// Reads the raw result loaded during run(), so call this only after execute() has
		// succeeded.
		return m_job.getDeferredFiles();
	}
	
	private void executeJob() throws SourceCodeScannerException {
		ActionRunner.executeAction(new AnalysisAction(m_job, m_progress), m_progress);
	}
	
	private IResult getResults() throws SourceCodeScannerException {
		return m_job.getResult();
	}
	
	private void processResults(IResult result) throws SourceCodeScannerException {
		result.getConvertedResult(m_resultsDir, m_sourceFileMap);
	}

	
}
