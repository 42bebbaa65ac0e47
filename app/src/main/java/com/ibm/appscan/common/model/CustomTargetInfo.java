package com.ibm.appscan.common.model;

import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the user set for a target path: build properties, includes and excludes. The getters
 * return the live collections.
 */
public class CustomTargetInfo {

	private Map<String, String> m_buildInfos = new Hashtable<String, String>();
	private Set<StringPattern> m_includes = new LinkedHashSet<StringPattern>();
	private Set<StringPattern> m_excludes = new LinkedHashSet<StringPattern>();

	public Map<String, String> getBuildInfos() {
		return m_buildInfos;
	}

	public Set<StringPattern> getIncludes() {
		return m_includes;
	}

	public Set<StringPattern> getExcludes() {
		return m_excludes;
	}

	/**
	 * @return true if any build property, include or exclude is set
	 */
	public boolean hasContent() {
		return !m_buildInfos.isEmpty() || !m_includes.isEmpty() || !m_excludes.isEmpty();
	}
}
