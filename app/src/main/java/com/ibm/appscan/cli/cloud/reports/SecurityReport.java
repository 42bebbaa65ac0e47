/*
 * Builds the options for a security report request from constructor arguments. The constructor
 * settles the output format once. It forces HTML for issues reports and PDF for regulation reports
 * whose format is not supported, and posts each such change as an error status through a progress
 * adapter. options() then nests a fixed set of enabled report sections, together with the format,
 * title, locale and regulation type, under "Configuration", next to the policy setting.
 */
package com.ibm.appscan.cli.cloud.reports;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.SaaSConstants;
import com.ibm.appscan.common.logging.Message;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * The Security Report information
 *
 */
public class SecurityReport implements IReportConfig, SaaSConstants{

	private String m_format = null;
	private String m_regulationReportType;
	private String m_reportTitle;
	private String m_reportLocale = null;
	private boolean m_applyPolicies = false;
	
	/**
	 * Set where the field is declared, so it already exists when the constructor calls
	 * getReportFormat.
	 */
	private IProgress m_progress = new ProgressAdapter();
	
	@Override
	public String getFormat()throws JSONException
	{
		return m_format;
	}
	
	public SecurityReport(String format , boolean applyPolicies, String reportTitle, String reportLocale, String regReportType , String reportType) {
		super();
		// Worked out once here, so getFormat and options return the adjusted value and not the one
		// passed in.
		m_format = getReportFormat(format, reportType);
		m_regulationReportType = regReportType;
		m_applyPolicies = applyPolicies;
		m_reportTitle = reportTitle;
		m_reportLocale = reportLocale;
	}

	@Override
	public JSONObject options() throws JSONException
	{
		// Starts from the policy object, so the policy flag and the configuration share one
		// top-level JSON object.
		JSONObject reportOptions = getPolicyOptions();
		JSONObject reportConfigOptions = new JSONObject();
		
		reportConfigOptions.put("Summary",  true);
		reportConfigOptions.put("Details",  true);
		reportConfigOptions.put("Discussion",  true);
		reportConfigOptions.put("Overview",  true);
		reportConfigOptions.put("TableOfContents",  true);
		reportConfigOptions.put("Advisories",  true);
		reportConfigOptions.put("FixRecommendation",  true);
		reportConfigOptions.put("History",  true);
		reportConfigOptions.put("Coverage",  true);
		reportConfigOptions.put("MinimizeDetails",  true);
		reportConfigOptions.put("Articles",  true);
		reportConfigOptions.put("ReportFileType",  m_format);		
		reportConfigOptions.put("Title",  m_reportTitle);		
		reportConfigOptions.put("Locale",  m_reportLocale);		
		reportConfigOptions.put("RegulationReportType",  m_regulationReportType);
		
		reportOptions.put("Configuration",  reportConfigOptions);
		return reportOptions;
	}

	private JSONObject getPolicyOptions() throws JSONException
	{
		JSONObject policyData = new JSONObject();
		// Turns the boolean into one of two strings, "All" or "None".
		policyData.put("ApplyPolicies", m_applyPolicies ? "All" : "None");

		return policyData;
	}
	
	private String getReportFormat(String format , String reportType) {
		
		// Issues reports take only HTML, ignoring case: reportType "issues" with format "pdf"
		// gives "html" and an error status.
		if("issues".equalsIgnoreCase(reportType)  & ! "html".equalsIgnoreCase(format)) {
			m_progress.setStatus(new Message(Message.ERROR, Messages.getMessage("issues.report.changed.format")));
			return "html";
		} else if ("regulation".equalsIgnoreCase(reportType) && ! "html".equalsIgnoreCase(format) & ! "pdf".equalsIgnoreCase(format)) {
			// Regulation reports take HTML or PDF; any other format, such as "xml", becomes "pdf".
			m_progress.setStatus(new Message(Message.ERROR, Messages.getMessage("regualtion.report.changed.format")));
			return "pdf";
		}
		// Any other report type, null included, keeps the format it was given.
		return format;
	}

}
