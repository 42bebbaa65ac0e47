/*
 * Logs under a given file name in the logs directory, and sends fallback messages to a
 * java.util.logging logger at a level chosen from their severity.
 */
package com.ibm.appscan.internal.common.logging;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.logging.LogManager;
import com.ibm.appscan.common.logging.Message;

import java.io.File;
import java.util.logging.Logger;

/**
 * Default implementation of ILogManager.
 * 
 * @see com.ibm.appscan.common.logging.ILogManager
 */
public class DefaultLogManager extends LogManager {

	private static final Logger FALLBACK_LOG = Logger.getLogger("com.ibm.appscan.common");
	private String m_logName;
	
	/**
	 * Creates instance of DefaultLogManager with specified log name.
	 * 
	 * @param logName
	 */
	public DefaultLogManager(String logName) {
		m_logName = logName;
	}

	@Override
	public File getLogFile() {
		// Resolved against the current logs directory on each call rather than stored.
		return new File(CommonCore.getDirectoryLocator().getLogs(), m_logName);
	}
	
	@Override
	protected void fallbackLog(Message message) {
		// Severity 2 maps to warning and 4 to severe; every other severity, including unknown
		// ones, is logged as info.
		switch(message.getSeverity()) {
			case 2: // warning
				FALLBACK_LOG.warning(message.getText());
				break;
			case 4: // error
				FALLBACK_LOG.severe(message.getText());
				break;
			default:
				FALLBACK_LOG.info(message.getText());
				break;
		}
	}

	@Override
	public void log(Exception e) {
		log(new Message(e));
	}
}
