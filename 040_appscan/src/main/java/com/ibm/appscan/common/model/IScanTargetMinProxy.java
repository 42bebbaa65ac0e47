package com.ibm.appscan.common.model;

import com.ibm.appscan.common.error.IErrorManager;
import com.ibm.appscan.common.logging.ILogManager;
import com.ibm.appscan.common.model.validation.IValidationIssue;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The view of its scan target that a strategy gets while finding scan files.
 */
public interface IScanTargetMinProxy {

	public String getPath();

	public File getWorkingDirectory();

	/**
	 * @return the save location's work folder, or null if the scan has none
	 */
	public File getScanHome();

	public IBuildInfo getBuildInfo();

	/**
	 * Sets the value found on the nearest ancestor, else the given value.
	 */
	public void inheritedSetBuildInfo(String key, String value);

	/**
	 * Looks the key up on this target and then its ancestors.
	 */
	public String inheritedGetBuidInfo(String key);

	public Set<StringPattern> getIncludes();

	public Set<StringPattern> getExcludes();

	public IErrorManager getErrorManager();

	public ILogManager getLogManager();

	public Map<String, Object> getProperties();

	public void flagScanIncomplete(boolean isIncomplete);

	public void setLanguageType(String language);

	public Collection<IValidationIssue> getValidationIssues();

	public Collection<String> getNameSpaces();

	/**
	 * Resolves a relative directory against the target's source roots.
	 */
	public String getSourceAbsolutePath(String relativeDirectory);

	public boolean isExcludedTarget();
}
