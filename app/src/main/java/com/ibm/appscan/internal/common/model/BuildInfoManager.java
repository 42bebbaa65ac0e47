/*
 * Layers user edits over the discovered build properties of one scan target. User values live in a
 * working copy of the scan's stored build infos for the target's path, and discovered values in
 * m_buildInfo are read when no user value exists. Edits stay in the copy until commit(true) writes
 * them back, invalidates the target and notifies the scan, or commit(false) discards them.
 */
package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.model.IBuildInfoManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements IBuildInfoManager.
 * Not used externally.
 * 
 * @see IBuildInfoManager
 */
public class BuildInfoManager implements IBuildInfoManager {

	BuildInfo m_buildInfo = new BuildInfo();
	private ScanTarget m_target;
	/**
	 * The scan's stored map, changed only by commit.
	 */
	private Map<String, String> m_liveMap;
	private Map<String, String> m_map;
	
	/**
	 * Creates IBuildInfoManager.
	 * 
	 * @param target ScanTarget - IScanTarget for which to create IBuildInfoManager
	 */
	BuildInfoManager(ScanTarget target) {
		m_target = target;
		m_liveMap = target.getScan().getCustomTargetInfo(m_target.getPath()).getBuildInfos();
		m_map = new Hashtable<String, String>(m_liveMap);
	}

	@Override
	public Iterator<Map.Entry<String, String>> iterator() {
		// Discovered values go in first, so user values overwrite them on equal keys.
		Map<String, String> mergedMap = new Hashtable<String, String>(m_buildInfo.m_map);
		mergedMap.putAll(m_map);
		return mergedMap.entrySet().iterator();
	}

	@Override
	public void setProperty(String key, String value) {
		m_map.put(key, value);
	}

	@Override
	public String getProperty(String key) {
		return m_map.containsKey(key) ? m_map.get(key) : m_buildInfo.getProperty(key);
	}

	@Override
	public boolean containsKey(String key) {
		return m_map.containsKey(key) || m_buildInfo.containsKey(key);
	}

	@Override
	public boolean isUserEdited(String key) {
		return m_map.containsKey(key);
	}

	@Override
	public boolean isUserDefined(String key) {
		return m_map.containsKey(key) && !m_buildInfo.containsKey(key);
	}

	@Override
	public String getDiscoveredProperty(String key) {
		return m_buildInfo.getProperty(key);
	}

	@Override
	public void restoreDiscoveredProperty(String key) {
		m_map.remove(key);
	}

	@Override
	public void restoreDefaults() {
		m_map.clear();
	}

	@Override
	public void commit(boolean commit) {
		if(commit) {
			boolean changed = false;
			// Stored entries absent from the working copy are removed, and differing values count
			// as a change.
			for(Iterator<Map.Entry<String, String>> iter = m_liveMap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				if(m_map.containsKey(key)) {
					if(!entry.getValue().equals(m_map.get(key))) {
						changed = true;
					}
				}
				else {
					iter.remove();
					changed = true;
				}
			}
			// The size test catches pure additions: stored {a=1} and copy {a=1, c=3} change
			// nothing in the loop, but 1 < 2, so c is written.
			if(changed || m_liveMap.size()<m_map.size()) {
				m_liveMap.putAll(m_map);
				m_target.setValid(false);
				m_target.getScan().fireScanTargetModified(m_target);
			}
		}
		else {
			m_map.clear();
			m_map.putAll(m_liveMap);
		}
	}
}
