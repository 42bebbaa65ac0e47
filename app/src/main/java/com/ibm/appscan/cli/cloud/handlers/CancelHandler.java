package com.ibm.appscan.cli.cloud.handlers;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.StringUtil;

import java.io.IOException;

/**
 * Handles operations that relate to canceling a scan.
 * 
 * 
 */
public class CancelHandler extends SAHandler {

	/**
	 * Cancels the scan with the given id.
	 * 
	 * @param scanId
	 *            The scan to be cancelled
	 * @throws AppScanException
	 * 
	 */
	public void cancel(String scanId) throws AppScanException {
		// The id passes through StringUtil.getCleanUuid before any request is built from it.
		doCancel(StringUtil.getCleanUuid(scanId));
	}

	private void doCancel(String scanId) {
		// A new ProgressAdapter is installed on every call, so status from this call goes to a
		// fresh adapter.
		setProgressAdapter(new ProgressAdapter());
		try {
			// An expired token ends the call with no request sent and no message from this method.
			if (isTokenExpired())
				return;
			//Make API REST call to cancel the scan
			int responseCode = deleteScan(scanId);
			// Only 204 counts as success; any other code, including other 2xx codes, is reported
			// as a failure.
			switch (responseCode) {
			case 204:
				// success
				CommonCLICore.getIOConsole().println(Messages.getMessage("job.cancel.success"));
				break;
			case 400:
				// invalid ID, likely nothing was cancelled
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("err.invalid.jobid")));
				break;
			default:
				// some other failure
				getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.cancel.error")));
				break;
			}
		}
		catch (IOException e) {
			// The exception's own text is reported first, then the generic cancel error.
			getProgressAdapter().setStatus(new Message(e));
			getProgressAdapter().setStatus(new Message(Message.ERROR, Messages.getMessage("job.cancel.error")));
		}
	}

}
