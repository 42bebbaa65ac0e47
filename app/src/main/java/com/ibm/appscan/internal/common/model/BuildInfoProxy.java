package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.model.IBuildInfo;

import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of IBuildInfo.
 * User instance of BuildInfo
 * 
 * @see IBuildInfo
 * @see BuildInfo
 */
public class BuildInfoProxy implements IBuildInfo {

	private BuildInfoManager m_manager;

	BuildInfoProxy(BuildInfoManager manager) {
		m_manager = manager;
	}

	@Override
	public Iterator<Map.Entry<String, String>> iterator() {
		return m_manager.iterator();
	}

	/**
	 * Returns BuildInfo as IBuildInfo implementation
	 * 
	 * @return BuildInfo
	 * 
	 * @see BuildInfo
	 */
	public BuildInfo getInnerBuildInfo() {
		return m_manager.m_buildInfo;
	}
	
	@Override
	public void setProperty(String key, String value) {
		// Writes go to the discovered BuildInfo, not to user edits. Read-only keys ignore them.
		getInnerBuildInfo().setProperty(key, value);
	}

	@Override
	public String getProperty(String key) {
		// Reads go through the manager, so user edits take precedence over discovered values.
		return m_manager.getProperty(key);
	}

	@Override
	public boolean containsKey(String key) {
		return m_manager.containsKey(key);
	}
}
