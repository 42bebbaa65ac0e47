/*
 * Used as the provider when no SCM factory finds or matches a repository. Every query returns null
 * except the relative-path lookup. ScmUtil treats an instance of this class as having no valid
 * provider.
 */
package com.hcl.appscan.common.scm;

import java.io.File;

/**
 * A null source control provider for when we cannot find source code or where it comes from
 *
 */
public class NullScmProvider implements IScmProvider {

	@Override
	public String getCommitBaseUrl() {
		return null;
	}
	
	@Override
	public String getUrlForFile(String file) {
		return null;
	}
	
	@Override
	public String getUrlForFile(String file, int lineNumber) {
		return null;
	}
	
	@Override
	public String getUrlForFile(File file) {
		return null;
	}
	
	@Override
	public String getUrlForFile(File file, int lineNumber) {
		return null;
	}
	
	@Override
	public String getCommitId() {
		return null;
	}

	@Override
	public String getRepositoryUrl() {
		return null;
	}

	@Override
	public String getBranchName() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}
	
	@Override
	public String getRepositoryRelativePath(String path) {
		// The input path comes back unchanged, so callers still get a usable path.
		return path;
	}

}
