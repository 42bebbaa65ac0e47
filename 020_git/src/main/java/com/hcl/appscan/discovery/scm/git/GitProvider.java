package com.hcl.appscan.discovery.scm.git;

import com.hcl.appscan.common.scm.IScmProvider;
import com.ibm.appscan.common.utils.PathUtil;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Encapsulates the specifics of dealing with a GIT SCM
 *
 */
public class GitProvider implements IScmProvider {
	
	private File m_rootDirectory;
	private String m_baseUrl;
	private String m_commitId;
	private String m_branchName;
	private File[] m_repositorySubDirectories = null;
	
	public GitProvider( Properties scmProperties ) {
		String m_rootDirectoryName = scmProperties.getProperty("rootDirectory", "");
		this.m_rootDirectory = new File(m_rootDirectoryName);
		this.m_baseUrl = scmProperties.getProperty("baseUrl", "");
		
		this.m_branchName = scmProperties.getProperty("branch", "");
		this.m_commitId = scmProperties.getProperty("commitId", "");
	}

	/**
	 * 
	 * @param theRootDirectory 	- root directory
	 * @param theBaseUrl		- base URL used to build path to file
	 * @param theCommitId 		- the commit ID (or hash)
	 * @param theBranchName 	- branch name
	 */
	public GitProvider(File theRootDirectory, String theBaseUrl, String theCommitId, String theBranchName) {
		m_rootDirectory = theRootDirectory;
		m_baseUrl = theBaseUrl;
		if (!m_baseUrl.endsWith("/")) {
			m_baseUrl = m_baseUrl + "/";
		}
		
		m_commitId = theCommitId;
		m_branchName = theBranchName;
	}

	@Override
	/**
	 * Gets a URL for a file given its path relative to the repository root directory
	 */
	public String getUrlForFile(String relativePathFromRepositoryRoot) {
		return getUrlForFile(relativePathFromRepositoryRoot, 0);
	}

	@Override
	/**
	 * Gets a URL for a file given its path relative to the repository root
	 * directory, with a specific line highlight.
	 */
	public String getUrlForFile(String relativePathFromRepositoryRoot, int theLineNumber) {
		String url = this.m_baseUrl + "blob/" + this.m_commitId + "/" + relativePathFromRepositoryRoot;
		// A line number of zero or less adds no anchor.
		if (theLineNumber > 0) {
			url += "#L" + theLineNumber;
		}
		return url;
	}

	@Override
	public String getUrlForFile(File file) {
		return getUrlForFile(file, 0);
	}
	
	@Override
	public String getUrlForFile(File file, int theLineNumber) {
		// Both paths must be of the same type (both absolute or both relative), or relativize
		// throws IllegalArgumentException.
		String relativePath = PathUtil.replaceBackslashes(m_rootDirectory.toPath().relativize(file.toPath()).toString());
		return getUrlForFile(relativePath, theLineNumber);
	}
	
	@Override
	public String getCommitBaseUrl() {
		return this.m_baseUrl + "blob/" + this.m_commitId;
	}
	
	@Override
	public String getRepositoryUrl() {
		return this.m_baseUrl;
	}
	
	@Override
	public String getCommitId() {
		return this.m_commitId;
	}
	
	@Override
	public String getBranchName() {
		return this.m_branchName;
	}
	
	@Override
	public String getName() {
		return "git";
	}

	/**
	 * Takes a file path and returns its equivalent repository
	 * path.  Corrects for slash direction or removes the root
	 * directory depending on input value.
	 * 
	 * @param filePath The local path to the file
	 * @return The appropriate file path for reference in the SCM
	 */
	public String getRepositoryRelativePath(String filePath) {
		
		// A path that already resolves to a file under the root is returned as is.
		if (new File(m_rootDirectory, filePath).isFile()) {
			return filePath;
		}
		
		// handle case where filePath is absolute file
		if (new File(filePath).isAbsolute()) {
			filePath = makeRelative(filePath);
		}
		// handle where filePath is rootDir/filePath
		else if (new File(m_rootDirectory.getParentFile(), filePath).isFile()
				&& m_rootDirectory.getName().equalsIgnoreCase(Paths.get(filePath).getName(0).toString())) {
			// 1) normalize path to forward slashes
			filePath = PathUtil.replaceBackslashes(filePath);
			// 2) strip off leading repo root directory name
			// i.e. mybank/foo/java => foo/java
			if (filePath.contains("/")) {
				// Only the first segment is removed, so mybank/foo/java becomes foo/java.
				filePath = filePath.substring(filePath.indexOf("/") + 1);
			}
		}
		else {
			// Looks in each top-level subdirectory first, then walks the whole tree. If nothing
			// matches, filePath is returned unchanged.
			File theFile = findRepositoryRelativeFile(m_rootDirectory, filePath);
			if (theFile != null) {
				filePath = makeRelative(theFile.getPath());
			}
		}
		return filePath;
	}

	private String makeRelative(String filePath) {
		try
		{
			Path repoPath = m_rootDirectory.toPath();
			Path filePathReal = Paths.get(filePath);
			String relative = repoPath.relativize(filePathReal).toString();
			// relativize yields ".." for a file outside the root, so the input path is then kept
			// as given. E.g. root /repo gives src/A.java for /repo/src/A.java, but /other/B.java
			// stays unchanged.
			filePath = relative.contains("..") ? filePath : relative;
		}
		catch (IllegalArgumentException iae)
		{
			// various reasons this could happen - e.g. unix vs windows pathing conventions
		}
		return filePath;
	}
	
	private File findRepositoryRelativeFile(File thePath, String theRepoPath) {
		
		// try the repository-relative root SCM directory(s) first
		// to find the file before recursively traversing
		for (File subDir : getRepositorySubDirectories()) {
			File theFile = new File (subDir, theRepoPath);
			if (theFile.isFile()) {
				return theFile;
			}
		}
		
		// recursively traverse the directory until we find the file
		return findRelativeFile(thePath, theRepoPath);
	}

	
	private File findRelativeFile(File thePath, String theRepoPath) {
		
		// Directories whose path contains a "staging" segment are skipped. The first file in
		// listing order whose path ends with theRepoPath wins, compared as a plain string suffix.
		if (thePath.isDirectory() && !thePath.getPath().contains(File.separator + "staging" + File.separator)) {
			File[] children = thePath.listFiles();
			for (File aFile : children != null ? children : new File[0]) {
				File theFile = findRelativeFile(aFile, theRepoPath);
				if (theFile != null) {
					return theFile;
				}
			}
		} 
		else if (thePath.isFile() && thePath.getPath().endsWith(theRepoPath)) {
			return thePath;
		}
		
		return null;
	}

	private File[] getRepositorySubDirectories() {
		// The listing is taken once and cached, so later changes on disk are not seen.
		if (m_repositorySubDirectories == null) {
			m_repositorySubDirectories = m_rootDirectory.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					return pathname.isDirectory() && !pathname.getPath().contains(File.separator + "staging" + File.separator);
				}
			});
		}
		
		return m_repositorySubDirectories != null ? m_repositorySubDirectories : new File[0];
	}
}
