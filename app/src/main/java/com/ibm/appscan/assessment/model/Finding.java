package com.ibm.appscan.assessment.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One finding of an assessment: a vulnerability type and named properties (file, details).
 */
public class Finding {

	private String m_type;

	/** Kept in the order they were set, which is the order they are saved in. */
	private Map<String, String> m_properties = new LinkedHashMap<String, String>();

	public Finding(String type) {
		m_type = type;
	}

	public String getType() {
		return m_type;
	}

	public void setProperty(String name, String value) {
		m_properties.put(name, value);
	}

	public Map<String, String> getProperties() {
		return m_properties;
	}
}
