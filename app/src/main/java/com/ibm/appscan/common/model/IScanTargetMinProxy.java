package com.ibm.appscan.common.model;

import com.ibm.appscan.common.error.IErrorManager;
import com.ibm.appscan.common.logging.ILogManager;

import java.io.File;
import java.util.Set;

/**
 * The view of its scan target that a strategy gets while finding scan files.
 */
public interface IScanTargetMinProxy {

	public String getPath();

	public File getWorkingDirectory();

	public IBuildInfo getBuildInfo();

	/**
	 * Looks the key up on this target and then its ancestors.
	 */
	public String inheritedGetBuidInfo(String key);

	public Set<StringPattern> getIncludes();

	public Set<StringPattern> getExcludes();

	public IErrorManager getErrorManager();

	public ILogManager getLogManager();

	/**
	 * Resolves a relative directory against the target's source roots.
	 */
	public String getSourceAbsolutePath(String relativeDirectory);

	public boolean isExcludedTarget();
}
