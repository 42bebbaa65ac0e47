package com.hcl.appscan.common.scm;

import java.io.File;

/**
 * An interface to allow Appscan to get SCM information (such as branch or commit hash) programmatically.
 *
 */
public interface IScmProvider {
	/**
	 * Overloads build a link to a file, optionally at a line; NullScmProvider returns null from
	 * all of them.
	 */
	public String getUrlForFile(String file);
	public String getUrlForFile(String file, int lineNumber);
	public String getUrlForFile(File file);
	public String getUrlForFile(File file, int lineNumber);
	
	/**
	 * Get the repository URL
	 */
	public String getRepositoryUrl();
	
	/**
	 * Get the URL and path containing the commit.
	 * 
	 * e.g. for GitHub:
	 * 
	 * repo url = https://github.com/owner/repo
	 * commit base url = https://github.com/owner/repo/commit/
	 * 
	 * so if commitID() = 123 then
	 * commitUrl = commit base url + commitID = https://github.com/owner/repo/commit/123
	 */
	public String getCommitBaseUrl();
	
	/**
	 * Get the commit ID (hash)
	 */
	public String getCommitId();
	
	/**
	 * Get the name of the branch
	 * @return the name of the branch
	 */
	public String getBranchName();
	
	/**
	 * Get the type of SCM provider
	 * @return the name of the SCM provider (e.g. "git")
	 */
	public String getName();
	
	/**
	 * Path of a file relative to the repository root; NullScmProvider returns the argument
	 * unchanged.
	 */
	public String getRepositoryRelativePath(String file);
}
