/*
 * Implements IProgress by sending each status message to the scan's own log when a scan was given,
 * to the shared CLI log manager and to the console; it never reports cancellation and keeps no
 * state to reset.
 */
package com.ibm.appscan.cli.common;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.logging.ILogManager;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IConsole;
import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.common.utils.SystemUtil;

public class ProgressAdapter implements IProgress {

	private IScan m_scan;
	private ILogManager m_logManager;
	private IConsole m_console;
	
	public ProgressAdapter() {
		this(null);
	}
	
	public ProgressAdapter(IScan scan) {
		m_logManager = CommonCLICore.getLogManager();
		m_console = CommonCLICore.getIOConsole();
		m_scan = scan;
	}
	
	@Override
	public void setStatus(Message status) {
		// The no-argument constructor passes null, so only the CLI log and console receive the
		// status.
		if( m_scan != null ) {
			m_scan.getLogManager().log( status );
		}
		m_logManager.log( status );
		m_console.println( status );
		// When run from the IRGen app, follow the IRGen output pattern
		if (SystemUtil.IRGenClient.AppScanGo.name().equalsIgnoreCase(System.getenv("APPSCAN_IRGEN_CLIENT"))) {
			if (status.getSeverity() == Message.ERROR) {
				System.err.println(status.getText());
			} else {
				System.out.println(status.getText());
			}
		}
	}

	@Override
	public void resetStatus() {
		// nothing to reset
	}

	@Override
	public boolean isCanceled() {
		return false;
	}

}
