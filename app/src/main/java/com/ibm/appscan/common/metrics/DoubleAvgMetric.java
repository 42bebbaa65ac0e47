package com.ibm.appscan.common.metrics;

/**
 * The average of the values, for example of a memory usage.
 */
public class DoubleAvgMetric extends NumberMetric {

	private double m_sum;
	private int m_count;

	public DoubleAvgMetric(String name) {
		super(name);
	}

	@Override
	protected void addNumber(String text, double number) {
		m_sum += number;
		m_count++;
	}

	@Override
	public String getMetricValue() {
		return m_count == 0 ? null : Double.toString(m_sum / m_count);
	}
}
