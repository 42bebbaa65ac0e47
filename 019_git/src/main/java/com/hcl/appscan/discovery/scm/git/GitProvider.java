package com.hcl.appscan.discovery.scm.git;

import com.hcl.appscan.common.scm.IScmProvider;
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

/**
 * Provides information and access to a Git repository.
 */
public class GitProvider implements IScmProvider {
	
	/**
	 * Built with the platform separator, so it only matches paths written with native separators,
	 * such as "staging\src\" on Windows.
	 */
	private static String STAGING_PREFIX = "staging" + File.separator + "src" + File.separator;
	
	/**
	 * The root directory for this Git repository
	 */
	private File m_rootDirectory;
	/**
	 * The base URL for the repository e.g. https://github.com/myname/myproject/
	 */
	private String m_baseUrl;
	/**
	 * The current commit ID for this repository.
	 */
	private String m_commitId;
	/**
	 * The name of the branch for this repository, or the HEAD contents if the HEAD is not a branch.
	 */
	private String m_branchName;
	
	public GitProvider(Properties properties){
		String rootDirectory = properties.getProperty("rootDirectory", ""); //$NON-NLS-1$ //$NON-NLS-2$
		m_rootDirectory = new File(rootDirectory);
		m_baseUrl = properties.getProperty("baseUrl", ""); //$NON-NLS-1$ //$NON-NLS-2$
		m_branchName = properties.getProperty("branch", ""); //$NON-NLS-1$ //$NON-NLS-2$
		m_commitId = properties.getProperty("commitId", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public GitProvider(File rootDirectory, String baseUrl, String commitId, String branchName) {
		m_rootDirectory = rootDirectory;
		m_baseUrl = baseUrl;
		// Ensures the base ends with "/" so that "blob/" can be appended directly when building
		// file URLs.
		if(!m_baseUrl.endsWith("/")){
			m_baseUrl += "/";
		}
		m_commitId = commitId;
		m_branchName = branchName;
	}

	public String getUrlForFile(String path) {
		return getUrlForFile(path, 0);
	}

	public String getUrlForFile(String path, int line) {
		String url = m_baseUrl + "blob/" + m_commitId + "/" + path; //$NON-NLS-1$ //$NON-NLS-2$
		if(line > 0){
			url += "#L" + line; //$NON-NLS-1$
		}
		return url;
	}

	public String getUrlForFile(File file) {
		return getUrlForFile(file, 0);
	}

	public String getUrlForFile(File file, int line) {
		// Relativizing needs the file and root to be the same kind of path, either both absolute
		// or both relative.
		String path = PathUtil.replaceBackslashes(m_rootDirectory.toPath().relativize(file.toPath()).toString());
		return getUrlForFile(path, line);
	}

	public String getCommitBaseUrl() {
		return m_baseUrl + "blob/" + m_commitId; //$NON-NLS-1$
	}

	public String getRepositoryUrl() {
		return m_baseUrl;
	}

	public String getCommitId() {
		return m_commitId;
	}

	public String getBranchName() {
		return m_branchName;
	}

	public String getName() {
		return "git"; //$NON-NLS-1$
	}

	/**
	 * Returns the path relative to the root of the repository for a given file.
	 * @param path the absolute or relative path
	 * @return the relative path for a file
	 */
	public String getRepositoryRelativePath(String path) {
		if(new File(m_rootDirectory, path).isFile()){
			return path;
		}

		// An absolute path is made relative to the root where possible.
		if (new File(path).isAbsolute()) {
			// The second branch handles a path that starts with the repository folder's own name,
			// compared ignoring case, such as "repo/src/A.java". It drops that first segment.
			path = makeRelative(path);
		} else if (new File(m_rootDirectory.getParentFile(), path).isFile()
				&& m_rootDirectory.getName()
						.equalsIgnoreCase(Paths.get(path).getName(0).toString())) {
			path = PathUtil.replaceBackslashes(path);
			// if there is a directory in the path remove it
			if (path.contains("/")) { //$NON-NLS-1$
				path = path.substring(path.indexOf("/") + 1); //$NON-NLS-1$
			}
		} else {
			// Otherwise the tree is searched by file name. If nothing matches, the path is
			// returned unchanged.
			File theFile = findFileByName(path);
			if (theFile != null) {
				path = makeRelative(theFile.getPath());
			}
		}

		return path;
	}

	/**
	 * If possible returns relative path when comparing root directory to local file.
	 * Relative path will not include ".." 
	 * @param path local file path.
	 * @return relative path or absolute path.
	 */
	private String makeRelative(String path) {
		try {
			Path repoPath = m_rootDirectory.toPath();
			Path filePath = Paths.get(path);
			// relativize throws IllegalArgumentException when the roots differ, for example on
			// separate Windows drives. The caught exception leaves the original path.
			String relative = repoPath.relativize(filePath).toString();
			// A result containing ".." lies outside the repository, so the original path is kept.
			path = relative.contains("..") ? path : relative; //$NON-NLS-1$
		} catch (IllegalArgumentException e) {

		}
		return path;
	}

	/**
	 * This method walks through the repository tree to find a local file which might not be 
	 * located where the given path says it is.
	 *  
	 * The first step is to remove the "staging/src" path if it is present. Then, recursively 
	 * try to find the file by name. If a file is found with the same name, confirm that the path 
	 * of this file ends with the given path.
	 *  
	 * @param path the absolute or relative path to a file
	 * @return the matching file, null if none is found, or the file for the given path 
	 * if the tree can't be walked
	 */
	private File findFileByName(String path)
	{
		if (path.startsWith(STAGING_PREFIX)) {
			path = path.substring(STAGING_PREFIX.length());
		}

		File fileToFind = new File(path);
		final String name = fileToFind.getName();

		try
		{
			final List<File> theFiles = new ArrayList<File>();

			Files.walkFileTree(m_rootDirectory.toPath(), new SimpleFileVisitor<Path>() 
			{
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) 
				{
					if (file.getFileName().toString().equals(name)) 
					{
						// Path.endsWith compares whole name elements, so "b/A.java" matches
						// ".../b/A.java" but not ".../ab/A.java".
						if (file.endsWith(fileToFind.getPath()))
						{
							// Skip if the file we found is in the subfolder staging/src
							if (!file.toFile().getAbsolutePath().contains(File.separator + STAGING_PREFIX))
							{
								theFiles.add(file.toFile());
								// Stops at the first match in walk order, so later duplicates are
								// ignored.
								return FileVisitResult.TERMINATE;
							}
						}
					}
					return FileVisitResult.CONTINUE;
				}

				public FileVisitResult visitFileFailed(Path file, IOException exc)
				{
					// Unreadable entries are skipped instead of aborting the whole walk.
					return FileVisitResult.CONTINUE;
				}
			});

			return theFiles.isEmpty() ? null : theFiles.get(0);
		}
		catch (IOException ex)
		{
			// If the walk fails, the path is returned with the staging prefix stripped but not
			// made relative.
			return fileToFind;
		}
	}
}
