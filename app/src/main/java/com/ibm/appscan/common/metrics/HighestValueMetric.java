package com.ibm.appscan.common.metrics;

/**
 * The highest value, written as it was read, for example a peak memory usage.
 */
public class HighestValueMetric extends NumberMetric {

	private String m_text;
	private double m_highest;

	public HighestValueMetric(String name) {
		super(name);
	}

	@Override
	protected void addNumber(String text, double number) {
		if (m_text == null || number > m_highest) {
			m_text = text;
			m_highest = number;
		}
	}

	@Override
	public String getMetricValue() {
		return m_text;
	}
}
