package com.ibm.appscan.common.metrics;

/**
 * A text metric; the last value added is kept.
 */
public class StringMetric extends Metric {

	private String m_value;

	public StringMetric(String name) {
		super(name);
	}

	@Override
	public void addMetricValue(String value) {
		m_value = value;
	}

	@Override
	public String getMetricValue() {
		return m_value;
	}
}
