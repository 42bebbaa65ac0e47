package com.ibm.appscan.common.model;

import com.ibm.appscan.common.utils.IOUtil;

import java.io.File;
import java.io.IOException;

/**
 * Where a scan is saved: the work folder its files are written to, and the file the work folder
 * is packed into when the scan is closed.
 */
public class SaveLocation {

	private File m_workLocation;
	private File m_file;

	/**
	 * @param workLocation the work folder
	 * @param file the package file, e.g. an .irx file
	 */
	public SaveLocation(File workLocation, File file) {
		m_workLocation = workLocation;
		m_file = file;
	}

	public File getWorkLocation() {
		return m_workLocation;
	}

	public File getFile() {
		return m_file;
	}

	/**
	 * Copies the content of another location's work folder into this one's.
	 */
	public void copyWorkLocation(SaveLocation source) throws IOException {
		File from = source.getWorkLocation();
		// Copying a folder onto itself would truncate every file.
		if (from.getCanonicalFile().equals(m_workLocation.getCanonicalFile()))
			return;
		IOUtil.copy(from, m_workLocation);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof SaveLocation))
			return false;
		SaveLocation other = (SaveLocation) obj;
		return m_workLocation.equals(other.m_workLocation) && m_file.equals(other.m_file);
	}

	@Override
	public int hashCode() {
		return 31 * m_workLocation.hashCode() + m_file.hashCode();
	}
}
