package com.ibm.appscan.discovery.dir;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.ScanModelFactory;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.common.utils.FileUtil;
import com.ibm.appscan.discovery.Messages;
import com.ibm.appscan.file.extension.ExtensionHelper;
import com.ibm.appscan.file.extension.FileExtensionException;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A collector that keeps the files that pass its includes/excludes and {@link #acceptFile}. The
 * files of a plain collector go to the crawling target itself.
 */
public abstract class BaseCollector implements ICollector {

	/** Read by the crawling strategy, which applies them before {@link #collect}. */
	Set<StringPattern> m_includes;
	Set<StringPattern> m_excludes;
	private Set<String> m_extensions;
	private Set<IScanFile> m_files = new LinkedHashSet<IScanFile>();

	public BaseCollector(Set<StringPattern> includes, Set<StringPattern> excludes) {
		m_includes = includes;
		m_excludes = excludes;
	}

	/**
	 * @return the class name, e.g. XamarinCollector
	 */
	public String getType() {
		return getClass().getSimpleName();
	}

	/**
	 * @return the name of the extension group in file_extensions.xml
	 */
	protected abstract String getFileExtensionSetName();

	/**
	 * @return true if the file's extension is in the collector's extension group
	 */
	protected boolean acceptFile(File file) {
		if (m_extensions == null)
			m_extensions = getFileExtensions(getFileExtensionSetName());
		return m_extensions.contains(FileUtil.getFileExtension(file).toLowerCase());
	}

	protected Set<IScanFile> getScanFiles() {
		return m_files;
	}

	/**
	 * Keeps a file that passed the includes/excludes if {@link #acceptFile} accepts it.
	 */
	void collect(File file) {
		if (acceptFile(file))
			m_files.add(ScanModelFactory.newScanFile(file));
	}

	/**
	 * @return the extensions of the group, or none (the error is logged) if it cannot be read
	 */
	static Set<String> getFileExtensions(String group) {
		try {
			return ExtensionHelper.getFileExtensions(group);
		} catch (FileExtensionException e) {
			CommonCore.getLogManager().log(new Message(Messages.getMessage("err.read.file.extensions", group), e)); //$NON-NLS-1$
			return Collections.emptySet();
		}
	}
}
