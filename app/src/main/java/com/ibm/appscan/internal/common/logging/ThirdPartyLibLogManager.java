package com.ibm.appscan.internal.common.logging;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.logging.LogManager;
import com.ibm.appscan.common.logging.Message;

import java.io.File;

/**
 * Implementation of LogManager that writes to a given log file in a given directory.
 * Falls back to the common log manager when logging fails.
 * 
 * @see com.ibm.appscan.common.logging.LogManager
 */
public class ThirdPartyLibLogManager extends LogManager {

	private File m_log;

	public ThirdPartyLibLogManager(File logDir, String logName) {
		m_log = new File(logDir, logName);
		// init() runs after m_log is set, so getLogFile() already returns the target file.
		init();
	}
	
	@Override
	public File getLogFile() {
		return m_log;
	}

	@Override
	protected void fallbackLog(Message message) {
		// Messages this log cannot write are sent to the common log manager rather than lost.
		CommonCore.getLogManager().log(message);
	}
}
