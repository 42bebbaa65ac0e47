package com.ibm.appscan.common.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics of one language, kept as the attributes of its Language element and written
 * back as a Language element with the same attributes.
 */
public class LanguageMetric extends Metric {

	private Map<String, String> m_attributes;

	public LanguageMetric(Map<String, String> attributes) {
		super("Language"); //$NON-NLS-1$
		m_attributes = new HashMap<String, String>(attributes);
	}

	/**
	 * A language has attributes only, so added values are ignored.
	 */
	@Override
	public void addMetricValue(String value) {
	}

	@Override
	public String getMetricValue() {
		return null;
	}

	@Override
	public Map<String, ?> getMetaData() {
		return m_attributes;
	}
}
