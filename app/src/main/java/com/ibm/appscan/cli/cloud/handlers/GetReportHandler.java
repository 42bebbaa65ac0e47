package com.ibm.appscan.cli.cloud.handlers;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.cloud.auth.providers.AuthenticationProvider;
import com.ibm.appscan.cli.cloud.reports.IReportConfig;
import com.ibm.appscan.cli.cloud.reports.SecurityReport;
import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.FileUtil;
import com.ibm.appscan.common.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.json.JSONException;

/**
 * Handles operations that relate to getting scan reports.
 * 
 * 
 */
public class GetReportHandler extends SAHandler {
	/**
	 * m_format stays pdf when no format is given.
	 */
	private String m_scope = null, m_type = null, m_format = "pdf";
	private File m_destination = null;
	/**
	 * These defaults are kept when the title or locale is null or fails validation.
	 */
	private String m_reportTitle = "AppScan Security Report";
	private String m_reportLocale = "en";
	private String m_regReportType = null;
	private boolean m_applyPolicies = false;
	/**
	 * Regulation types may contain only letters, digits and underscores; the empty string also
	 * matches.
	 */
	private String REG_REPORT_PATTERN = "^[a-zA-Z0-9_]*$";
	//only allows letters, numbers, white spaces, and underscores
	private String REPORT_TITLE_PATTERN = "^[a-zA-Z0-9_\\s]*$";
	/**
	 * Accepts letters and underscores, such as en or en_US; a hyphenated form like en-US is
	 * rejected.
	 */
	private String REPORT_LOCALE_PATTERN = "^[a-zA-Z_]*$";
	/**
	 * These lists are compared against lowercased input, so entries must stay lowercase.
	 */
	private String reportTypes[] = {"issues","security","regulation","license"};
	private String reportScopes[] = {"application", "scan"};
	private String reportFormats[] = {"pdf", "html", "xml", "csv"};
	private AuthenticationProvider m_authProvider = AuthenticationProvider.getInstance();
	
	/**
	 * Sets value of report policies input
	 * 
	 * @param applyPolicies
	 *            Boolean value for report policies
	 */
	public void setApplyPolicies(boolean applyPolicies) {		
		m_applyPolicies = applyPolicies;
	}
	
	/**
	 * Runs the stringToValidate against the given REGEX pattern
	 * 
	 * @param stringToValidate
	 *            The string to validate
	 * @param pattern
	 *            The regex pattern to validate against
	 */	
	private boolean validateString(String stringToValidate, String pattern) {
		// String.matches needs the whole string to match, and a null argument throws, so callers
		// check for null first.
		return stringToValidate.matches(pattern);
	}

	/**
	 * Queues a report job, waits for it to be ready and downloads the report. Given job id, report type, scope, and format.
	 * 
	 * @param scanId
	 *            Obtain result from the scan with this ID
	 * @param reportType
	 *            The type of report to download, can be issues, security, regulation, or license
	 * @param reportScope
	 *            The scope of the report, application or scan
	 * @param saveLocation
	 *            Where to save the results to
	 * @param reportFormat
	 *            The format of the report
	 * @throws AppScanException
	 * @throws JSONException 
	 */
	public void getResult(String scanId, String reportType, String reportScope, String saveLocation, String reportFormat, String regReportType, String reportTitle, String reportLocale) throws AppScanException, JSONException {
		setProgressAdapter(new ProgressAdapter());
		scanId = StringUtil.getCleanUuid(scanId);
		// This is the poll interval in ms. With 30 polls the wait is bounded at about 30 × 10 s =
		// 300 s.
		Integer timeToSleep = 10000;
		List<String> validOptions = null;
		
		try {
			// An expired token stops here; SSL and other I/O failures are reported and
			// processing stops as well.
			if (m_authProvider.isTokenExpired())
				return;	
		}
		catch (SSLHandshakeException e1) {
			getProgressAdapter().setStatus(new Message(Message.ERROR,
					Messages.getMessage("err.ssl", m_authProvider.getServer())));
			return;
		}
		catch (IOException e) {
			getProgressAdapter().setStatus(new Message(e));
			return;
		}

		//reportScope  application/scan
		validOptions = new ArrayList(Arrays.asList(reportScopes));
		// Scope is checked ignoring case but stored as given, so "Scan" is passed on unchanged.
		if (reportScope != null && validOptions.contains(reportScope.toLowerCase())) {
			m_scope = reportScope;
		}
		else {
			getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.getreport.unknown.scope", reportScope))); //prints out if report scope is null or bad value
			return;
		}
		
		//report format pdf/html/xml/csv
		validOptions = new ArrayList(Arrays.asList(reportFormats));
		// A null format keeps the pdf default; an unknown format stops the call.
		if (reportFormat != null) {
			if (validOptions.contains(reportFormat.toLowerCase())) {
				m_format = reportFormat;
			} else {
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.getreport.unknown.format", reportFormat)));
				return;
				}
		}
		
		//regulatory report 
		if (regReportType != null) {
			// An invalid regulation type is reported but does not stop the call, and
			// m_regReportType keeps its previous value.
			if (validateString(regReportType, REG_REPORT_PATTERN))
				m_regReportType = regReportType;
			else {
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.getreport.unknown.regformat", regReportType)));
			}
		}	
		
		//report title - value to display on the report
		if (reportTitle != null) {
			// Double quotes are removed before validation, so a quoted title passes if its inner
			// text does.
			reportTitle = reportTitle.replace("\"", "");
			if (validateString(reportTitle, REPORT_TITLE_PATTERN))
				m_reportTitle = reportTitle;
			else {
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.getreport.invalid.reporttitle", reportTitle)));
			}
		}
		
		if (reportLocale != null) {
			if (validateString(reportLocale, REPORT_LOCALE_PATTERN))
				m_reportLocale = reportLocale;
			else {
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.getreport.invalid.reportlocale", reportLocale)));
			}
		}
		
		//Destination validation for file downloads
		if (saveLocation != null) {
			m_destination = new File(saveLocation);
		} else {
			m_destination = new File(System.getProperty("user.dir"));// if no file is found, use default name and location
        }
			// Only the last path segment is checked.
			if (!FileUtil.isValidFilename(m_destination.getName())) {
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("err.invalid.characters", saveLocation)));
				return;
			}
		
			//reportType validation : issues|security|regulation|license 
			validOptions = new ArrayList(Arrays.asList(reportTypes));
			// Unlike scope, the type is stored lowercased.
			if (reportType != null && validOptions.contains(reportType.toLowerCase())) {
				m_type = reportType.toLowerCase();
			} else {
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.getreport.unknown.type", reportType)));
				return;
				}
			
			// This is built once all inputs are settled, and its getFormat() decides the saved
			// file's extension.
			IReportConfig reportJSONOptions = new SecurityReport(m_format, m_applyPolicies, m_reportTitle, m_reportLocale, m_regReportType, m_type);
			//Make destination file with proper file extension
			if (!FileUtil.getFileExtension(m_destination).isEmpty() && !FileUtil.getFileExtension(m_destination).equals(reportJSONOptions.getFormat())) {
					// An existing extension that differs from the format is swapped while the dot
					// is kept. With getFormat() returning html, "out/report.pdf" becomes
					// "out/report.html". A name with no extension is left unchanged here.
					m_destination = new File(m_destination.getPath().substring(0,m_destination.getPath().length()-FileUtil.getFileExtension(m_destination).length()) + reportJSONOptions.getFormat());
			}			
			
			try {
				//make initial request and get report id
				String reportJobID = queueReportJob(scanId, m_type, m_scope, reportJSONOptions.options().toString(), m_regReportType);
				if (reportJobID == null) {
					// A null id is turned into an IOException so it reaches the shared error
					// report below.
					throw new IOException(Messages.getMessage("err.report.id.null"));
				} 
				
				ReportHandler reportUtil = new ReportHandler();
				getProgressAdapter().setStatus(new Message(Message.INFO, Messages.getMessage("job.getreport.queuesuccess", reportJobID)));
				getProgressAdapter().setStatus(new Message(Message.INFO, Messages.getMessage("job.getreport.waiting")));
					
				//poll the report status until it is ready
				String jobStatus = null;
				int loop = 30;
				for (int i = 0; i < loop; i++) {
					try {
						jobStatus = reportUtil.getReportStatus(reportJobID).get("Status").toString();
						switch (jobStatus.toUpperCase()) {
							case "READY":
								// Setting i to loop ends the for loop; the break itself only
								// leaves the switch.
								i=loop;
								break; //if ready status, break out of loop
							case "FAILED":
							case "DELETED":
								i=loop;
								throw new IOException(Messages.getMessage("err.report.generation"));
							default:
								try {
									Thread.sleep(timeToSleep);
								} catch (InterruptedException e) {
									getProgressAdapter().setStatus(new Message(Message.INFO, "Unable to Sleep"));
							}
						}
					}
					catch (IOException e) {
						getProgressAdapter().setStatus(new Message(Message.INFO, Messages.getMessage("err.checking.status", e.getMessage())));
					}
				}
				if (!"READY".equalsIgnoreCase(jobStatus)) {
					throw new IOException("FAILED".equalsIgnoreCase(jobStatus) || "DELETED".equalsIgnoreCase(jobStatus)
							? Messages.getMessage("err.report.generation") : "Timed out waiting for the report to be ready.");
				}
				m_destination = setDownloadLocation(m_destination, reportJSONOptions.getFormat());
				reportUtil.downloadReport(reportJobID, m_destination);
				if (!m_destination.exists()) {throw new IOException(Messages.getMessage("err.report.download"));}
				
				getProgressAdapter().setStatus(new Message(Message.INFO, Messages.getMessage("job.getreport.success")));
				getProgressAdapter().setStatus(new Message(Message.INFO, Messages.getMessage("job.getreport.location", m_destination.getCanonicalPath())));
			
			} catch (IOException | JSONException e) {
				// Any I/O or JSON failure ends with one error message carrying the exception text.
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.getreport.error", e.getMessage())));
    		}
		}
}
