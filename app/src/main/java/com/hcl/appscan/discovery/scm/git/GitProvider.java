/*
 * Turns local file paths into web links into a remote git repository at one fixed commit. The file
 * overloads first make the file relative to the root, then build the same URL as the string
 * overloads. getRepositoryRelativePath tries several ways to reduce a path to a root-relative one.
 * If the file is not found directly, it searches the tree, and caches the active scan's work
 * location on first use so files under it are skipped.
 */
package com.hcl.appscan.discovery.scm.git;

import com.hcl.appscan.common.scm.IScmProvider;
import com.ibm.appscan.cli.config.components.ScanManager;
import com.ibm.appscan.common.utils.PathUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GitProvider implements IScmProvider {
	
	/**
	 * Stripped from search paths before the tree walk; it uses the platform separator, so on Unix
	 * it reads staging/src/.
	 */
	private static String STAGING_PREFIX = "staging" + File.separator + "src" + File.separator; //$NON-NLS-1$ //$NON-NLS-2$

	private File m_rootDirectory;
	private String m_baseUrl;
	private String m_commitId;
	private String m_branchName;

	/**
	 * Stays null, and is looked up again on the next search, while no active scan has a save
	 * location.
	 */
	private File m_workLocation = null;

	/**
	 * Missing keys become empty strings; unlike the other constructor, no trailing slash is added
	 * to the base URL.
	 */
	public GitProvider(Properties properties) {
		String rootDirectory = properties.getProperty("rootDirectory", ""); //$NON-NLS-1$ //$NON-NLS-2$
		m_rootDirectory = new File(rootDirectory);
		m_baseUrl = properties.getProperty("baseUrl", ""); //$NON-NLS-1$ //$NON-NLS-2$
		m_branchName = properties.getProperty("branch", ""); //$NON-NLS-1$ //$NON-NLS-2$
		m_commitId = properties.getProperty("commitId", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public GitProvider(File rootDirectory, String baseUrl, String commitId, String branchName) {
		m_rootDirectory = rootDirectory;
		m_baseUrl = baseUrl;
		// Guarantees the separator before blob/ in every URL built below.
		if (!m_baseUrl.endsWith("/")) //$NON-NLS-1$
			m_baseUrl += "/"; //$NON-NLS-1$
		m_commitId = commitId;
		m_branchName = branchName;
	}

	@Override
	public String getUrlForFile(String path) {
        return getUrlForFile(path, 0);
	}

	@Override
	public String getUrlForFile(String path, int line) {
		String url = m_baseUrl + IGitConstants.BLOB + m_commitId + "/" + path; //$NON-NLS-1$
		if(line > 0) url += IGitConstants.LINE + line;
		
		return url;
	}	

	@Override
	public String getUrlForFile(File file) {
        return getUrlForFile(file, 0);
	}	
	
	@Override
	public String getUrlForFile(File file, int line) {
		String path = PathUtil.replaceBackslashes(m_rootDirectory.toPath().relativize(file.toPath()).toString());

		return getUrlForFile(path, line);
	}

	@Override
	public String getCommitBaseUrl() {
		return m_baseUrl + IGitConstants.BLOB + m_commitId;
	}

	@Override
	public String getRepositoryUrl() {
		return m_baseUrl;
	}

	@Override
	public String getCommitId() {
		return m_commitId;
	}

	@Override
	public String getBranchName() {
		return m_branchName;
	}

	@Override
	public String getName() {
		return IGitConstants.GIT;
	}

	@Override
	public String getRepositoryRelativePath(String path) {
		File theFile = new File(m_rootDirectory, path);
		// A path that is already relative to the root and names an existing file is returned
		// unchanged.
		if (theFile.isFile())
			return path;

		File file = new File(path);
		if (file.isAbsolute()) {
			path = makeRelative(path);
		}
		else if( (new File(m_rootDirectory.getParentFile(), path)).isFile() && m_rootDirectory.getName().equalsIgnoreCase(Paths.get(path).getName(0).toString()) ) {
			// The path starts with the repository folder's name; strip that first segment.
			path = PathUtil.replaceBackslashes(path);
			// With root /w/repo and path repo/src/A.java, the file exists under /w and the first
			// segment matches the root's name, so the result is src/A.java.
			if (path.contains("/")) { //$NON-NLS-1$
				path = path.substring(path.indexOf("/") + 1); //$NON-NLS-1$
			}
		}
		else {
			// As a last resort the tree is searched by name; if nothing matches, the path is
			// returned as given.
			File theFiles = findFileByName(path);	
			if (theFiles != null) {
				path = makeRelative(theFiles.getPath());
			}
		}

		return path;
	}

	private String makeRelative(String path) {
		try {
			Path repoPath = m_rootDirectory.toPath();
			Path filePath = Paths.get(path);
			String relative = repoPath.relativize(filePath).toString();
			// Results that climb above the root are rejected; relativize throws
			// IllegalArgumentException when the two paths have different roots, and then the input
			// is kept.
			if (!relative.contains("..")) //$NON-NLS-1$
				path = relative;
		} catch (IllegalArgumentException e) {}
		return path;
	}

	/**
	 * Finds a file by name under the repository root, skipping files inside the active scan's work location.
	 */
	private File findFileByName(String path) {
		if (path.startsWith(STAGING_PREFIX))
			path = path.substring(STAGING_PREFIX.length());

		if (m_workLocation == null) {
			ScanManager manager = ScanManager.getInstance();

			if (manager.getActiveScan() != null && manager.getActiveScan().getSaveLocation() != null)
				m_workLocation = manager.getActiveScan().getSaveLocation().getWorkLocation();
		}

		final File fileToFind = new File(path);

		final String name = fileToFind.getName();

		try {
			final List<File> theFiles = new ArrayList<>();
			Files.walkFileTree(m_rootDirectory.toPath(), new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
					if (file.getFileName().toString().equals(name)) {
						// Path.endsWith compares whole name elements, so src/A.java matches
						// a/src/A.java but not a/xsrc/A.java; the first match outside the work
						// location ends the walk.
						if (file.endsWith(fileToFind.getPath())) {
							if (!fileInWorkingDirecotry(file.toFile().getAbsolutePath())) {
								theFiles.add(file.toFile());
								return FileVisitResult.TERMINATE;
							}
						}
					}
					return FileVisitResult.CONTINUE;
				}

				@Override
				public FileVisitResult visitFileFailed(Path file, IOException exc) {
					return FileVisitResult.CONTINUE;
				}
			});

			return theFiles.isEmpty()?null:theFiles.get(0);
		} catch (IOException e) {
			// If the walk fails, the path is returned without searching, minus any staging prefix,
			// and makeRelative then tries it.
			return fileToFind;
		}
	}

	private boolean fileInWorkingDirecotry(String path) {
		if (m_workLocation != null) {
			// Matches the work location's folder name as a whole segment anywhere in the path, not
			// its full location.
			return path.contains(File.separator + m_workLocation.getName() + File.separator);
		}
		return false;
	}

}
