package com.ibm.appscan.common.metrics;

import java.util.Collections;
import java.util.Map;

/**
 * One named scan statistic. Values read from several stats files are added one by one, and the
 * subclass decides how they combine into the single value that is written.
 */
public abstract class Metric {

	private String m_name;

	protected Metric(String name) {
		m_name = name;
	}

	public String getMetricName() {
		return m_name;
	}

	/**
	 * Adds one value read from a stats file.
	 */
	public abstract void addMetricValue(String value);

	/**
	 * @return the combined value, or null when no value was added
	 */
	public abstract String getMetricValue();

	/**
	 * Attributes of a metric that has no value but is described by attributes. Empty by default.
	 */
	public Map<String, ?> getMetaData() {
		return Collections.emptyMap();
	}
}
