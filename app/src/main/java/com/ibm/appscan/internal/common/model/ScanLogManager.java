/*
 * Log manager for one scan that writes to a ".log" file in the scan's current save location's work
 * directory, and passes messages to the shared CommonCore log manager when falling back.
 */
package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.logging.LogManager;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.common.model.SaveLocation;

import java.io.File;

public class ScanLogManager extends LogManager {
	private IScan m_scan;
	
	ScanLogManager(IScan scan) {
		m_scan = scan;
	}
	
	@Override
	public File getLogFile() {
		SaveLocation loc = m_scan.getSaveLocation();
	    // Null when the scan has neither a current nor a previous save location, as after close.
	    return loc == null ? null : new File(loc.getWorkLocation(), ".log"); //$NON-NLS-1$
	}
	
	@Override
	protected void fallbackLog(Message message) {
        CommonCore.getLogManager().log(message);
    }
	
	@Override
	public void log(Exception e) {
		log(new Message(e));
	}

}
