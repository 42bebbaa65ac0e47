package com.hcl.appscan.common.scm;

import com.ibm.appscan.common.utils.IOUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * This class is responsible for writing SCM information out to the $APPSCAN_USER/scm.properties file (or to any file).
 * Normally this class is not directly used.  It is instead used by {@link ScmUtil}.
 *
 */
public class ScmSettingsWriter {
	
	private IScmProvider m_provider = null;
	private File m_settingsFile = null;

	public ScmSettingsWriter(IScmProvider provider, File settingsFile) {
		m_provider = provider;
		m_settingsFile = settingsFile;
	}
	
	/**
	 * Writes the settings to the file
	 * @throws IOException Error writing the settings to the properties file
	 */
	public void write() throws IOException {
		FileWriter writer = null;
		try {
			// Opening truncates the file before any provider value is read.
			writer = new FileWriter(m_settingsFile);
			Properties properties = new Properties();
			// Properties rejects null values with NullPointerException, so the provider must
			// return a non-null name, URL, branch and commit id.
			properties.setProperty(IScmConstants.NAME, m_provider.getName());
			properties.setProperty(IScmConstants.BASE_URL, m_provider.getRepositoryUrl());
			properties.setProperty(IScmConstants.BRANCH, m_provider.getBranchName());
			properties.setProperty(IScmConstants.COMMIT_ID, m_provider.getCommitId());
			// An empty comment still writes a comment line ahead of the timestamp.
			properties.store(writer, IScmConstants.EMPTY);
		}
		finally
		{
			IOUtil.close(writer);
		}
	}

}
