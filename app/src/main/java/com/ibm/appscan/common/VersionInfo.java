package com.ibm.appscan.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The product version information, read from a "version.info" file in Java properties format:
 * <pre>
 * version=1.0.0
 * keyID=appscan
 * </pre>
 * "version" is the product version; "keyID" is the alias of the private key that decrypts scan
 * files packed by this version. The file sits in the installation directory and is copied into
 * every packed scan file.
 */
public class VersionInfo {

	private static final String FILE_NAME = "version.info"; //$NON-NLS-1$
	private static final String VERSION = "version"; //$NON-NLS-1$
	private static final String KEY_ID = "keyID"; //$NON-NLS-1$

	private Properties m_properties = new Properties();

	/**
	 * Reads &lt;installDir&gt;/version.info. A missing or unreadable file leaves every value null.
	 * 
	 * @param installDir the installation directory
	 */
	public VersionInfo(String installDir) {
		File file = new File(installDir, FILE_NAME);
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				m_properties.load(in);
			} catch (IOException e) {
				// no version information available
			}
		}
	}

	/**
	 * Reads version information from the content of a version.info file. The stream is not closed.
	 * 
	 * @param versionInfoContent the content of a version.info file
	 */
	public VersionInfo(InputStream versionInfoContent) throws IOException {
		m_properties.load(versionInfoContent);
	}

	public String getVersion() {
		return m_properties.getProperty(VERSION);
	}

	public String getKeyID() {
		return m_properties.getProperty(KEY_ID);
	}
}
