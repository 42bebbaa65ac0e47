package com.hcl.appscan.custom.scanner.sca;

import com.hcl.appscan.common.thirdpartylib.license.ILicense;
import com.hcl.appscan.common.thirdpartylib.license.LicensesFileWriter;
import com.hcl.appscan.custom.scanner.sca.data.Library;
import com.hcl.appscan.custom.scanner.sca.data.SCALicense;
import com.hcl.appscan.custom.scanner.sca.data.SCAVulnerability;
import com.ibm.appscan.assessment.AssessmentException;
import com.ibm.appscan.assessment.model.Assessment;
import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Language;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpResponse;
import com.ibm.appscan.common.logging.ILogManager;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.xml.TargetInfoReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLStreamException;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * The Class SCAScanner.
 */
public class SCAScanner {

	///////////////////// Constants //////////////////////////
	/** The Constant GET_RESULT_LOOP. */
	private final int GET_RESULT_LOOP = 180; // 30 minutes (180 * 10000 milliseconds)

	/** The Constant SLEEP_BETWEEN_REQUEST. */
	private final int SLEEP_BETWEEN_REQUEST = 10000; // 10 seconds
	
	/////////////////// Members /////////////////////
	/** The m libraries. */
	private Map<Library, Library> m_libraries;
	
	/** The library count. */
	private int m_libraryCount = 0;
	
	/** The m target info reader. */
	protected TargetInfoReader m_target_info;
	
	/** The m assessment. */
	protected Assessment m_assessment;
	
	/** The m output location. */
	protected File m_output;
	
	/** The m log manager object. */
	protected ILogManager m_log = null;
	
	/** The m licenses. */
	protected List<ILicense> m_licenses;
	
	/** An inverse lookup to find scan files from the hash value. */
	protected HashMap<String, List<IScanFile>> m_inverseSet;
	
	/** The m request id. */
	protected String m_requestId;
	
	/** The m request status. */
	protected String m_requestStatus;
	
	/** The m previous request status. */
	protected String m_prevReqStatus;
	
	/** The m base ip address. */
	protected String m_baseIpAddress;
	
	/** The m sca results. */
	protected JSONArray m_scaResults;
	
	/** The m http client. */
	protected HttpClient m_httpClient;
	
	/** The m headers. */
	protected Map<String, String> m_headers;
	
	/**
	 * Main.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		// Runs only with exactly two arguments, the target info file and then the output file.
		// Each step runs only if the previous one returned true, and the final result is
		// discarded.
		if (args.length == 2) {
			SCAScanner scanner = new SCAScanner(new File(args[0]), new File(args[1]));
			boolean res = scanner.sendHashesToScaScan();
			if (res) {
				res = scanner.waitForHashRequestResults();
			}
			if (res) {
				res = scanner.processScaResults();
			}
		}
	}

	/**
	 * Initializes the scanner with current target info, and a log manager.
	 * 
	 * @param target_info The target info contains the scan files information.
	 * @param output
	 *            The output location is where the assessment file should be
	 *            written.
	 * @param logger
	 *            The log manager
	 */
	public SCAScanner(TargetInfoReader target_info, File output, ILogManager logger) {
		m_target_info = target_info;
		m_output = output;
		m_log = logger;
		m_assessment = new Assessment();
		m_licenses = new ArrayList<ILicense>();
		m_inverseSet = new HashMap<>();
		m_httpClient = new HttpClient();
		m_headers = new HashMap<String, String>();
		m_libraries = new HashMap<>();

		// These headers go with every request, including polls and cancellation.
		m_headers.put("Accept", "application/json");
		m_headers.put("Content-Type", "application/json");
	}

	/**
	 * Instantiates a new SCAScanner which initializes the target information.
	 *
	 * @param target_info the target info
	 * @param output the output
	 */
	public SCAScanner(File target_info, File output) {
		// A target info read failure is only logged, so construction still succeeds and later
		// steps work with whatever the reader holds.
		this(new TargetInfoReader(target_info), output, CommonCore.getLogManager());
		m_log.log(new Message(Message.INFO, Messages.getMessage("sca.scanner.run"))); //$NON-NLS-1$
		try {
			m_log.log(new Message(Message.INFO, Messages.getMessage("sca.scanner.read.targetinfo.file"))); //$NON-NLS-1$
			m_target_info.read();
		} catch (FileNotFoundException | XMLStreamException e) {
			m_log.log(new Message(Message.ERROR, Messages.getMessage("err.read.targetinfo.file"))); //$NON-NLS-1$
			m_log.log(e);
		}
	}
	
	/**
	 * Send hashes to SCA scan.
	 *
	 * @return true, if successful
	 */
	public boolean sendHashesToScaScan() {
		boolean res = false;
		m_log.log(new Message(Message.INFO, Messages.getMessage("sca.scanner.send.request"))); //$NON-NLS-1$		
		try {
			m_baseIpAddress = System.getProperty("SCA_api_ip");
			if (m_baseIpAddress == null || m_baseIpAddress.trim().isEmpty()) {
				m_log.log(new Message(Message.ERROR, Messages.getMessage("err.empty.ip")));
				return false;
			}
			if (!m_baseIpAddress.endsWith(SCAConstants.IP_SEPARATOR))
				m_baseIpAddress = m_baseIpAddress + SCAConstants.IP_SEPARATOR;
			JSONObject request = new JSONObject();
			Set<IScanFile> scanFiles = m_target_info.getScanFiles();
			for (IScanFile scanFile : scanFiles) {
				String checksum = scanFile.getChecksum();
				// Several scan files can share one checksum, and all are kept so a single result
				// maps back to every copy.
				if (!m_inverseSet.containsKey(checksum)) {
					m_inverseSet.put(checksum, new ArrayList<>());
				}
				m_inverseSet.get(checksum).add(scanFile);
			}
			// Only paths containing a dot are sent, so the inverse map can also hold hashes the
			// server never sees.
			JSONArray hashesArray = populateHashInfoForSCA(scanFiles);
			request.put("hashes", hashesArray);
			String url = m_baseIpAddress + SCAConstants.SEARCH_HASHES_METHOD;
			HttpResponse response = m_httpClient.post(url, m_headers, request.write().toCharArray());
			if (response.isSuccess()) {
				if (processRequestStatus((JSONObject) response.getResponseBodyAsJSON(), true)) {
					m_log.log(new Message(Message.INFO, Messages.getMessage("sca.scanner.request.id", m_requestId)));
					res = true;
					printRequestStatus();
				}
			} else {
				m_log.log(new Message(Message.ERROR, Messages.getMessage("err.send.request.http.error", url))); //$NON-NLS-1$
			}
			// This seeds the change detection in waitForHashRequestResults, which must only run
			// after this method returned true; otherwise the previous status and request id are
			// unset.
			m_prevReqStatus = m_requestStatus;
		} catch (IOException | JSONException e) {
			m_log.log(new Message(Message.ERROR, Messages.getMessage("err.send.request"))); //$NON-NLS-1$
			m_log.log(e);
		}
		return res;		
	}
	
	/**
	 * Wait for hash request results.
	 *
	 * @return true, if successful
	 */
	public boolean waitForHashRequestResults() {
		boolean res = false;
		boolean finishProcessing = false;
		m_log.log(new Message(Message.INFO, Messages.getMessage("sca.scanner.wait.for.results", m_requestId))); //$NON-NLS-1$
		String url = m_baseIpAddress + SCAConstants.GET_RESULTS_METHOD + SCAConstants.ID_PARAM + m_requestId;
		// Up to 180 polls, 10 seconds apart, which is about 30 minutes.
		for (int i = 0; i < GET_RESULT_LOOP; i++) {
			try {
				HttpResponse response = m_httpClient.get(url, m_headers, null);
				JSONObject jsonRes = null;
				if (response.isSuccess()) {
					jsonRes = (JSONObject) response.getResponseBodyAsJSON();
					// The return value is ignored here because the failure status is handled
					// below. The request id from the first call is kept.
					processRequestStatus(jsonRes, false);
					// The status is logged only when it changes, not on every poll.
					if (!m_prevReqStatus.equals(m_requestStatus)) {
						printRequestStatus();
						m_prevReqStatus = m_requestStatus;
					}
					// check if it is finished and need to stop process
					if (m_requestStatus.equals(SCAConstants.SCA_REQUEST_STATUS_FINISH)
							|| m_requestStatus.equals(SCAConstants.SCA_REQUEST_STATUS_FAILURE)) {
						if (m_requestStatus.equals(SCAConstants.SCA_REQUEST_STATUS_FINISH)) {
							m_scaResults = jsonRes.getJSONArray("results");
							res = true;
						} else if (m_requestStatus.equals(SCAConstants.SCA_REQUEST_STATUS_FAILURE)) {
							m_log.log(new Message(Message.ERROR,
									Messages.getMessage("err.failed.returned.err.code", m_requestId))); //$NON-NLS-1$
							// A failure status from the server leads to cancelling the request,
							// and res stays false.
							cancelRequest();
						}
						finishProcessing = true;
						break;
					}
				} else {
					m_log.log(new Message(Message.ERROR, Messages.getMessage("err.get.results.http.err", m_requestId))); //$NON-NLS-1$
				}
			} catch (IOException | JSONException e) {
				// After an exception the loop still sleeps before the next poll.
				m_log.log(new Message(Message.ERROR, Messages.getMessage("err.get.results.exp", m_requestId))); //$NON-NLS-1$
				m_log.log(e);
			}
			try {
				Thread.sleep(SLEEP_BETWEEN_REQUEST);
			} catch (InterruptedException e) {
				// An interrupt is only logged and polling goes on. The thrown exception has
				// already cleared the thread's interrupt flag.
				m_log.log(new Message(Message.INFO, Messages.getMessage("err.sleep"))); //$NON-NLS-1$
			}
		}
		// Reached when all polls ran out without a finish or failure status.
		if (!finishProcessing) { // request timeout
			m_log.log(new Message(Message.ERROR, Messages.getMessage("err.get.results.timeout", m_requestId))); //$NON-NLS-1$
			cancelRequest();
		}
		return res;
	}

	/**
	 * Process sca results.
	 *
	 * @return true, if successful
	 */
	public boolean processScaResults() {
		// Requires m_scaResults from a waitForHashRequestResults call that returned true.
		boolean res = true;
		try {
			Iterator<?> hashIterator = m_scaResults.iterator();
			while (hashIterator.hasNext()) {
				JSONObject hashInfo = (JSONObject) hashIterator.next();
				m_log.log(new Message(Message.INFO, hashInfo.toString())); //$NON-NLS-1$
				// Entries without a hash, or with a hash that matches no local scan file, are
				// skipped and not counted.
				if (!hashInfo.containsKey(SCAConstants.SCA_SCAN_HASH_ELEMENT)) {
					continue;
				}
				String hash = hashInfo.getString(SCAConstants.SCA_SCAN_HASH_ELEMENT);
				if (!m_inverseSet.containsKey(hash)) {
					continue;
				}
				// Counts matched result entries before libraries are merged, and this total is
				// passed to LicensesFileWriter.
				m_libraryCount = m_libraryCount + 1;
				String version = SCAConstants.EMPTY_STRING;
				/*
				 * May contain multiple versions. In this case just concatenate them with ";".
				 */
				if (hashInfo.containsKey(SCAConstants.SCA_SCAN_VERSIONS_ELEMENT)) {
					JSONArray versions = hashInfo.getJSONArray(SCAConstants.SCA_SCAN_VERSIONS_ELEMENT);
					List<String> versionsList = new ArrayList<String>();
					for (int i = 0; i < versions.length(); i++) {
						versionsList.add(versions.getString(i));
					}
					// For example, ["1.0","1.1"] becomes "1.0;1.1". With no versions element the
					// version stays empty.
					version = String.join(";", versionsList);
				}
				List<IScanFile> theScanFiles = m_inverseSet.get(hash);
				// Lists in the inverse map are created only together with an add, so index 0
				// always exists. The first file's path becomes the library's own location.
				Library library = new Library(theScanFiles.get(0).getAnalysisPath(), version, hash, hashInfo);
				// When Library's equality merges this entry into an existing one, every file for
				// this hash is added, including the first.
				if (m_libraries.containsKey(library)) {
					Library existing = m_libraries.get(library);
					for (IScanFile scanFile : theScanFiles) {
						existing.addFile(scanFile.getAnalysisPath(), hash);
					}
				} else {
					if (theScanFiles.size() > 0) {
						// Starts at 1 because the first file was already given to the constructor.
						for (int i = 1; i < theScanFiles.size(); i++) {
							library.addFile(theScanFiles.get(i).getAnalysisPath(), hash);
						}
					}
					m_libraries.put(library, library);
				}
			}
			// process the map of unique libraries
			for (Library library : m_libraries.keySet()) {
				// process licenses
				processLicenses(library);
				
				// process vulnerabilities
				processVulnerabilities(library);

			}
			// The assessment is written before the licenses. A license save failure leaves the
			// assessment in place and returns false.
			m_assessment.save(m_output);
			res = saveLicenses();
		} catch (AssessmentException | IOException | JSONException | AppScanException e) {
			m_log.log(new Message(Message.ERROR,
					Messages.getMessage("err.process.results", m_requestId))); //$NON-NLS-1$
			m_log.log(e);
			res = false;
		}
		return res;
	}

	/**
	 * Checks if is open source language.
	 *
	 * @return true, if is open source language
	 * @throws AssessmentException the assessment exception
	 */
	public boolean isOpenSourceLanguage() throws AssessmentException {
		// For other languages an empty assessment is still written. saveLicenses writes nothing
		// when no licenses have been collected.
		if (!Language.isOpenSourceLang(Language.getLanguage(m_target_info.getLanguageType()))) {
			// this is not an appropriate language so the assessment file should be
			// empty.
			m_assessment.save(m_output);
			saveLicenses();
			return false;
		}
		return true;
	}
	
	/**
	 * Save licenses.
	 *
	 * @return true, if successful
	 */
	protected boolean saveLicenses() {
		boolean res = true;
		try {
			// With no licenses no file is written, and the result is still true.
			if (m_licenses != null && m_licenses.size() != 0) {
				// The absolute form, so that an output name without a folder also has a parent.
				String fileSpec = m_output.getAbsoluteFile().getParent() + File.separator + SCAConstants.SCA;
				File f = new File(m_output.getAbsoluteFile().getParent());
				// This walks up to the nearest ancestor whose name ends in ".tmp", stopping at the
				// root. For example, output /a/job.tmp/x/out.xml gives
				// /a/job.tmp/results/job-licenses.xml. Without such an ancestor the file is
				// <output parent>/sca-licenses.xml.
				while (f.getParent() != null && !f.getName().endsWith(SCAConstants.TMP_EXT)) {
					f = new File(f.getParent());
				}
				if (f.getName().endsWith(SCAConstants.TMP_EXT)) {
					String fileName = f.getName().substring(0, f.getName().length() - SCAConstants.TMP_EXT.length());
					fileSpec = f.getAbsolutePath() + File.separator + SCAConstants.RESULTS + File.separator + fileName;
				}
				File licensesFile = new File(fileSpec + SCAConstants.LICENSES_SUFFIX_XML);
				LicensesFileWriter writer = new LicensesFileWriter(licensesFile, m_licenses, m_libraryCount);
				writer.write();
			}
		} catch (IOException e) {
			m_log.log(new Message(Message.ERROR, Messages.getMessage("err.save.license"))); //$NON-NLS-1$
			m_log.log(e);
			res = false;
		}
		return res;
	}

	/**
	 * Cancels the request for the given ID.
	 */
	private void cancelRequest() {
		m_log.log(new Message(Message.INFO, Messages.getMessage("sca.scanner.send.cancel.request", m_requestId))); //$NON-NLS-1$
		String url = m_baseIpAddress + SCAConstants.CANCELLATION_METHOD + SCAConstants.ID_PARAM + m_requestId;
		try {
			// Failures to cancel are only logged and never propagate.
			HttpResponse response = m_httpClient.get(url, m_headers, null);
			if (!response.isSuccess()) {
				m_log.log(new Message(Message.ERROR, Messages.getMessage("err.cancel.request.http.err", m_requestId)));
			}
		} catch (IOException e) {
			m_log.log(new Message(Message.ERROR, Messages.getMessage("err.cancel.request.exp", m_requestId)));
			m_log.log(e);
		}
	}

	/**
	 * Process the request status from the sca server.
	 *
	 * @param response the json object returned from the sca server
	 * @param setReqId the set req id
	 * @return true if everything is good.
	 * @throws JSONException the JSON exception
	 */
	private boolean processRequestStatus(JSONObject response, boolean setReqId) throws JSONException {
		// With setReqId false, m_requestId must already hold the id from the first call. An id of
		// "-1" or a status of "3" counts as failure, and a null response also returns false.
		boolean res = true;
		if (response != null) {
			if (setReqId)
				m_requestId = response.getString("id");
			m_requestStatus = response.getString("status");
			if (m_requestId.equals(SCAConstants.SCA_REQUEST_ID_FAILURE)
					|| m_requestStatus.equals(SCAConstants.SCA_REQUEST_STATUS_FAILURE)) {
				res = false;
				if (!response.isNull("error")) {
					m_log.log(new Message(Message.ERROR, Messages.getMessage("err.sca.status.with.error.msg",response.getString("error"))));
				} else {
					m_log.log(new Message(Message.ERROR, Messages.getMessage("err.sca.status.unknown.err")));
				}
			}
		} else {
			m_log.log(new Message(Message.ERROR, Messages.getMessage("err.sca.empty.json")));
			res = false;
		}
		return res;
	}

	/**
	 * Prints the request status.
	 */
	private void printRequestStatus() {
		// Status codes run from "0" to "3". Any other value is logged as unknown.
		switch (m_requestStatus) {
		case SCAConstants.SCA_REQUEST_STATUS_IN_QUEUE:
			m_log.log(new Message(Message.INFO, Messages.getMessage("in.queue.status", m_requestId)));
			break;
		case SCAConstants.SCA_REQUEST_STATUS_IN_PROCESS:
			m_log.log(new Message(Message.INFO, Messages.getMessage("in.progress.status", m_requestId)));
			break;
		case SCAConstants.SCA_REQUEST_STATUS_FINISH:
			m_log.log(new Message(Message.INFO, Messages.getMessage("finish.status", m_requestId)));
			break;
		case SCAConstants.SCA_REQUEST_STATUS_FAILURE:
			m_log.log(new Message(Message.INFO, Messages.getMessage("err.failure.status", m_requestId)));
			break;
		default:
			m_log.log(new Message(Message.INFO, Messages.getMessage("warn.unknown.status", m_requestId)));
			break;
		}
	}
	
	/**
	 * Populate hashInfo for the sca.
	 *
	 * @param scanFiles the scan files
	 * @return the jSON array
	 * @throws JSONException the JSON exception
	 */
	protected JSONArray populateHashInfoForSCA(Set<IScanFile> scanFiles) throws JSONException {
		JSONArray hashesArray = new JSONArray();

		for (IScanFile scanFile : scanFiles) {
			String fileName = scanFile.getAnalysisPath();
			// The dot may appear anywhere in the path. "lib/foo.jar" and "a.b/tool" are sent, but
			// "bin/tool" is not.
			if (fileName.contains(".")) {
				JSONObject hashInfo = new JSONObject();
				hashInfo.put("path", fileName);
				hashInfo.put("hash", scanFile.getChecksum());
				hashesArray.put(hashInfo);
			}
		}
		return hashesArray;
	}
	
	/**
	 * Process licenses.
	 *
	 * @param library the library
	 * @throws AppScanException the app scan exception
	 */
	private void processLicenses(Library library) throws AppScanException {
		// One license is added per location and license pair, so 2 locations with 3 licenses give
		// 6 entries.
		for (String location : library.getLocations()) {
			for (SCALicense scaLicense : library.getLicenses()) {
				ILicense license = scaLicense.toLicense();
				license.setArtifactLocation(location);
				m_licenses.add(license);
			}
		}
	}

	
	/**
	 * Process vulnerabilities.
	 *
	 * @param library the library
	 * @throws JSONException the JSON exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private void processVulnerabilities(Library library) throws JSONException, IOException {
		// One finding is added for each vulnerability in each vulnerable file.
		for (String vulnerableFile : library.getVulnerableFiles()) {
			for (SCAVulnerability vulnerability : library.getVulnerabilities()) {
				m_assessment.addFinding(vulnerability.toFinding(vulnerableFile));
			}
		}
	}

	
}
