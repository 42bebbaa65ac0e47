package com.ibm.appscan.cli.config.components;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.common.model.SaveLocation;
import com.ibm.appscan.common.model.ScanModelFactory;
import com.ibm.appscan.common.model.utils.VisitingWriter;
import com.ibm.appscan.common.model.xml.TargetInfoWriter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Holds the scan the commands work on.
 */
public class ScanManager {

	private static final ScanManager INSTANCE = new ScanManager();

	private IScan m_activeScan;

	public static ScanManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the scan being configured, or null if there is none
	 */
	public IScan getActiveScan() {
		return m_activeScan;
	}

	/**
	 * Makes a new scan, to be packed into the file when it is closed, the active scan. Its work
	 * folder is a new temporary folder.
	 */
	public IScan newScan(File file) throws IOException {
		m_activeScan = ScanModelFactory.newScan();
		m_activeScan.setSaveLocation(new SaveLocation(Files.createTempDirectory("appscan").toFile(), file)); //$NON-NLS-1$
		return m_activeScan;
	}

	/**
	 * Saves the active scan with the .targetinfo of each target, packs it into its file and
	 * releases it.
	 */
	public void closeScan(IProgress progress) throws IOException {
		try {
			m_activeScan.save(progress);
			new VisitingWriter(m_activeScan, m_activeScan.getSaveLocation(), new TargetInfoWriter()).write(progress);
			m_activeScan.close(progress);
		} finally {
			m_activeScan = null;
		}
	}
}
