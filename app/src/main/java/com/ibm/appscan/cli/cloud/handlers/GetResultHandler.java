package com.ibm.appscan.cli.cloud.handlers;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.FileUtil;
import com.ibm.appscan.common.utils.StringUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.json.JSONException;

/**
 * Handles operations that relate to getting scan job results.
 * 
 * 
 */
public class GetResultHandler extends SAHandler {

	public static final String ZIP_TYPE = "zip";

	public static final String COMPLIANCE_PDF_TYPE = "CompliancePdf";

	private String m_destination = null;

	/**
	 * Gets results from the server. Given job id, result type, and destination
	 * file.
	 * 
	 * @param scanId
	 *            Obtain results from the scan with this ID
	 * @param type
	 *            Type of result to download
	 * @param destination
	 *            Where to save result to
	 * @throws AppScanException
	 * 
	 */

	public void getResult(String scanId, String type, String destination) throws AppScanException {
		// The id is normalized before the request is made.
		doGetResult(StringUtil.getCleanUuid(scanId), type, destination);
	}

	private void doGetResult(String scanId, String type, String destination) {
		setProgressAdapter(new ProgressAdapter());
		try {
			if (isTokenExpired())
				return;

			// DEFAULT RESULT TYPE, IF NOT OTHERWISE SPECIFIED
			if (type == null) {
				// With no type given, html is used, which goes through the report path.
				type = "html";
			}

			type = type.toLowerCase();

			// Only html and zip are accepted; the type is already lowercase at this point.
			if ((!type.equalsIgnoreCase("html")) && (!type.equalsIgnoreCase(ZIP_TYPE))) {
				getProgressAdapter().setStatus(
						new Message(Message.ERROR, Messages.getMessage("job.getresults.unknown.type", type)));
				return;
			}

			if (destination != null) {
				m_destination = destination;
			} else {
				m_destination = System.getProperty("user.dir");
			}
			// Only the last segment is validated, so "out/res.zip" checks "res.zip". With no
			// destination, the working directory's own name is checked.
			String fileName = new File(m_destination).getName();

			if (!FileUtil.isValidFilename(fileName)) {
				Message message = new Message(Message.ERROR,
						Messages.getMessage("err.invalid.characters", fileName));
				getProgressAdapter().setStatus(message);
				return;
			}

			// send get result request
			File dest = new File(m_destination);
			
			if (getReport(scanId, type, dest) == false)
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.getresults.error")));
		} catch (IOException e) {
			getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.getresults.error")));
			getProgressAdapter().setStatus(new Message(e));
		} catch (JSONException e) {
			getProgressAdapter().setStatus(new Message(e));
		}
	}

	/**
	 * Given a valid destination and job ID, main function to return a boolean if report was
	 * downloaded. Result types supported are html and zip.
	 * 
	 * @param scanId
	 *            Obtain results from the scan with this ID
	 * @param type
	 *            The file type of the results to obtain
	 * @param destination
	 *            Where to store the file after downloading
	 * @return boolean value specifying if report was downloaded
	 * @throws IOException
	 * @throws JSONException
	 */
	private boolean getReport(String scanId, String type, File destination) throws IOException, JSONException {
		// html results are produced as a security report of scan scope, with the default title and
		// the en locale. zip results use getRawResult.
		if (type.equalsIgnoreCase("html")) {
			try {
				// GetReportHandler installs its own ProgressAdapter, so its messages go there, not
				// to this handler's adapter.
				GetReportHandler reportHandler = new GetReportHandler();

				reportHandler.getResult(scanId, "security", "scan", destination.getAbsolutePath(), type, null,
						"AppScan Security Report", "en");
				// getResult reports request failures through its own adapter, so returning here
				// means only that no exception escaped it.
				return true;
			}catch (AppScanException | JSONException e) {
				getProgressAdapter().setStatus(new Message(e));
				return false;
			}

		} else {
			return getRawResult(scanId, type, destination);
		}

	}

}
