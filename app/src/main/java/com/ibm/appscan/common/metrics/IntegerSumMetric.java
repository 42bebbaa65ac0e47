package com.ibm.appscan.common.metrics;

/**
 * The sum of whole-number values, for example counts of files or findings.
 */
public class IntegerSumMetric extends NumberMetric {

	private Long m_sum;

	public IntegerSumMetric(String name) {
		super(name);
	}

	@Override
	protected void addNumber(String text, double number) {
		m_sum = (m_sum == null ? 0 : m_sum) + Math.round(number);
	}

	@Override
	public String getMetricValue() {
		return m_sum == null ? null : m_sum.toString();
	}
}
