package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.error.IErrorManager;
import com.ibm.appscan.common.logging.ILogManager;
import com.ibm.appscan.common.model.CustomTargetInfo;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IBuildInfoManager;
import com.ibm.appscan.common.model.IScanModelVisitable;
import com.ibm.appscan.common.model.IScanTarget;
import com.ibm.appscan.common.model.IScanTargetCollector;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.model.SaveLocation;
import com.ibm.appscan.common.model.ScanModelVisitor;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.common.model.validation.IValidationIssue;
import com.ibm.appscan.common.utils.FileUtil;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of {@link IScanTargetProxy} bound to a scan target.
 */
public class ScanTargetProxy implements IScanTargetProxy, IScanModelVisitable {

	/**
	 * Falls back to a fresh BuildInfoManager when the target has none.
	 */
	ScanTargetProxy(ScanTarget target, IScanTargetCollector collector) {
		m_target = target;
		m_collector = collector;
		if (m_target.getBuildInfoManager() == null)
			m_buildInfo = new BuildInfoProxy(new BuildInfoManager(m_target));
		else
			m_buildInfo = new BuildInfoProxy(m_target.getBuildInfoManager());
	}

	private CustomTargetInfo getCustomTargetInfo() {
		return m_target.getScan().getCustomTargetInfo(getPath());
	}

	/**
	 * Each pattern is adjusted by the target's strategy before matching. An empty set never
	 * matches.
	 */
	private boolean matchFound(String path, Set<StringPattern> patterns) {
		for (StringPattern pattern : patterns) {
			if (m_target.getAdjustedPattern(pattern).matches(path))
				return true;
		}
		return false;
	}

	/**
	 * Create a new target for the collector and increment this instance's
	 * counter. Does not check includes/excludes or push out the event.
	 * 
	 * @param strategy
	 *            The location strategy.
	 * 
	 * @return The new target
	 */
	protected ScanTarget createScanTarget(ScanTargetStrategy strategy) {
		// Creates an independent target rather than a child. The counter lets
		// ScanTarget.findScanTargets tell whether anything was added.
		ScanTarget result = m_target.newScanTarget(strategy);
		m_collector.add(result);
		m_count++;
		return result;
	}

	private ScanTarget internalCreateScanTarget(ScanTargetStrategy strategy, boolean checkExclusions) {
		// The check is skipped when the strategy handles includes and excludes itself. An empty
		// include set includes every path. Rejected paths are kept as excluded children, and null
		// is returned, so callers report false.
		if (checkExclusions && !m_target.handlesIncludesExcludes()) {
			String path = strategy.getPath();
			CustomTargetInfo info = getCustomTargetInfo();
			Set<StringPattern> includes = info.getIncludes();

			// targets that are not included or are excluded are kept as excluded children
			if (!includes.isEmpty() && !matchFound(path, includes)) {
				m_target.newChildScanTarget(strategy, true);
				return null;
			}
			if (matchFound(path, info.getExcludes())) {
				m_target.newChildScanTarget(strategy, true);
				return null;
			}
		}
		// The new target inherits this target's excludes.
		ScanTarget newTarget = createScanTarget(strategy);
		if (newTarget != null && newTarget.getBuildInfoManager() != null)
			setInheritedIncludesExcludes(newTarget, getCustomTargetInfo());
		return newTarget;
	}

	/**
	 * Create a new target for the strategy. Checks includes and excludes
	 * unless the target handles them itself.
	 * 
	 * @param strategy
	 *            The location strategy.
	 * 
	 * @return Whether it was created or not.
	 */
	public final boolean newScanTarget(ScanTargetStrategy strategy){

		return (internalCreateScanTarget(strategy, true) != null);
	}
	
	/**
	 * Create a new target for the strategy without checking includes and
	 * excludes.
	 * 
	 * @param strategy
	 *            The location strategy.
	 * 
	 * @return Whether it was created or not.
	 */
	
	public final boolean newScanTargetSkipScanTargetExclusionCheck(ScanTargetStrategy strategy){
		return internalCreateScanTarget(strategy, false) != null;
	}

	/**
	 * Create a new target for the strategy, checking includes and excludes
	 * unless the target handles them itself. The supplied build infos are set
	 * as read-only properties and the scan is notified of the new target.
	 * 
	 * @param strategy
	 *            The location strategy.
	 * @param buildInfo
	 *            The build infos to apply.
	 * 
	 * @return Whether it was created or not.
	 */
	public final boolean newScanTarget(ScanTargetStrategy strategy, CustomTargetInfo buildInfo) {
		// Only this overload applies read-only build infos and fires the scan-target-added event.
		ScanTarget newTarget = internalCreateScanTarget(strategy, true);

		if (newTarget != null && newTarget.getBuildInfoManager() != null) {
			BuildInfo buildInfoReal = newTarget.getBuildInfoManager().m_buildInfo;
			for (Map.Entry<String, String> entry : buildInfo.getBuildInfos().entrySet())
				buildInfoReal.setReadOnlyProperty(entry.getKey(), entry.getValue());
			m_target.getScan().fireScanTargetAdded(newTarget);
			return true;
		}
		return false;
	}

	public String getPath() {
		return m_target.getPath();
	}

	public File getWorkingDirectory() {
		return m_target.getWorkingDirectory();
	}
	
	public File getScanHome() {
		SaveLocation saveLocation = m_target.getScan().getSaveLocation();
		return saveLocation == null ? null : saveLocation.getWorkLocation();
	}

	public IBuildInfo getBuildInfo() {
		return m_buildInfo;
	}
	
	/**
	 * A user-edited value anywhere from the child up to the root wins over any discovered value.
	 * Discovered values are searched upward only until a target without a manager is reached. A
	 * null child gives null.
	 */
	private String findValue(IScanTarget child, String key) {
		IScanTarget current = child;
		// ancestors user edited
		while (current != null) {
			IBuildInfoManager manager = current.getBuildInfoManager();
			if (manager != null && manager.isUserEdited(key))
				return manager.getProperty(key);
			current = current.getParent();
		}

		// up the stack
		current = child;
		while (current != null && current.getBuildInfoManager() != null) {
			String result = current.getBuildInfoManager().getDiscoveredProperty(key);
			if (result != null)
				return result;
			current = current.getParent();
		}
		
		return null;
	}

	/**
	 * The lookup starts at the parent. An inherited value goes straight into the inner map, not
	 * through setProperty. With nothing inherited and a null value, nothing changes.
	 */
	public void inheritedSetBuildInfo(String key, String value) {
		String result = findValue(m_target.getParent(), key);
		if (result != null)
			m_buildInfo.getInnerBuildInfo().m_map.put(key, result);
		else if (value != null)
			m_buildInfo.setProperty(key, value);
	}

	public String inheritedGetBuidInfo(String key) {
		return findValue(m_target, key);
	}

	public Set<StringPattern> getIncludes() {
		return Collections.unmodifiableSet(getCustomTargetInfo().getIncludes());
	}

	public Set<StringPattern> getExcludes() {
		return Collections.unmodifiableSet(getCustomTargetInfo().getExcludes());
	}

	public IErrorManager getErrorManager() {
		return m_target.getErrorManager();
	}

	public ILogManager getLogManager() {
		return m_target.getScan().getLogManager();
	}

	public Map<String, Object> getProperties() {
		return m_properties;
	}

	public void flagScanIncomplete(boolean isIncomplete) {
		m_target.getScan().m_incomplete = isIncomplete;
	}

	public void setLanguageType(String language) {
		m_target.m_languageType = language;
	}

	public int getCount() {
		return m_count;
	}
	
	protected ScanTarget m_target;
	protected IScanTargetCollector m_collector;
	private BuildInfoProxy m_buildInfo;
	private Map<String, Object> m_properties = new Hashtable<String, Object>();
	private int m_count = 0;

	/**
	 * Root targets report the scan as their parent.
	 */
	public IScanModelVisitable getParent() {
		IScanModelVisitable result = m_target.getParent();
		return result != null ? result : m_target.getScan();
	}

	public void accept(ScanModelVisitor visitor) {
		m_target.accept(visitor);
	}

	public Collection<IValidationIssue> getValidationIssues() {
		return m_target.getValidationIssues();
	}
	
	public Collection<String> getNameSpaces() {
		return m_target.getNameSpaces();
	}

	/**
	 * Only excludes are inherited, not includes. They are wrapped as TransientStringPattern.
	 */
	private void setInheritedIncludesExcludes(IScanTarget target, CustomTargetInfo parentInfo) {
		CustomTargetInfo targetInfo = m_target.getScan().getCustomTargetInfo(target.getPath());
		for (StringPattern targetExclude : parentInfo.getExcludes())
			targetInfo.getExcludes().add(new TransientStringPattern(targetExclude.toString()));
	}

	/**
	 * Tries src_root, then web_content_dir. If neither resolves, the input is returned unchanged.
	 */
	@Override
	public String getSourceAbsolutePath(String relative_directory) {
		File ret = getSourceAbsolutePath("src_root", relative_directory);
		if (ret != null) {
			return ret.getAbsolutePath();
		}
		ret = getSourceAbsolutePath("web_content_dir", relative_directory);
		return (ret != null) ? ret.getAbsolutePath() : relative_directory;
	}

	/**
	 * Resolves only under the common engine. The property may list several roots separated by
	 * File.pathSeparator, and the first root that resolves wins.
	 */
	private File getSourceAbsolutePath(String property, String relative_path) {
		File ret = null;
		if (SystemUtil.isCommonEngine()) {
			File realtive_directory = new File(relative_path);
			if (getBuildInfo().getProperty(property) != null) {
				for (String path : getBuildInfo().getProperty(property)
						.split(File.pathSeparator)) {
					ret = FileUtil.getFilesGivenRootAndRelativePath(new File(
							path), realtive_directory, "_staging");
					if (null != ret) {
						return ret;
					}
				}
			}

		}
		return ret;
	}
	
	public boolean isExcludedTarget(){
		return m_target.isExcluded();
	}

}
