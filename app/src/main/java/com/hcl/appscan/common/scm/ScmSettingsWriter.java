/*
 * Writes the SCM provider's name, repository URL, branch and commit id to the settings file as
 * Java properties, first rewriting an SSH-style URL containing "@" into an https URL.
 */
package com.hcl.appscan.common.scm;

import com.ibm.appscan.common.utils.IOUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScmSettingsWriter {
	
	private IScmProvider m_provider;
	private File m_settingsFile;
	
	public ScmSettingsWriter(IScmProvider provider, File settingsFile) {
		m_provider = provider;
		m_settingsFile = settingsFile;
	}

	public void write() throws IOException {
		FileWriter writer = null;
		try {
			writer = new FileWriter(m_settingsFile);
			Properties properties = new Properties();
			
			// Properties rejects null values, so every provider getter used here must return
			// non-null.
			properties.setProperty("name", m_provider.getName());
			String gitUrl = m_provider.getRepositoryUrl();
			if (gitUrl.contains("@")) {
	            String regExString = "@(.*)"; 
	            Pattern regPattern = Pattern.compile(regExString, Pattern.DOTALL); 
	            Matcher matcher = regPattern.matcher(gitUrl);
	            if (matcher.find()) {
	            	String hostAndPath = matcher.group(1);
	            	if (!gitUrl.contains("://")) {
	            		hostAndPath = hostAndPath.replaceFirst(":", "/");
	            	}
	            	gitUrl = "https://" + hostAndPath;
	            }
	        }
			properties.setProperty("baseUrl", gitUrl);
			properties.setProperty("branch", m_provider.getBranchName());
			properties.setProperty("commitId", m_provider.getCommitId());
			
			properties.store(writer, "");

		} finally {
			IOUtil.close(writer);
		}
	}
}
