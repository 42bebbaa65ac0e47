package com.hcl.appscan.common.scm;

import com.ibm.appscan.common.utils.IOUtil;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

/**
 * The class is responsible for reading scm settings from the $APPSCAN_USER/scm.properties file (or from any file).
 * Normally this class is not used directly. It is instead used by {@link ScmUtil}.
 *
 */
public class ScmSettingsReader {
	private Properties m_properties = null;
	private File m_settingsFile = null;

	/**
	 * Constructor that sets the file to read from
	 * @param settingsFile The scm.properties file to read from
	 */
	public ScmSettingsReader(File settingsFile) {
		m_settingsFile = settingsFile; // cannot be null
	}

	/**
	 * Gets the stored properties, reading them from the settings file on first use
	 * @return Properties from the scm settings file
	 * @throws IOException Error during read from settings file
	 */
	public Properties getProperties() throws IOException
	{
		// Read once; later calls return the cached result even if the file changes.
		if(m_properties == null)
			read();
		return m_properties;
	}
	private void read() throws IOException
	{
		FileReader reader = null;
		try
		{
			// Assigned before the file is opened, so after a failed read m_properties stays empty
			// but non-null and later calls return it without retrying.
			m_properties = new Properties();
			reader = new FileReader(m_settingsFile);
			m_properties.load(reader);
		}
		finally
		{
			IOUtil.close(reader);
		}
	}
	
}
