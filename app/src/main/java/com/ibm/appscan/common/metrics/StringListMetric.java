package com.ibm.appscan.common.metrics;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A list of distinct text values, in the order first added, written comma separated (for example
 * "java,javascript").
 */
public class StringListMetric extends Metric {

	private Set<String> m_values = new LinkedHashSet<String>();

	public StringListMetric(String name) {
		super(name);
	}

	@Override
	public void addMetricValue(String value) {
		if (value != null && !value.trim().isEmpty()) {
			m_values.add(value.trim());
		}
	}

	@Override
	public String getMetricValue() {
		return m_values.isEmpty() ? null : String.join(",", m_values); //$NON-NLS-1$
	}
}
