package com.ibm.appscan.common.metrics;

/**
 * The lowest value, written as it was read, for example the available disk space.
 */
public class LowestValueMetric extends NumberMetric {

	private String m_text;
	private double m_lowest;

	public LowestValueMetric(String name) {
		super(name);
	}

	@Override
	protected void addNumber(String text, double number) {
		if (m_text == null || number < m_lowest) {
			m_text = text;
			m_lowest = number;
		}
	}

	@Override
	public String getMetricValue() {
		return m_text;
	}
}
