package com.ibm.appscan.discovery.dir;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.model.ScanModelFactory;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.utils.FileUtil;
import com.ibm.appscan.common.utils.IOUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A leaf strategy whose files are those under its crawl root with an extension of its group that
 * pass the target's includes/excludes. The files are copied to the staging directory when
 * {@link #stagingRequired} says so.
 */
public abstract class FileCollectorStrategy extends CrawlingStrategy {

	/**
	 * The extensions accepted, read from the extension group on first use.
	 */
	protected Set<String> m_fileExtensions;

	/**
	 * @return the name of the extension group in file_extensions.xml
	 */
	protected abstract String getExtensionGroup();

	protected boolean acceptFile(File file) {
		if (m_fileExtensions == null)
			m_fileExtensions = BaseCollector.getFileExtensions(getExtensionGroup());
		return m_fileExtensions.contains(FileUtil.getFileExtension(file).toLowerCase());
	}

	/**
	 * Finds no targets: the files are found by {@link #findScanFiles}.
	 */
	@Override
	public void findScanTargets(IScanTargetProxy proxy, IProgress progress) {
	}

	/**
	 * @return the staging directory of the target, created if need be
	 */
	public File getStagingDirectory() {
		return getStagingDirectory(true);
	}

	/**
	 * @param parent the parent strategy (may be null)
	 * @return true if the files are to be scanned from copies in the staging directory
	 */
	protected boolean stagingRequired(ScanTargetStrategy parent) {
		return false;
	}

	@Override
	protected Set<IScanFile> findScanFiles(IScanTargetMinProxy proxy, IProgress progress) {
		Set<IScanFile> files = collectFiles(proxy, progress);
		return stagingRequired(getParent()) ? stage(files, getCrawlRoot(proxy), proxy) : files;
	}

	/**
	 * @return the files under the crawl root that {@link #acceptFile} and the includes/excludes accept
	 */
	Set<IScanFile> collectFiles(IScanTargetMinProxy proxy, IProgress progress) {
		Set<IScanFile> files = new LinkedHashSet<IScanFile>();
		try {
			crawl(getCrawlRoot(proxy), progress, file -> {
				if (acceptFile(file) && shouldAddFile(file.getPath(), proxy.getIncludes(), proxy.getExcludes()))
					files.add(ScanModelFactory.newScanFile(file));
			});
		} catch (IOException e) {
			proxy.getErrorManager().reportError(e.getMessage(), e);
		}
		return files;
	}

	/**
	 * Copies the files into the staging directory, at their paths below the root.
	 */
	private Set<IScanFile> stage(Set<IScanFile> files, File root, IScanTargetMinProxy proxy) {
		Path rootPath = root.toPath();
		Set<IScanFile> staged = new LinkedHashSet<IScanFile>();
		for (IScanFile file : files) {
			Path source = file.getFile().toPath();
			File copy = new File(getStagingDirectory(), (source.startsWith(rootPath) ? rootPath.relativize(source) : source.getFileName()).toString());
			try {
				copy.getParentFile().mkdirs();
				IOUtil.copy(source.toFile(), copy);
				IScanFile stagedFile = ScanModelFactory.newScanFile(copy);
				stagedFile.setSourcePath(source.toString());
				staged.add(stagedFile);
			} catch (IOException e) {
				proxy.getErrorManager().reportError(e.getMessage(), e);
			}
		}
		return staged;
	}
}
