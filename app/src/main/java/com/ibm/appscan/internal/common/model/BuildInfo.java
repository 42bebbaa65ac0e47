package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.model.IBuildInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation of IBuildInfo.
 * Not used externally but by BuildInfoManager and BuildInfoProxy
 * 
 * @see IBuildInfo
 */
public class BuildInfo implements IBuildInfo {

	/**
	 * Package-private so BuildInfoManager can merge the discovered values directly.
	 */
	Map<String, String> m_map = new Hashtable<String, String>();

	private List<String> m_readOnlyKeys = new ArrayList<String>();
	
	@Override
	public Iterator<Map.Entry<String, String>> iterator() {
		return m_map.entrySet().iterator();
	}

	@Override
	public void setProperty(String key, String value) {
		// Writes to read-only keys are silently ignored.
		if(!m_readOnlyKeys.contains(key)) {
			m_map.put(key, value);
		}
	}
	
	/**
	 * Sets a property value that cannot be overridden by users
	 * 
	 * @param key String - key of property value to set
	 * @param value String - property value to set
	 */
	void setReadOnlyProperty(String key, String value) {
		// This method can overwrite a read-only key. A repeated call adds the key to the list
		// again, which does not change contains().
		m_map.put(key, value);
		m_readOnlyKeys.add(key);
	}

	@Override
	public String getProperty(String key) {
		return m_map.get(key);
	}

	@Override
	public boolean containsKey(String key) {
		return m_map.containsKey(key);
	}
}
