package com.hcl.appscan.common.scm;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.logging.Message;

import java.io.File;
import java.io.IOException;

/**
 * The class is responsible for finding and reading scm settings either from the $APPSCAN_USER/scm.properties file
 * or from the source code directory.
 *
 */
public class ScmUtil {
	
	/**
	 * Shared static state, null until initialize or initializeFromSettings runs; until then the
	 * getters return null and getRepositoryRelativePath returns its input.
	 */
	private static IScmProvider m_provider = null; //ONLY supports 1 scm provider at the moment
	
	public static String getCommitBaseUrl() {
		return m_provider == null ? null : m_provider.getCommitBaseUrl();
	}
	
	public static String getRepositoryRelativePath(String path) {
		return m_provider == null ? path : m_provider.getRepositoryRelativePath(path);
	}
	
	public static String getRepositoryUrl() {
		return m_provider == null ? null : m_provider.getRepositoryUrl();
	}
	
	public static String getCommitId() {
		return m_provider == null ? null : m_provider.getCommitId();
	}
	
	public static String getBranchName() {
		return m_provider == null ? null : m_provider.getBranchName();
	}

	public static String getScmName() {
		return m_provider == null ? null : m_provider.getName();
	}

	/**
	 * Writes out the {@code com.hcl.appscan.common.scm.IScmProvider} from memory to file.
	 * This is usually scm.properties but could be a different file.
	 * Safe in the case of a null provider (will write nothing in that case)
	 * Normally you will have initialized your providers with {@link #initialize(File, IProgress)}
	 * @param settingsFile The settings file to write to (usually $APPSCAN_USER/scm.properties)
	 * @throws IOException Error from writing scm settings file
	 */
	public static void writeScmSettings(File settingsFile) throws IOException {
		// Without a real provider the settings file is left untouched.
		if(haveValidProvider())
			new ScmSettingsWriter(m_provider, settingsFile).write();
	}
	
	/**
	 * Initializes a {@link IScmProvider} from a scm.properties file
	 * @param settingsFile The settings file to read from (usually $APPSCAN_USER/scm.properties)
	 * @throws IOException Error from reading scm settings file
	 */
	public static void initializeFromSettings(File settingsFile) throws IOException { //TODO start adding to an array here if we support multiple scm providers
		// Replaces any current provider, even with a NullScmProvider when no factory matches the
		// stored name.
		m_provider = ScmFactory.getScmProviderFromSettingsFile(settingsFile);
	}
	
	/**
	 * Finds and initializes {@link IScmProvider} from a source code directory.
	 * This will walk the directories looking for specific SCM directories (and reading them).
	 * @param directory The source code directory to look for source control management systems
	 * @param progress The progress object to set status messages to while scraping source control management directories
	 */
	public static void initialize(File directory, IProgress progress) {
		IScmProvider provider = ScmFactory.getScmProviderForDirectory(directory, progress); //TODO need to fix for multi-directory up to provider or search order
		// Keep an already found provider when nothing is found in this directory
		if(m_provider == null || !(provider instanceof NullScmProvider))
			m_provider = provider;
		// The found message is sent only for a real provider and names the current one, which may
		// come from an earlier directory.
		if(haveValidProvider())
			progress.setStatus(new Message(Message.INFO, Messages.getMessage("scm.repo.found", m_provider.getName(), m_provider.getRepositoryUrl(), m_provider.getBranchName(), m_provider.getCommitId())));
	}
	
	/**
	 * A NullScmProvider counts as no provider.
	 */
	private static boolean haveValidProvider() {
		return m_provider != null && !(m_provider instanceof NullScmProvider);
	}
}
