package com.ibm.appscan.common.metrics;

/**
 * Base of the numeric metrics: values that are not numbers are ignored.
 */
abstract class NumberMetric extends Metric {

	protected NumberMetric(String name) {
		super(name);
	}

	@Override
	public void addMetricValue(String value) {
		try {
			addNumber(value.trim(), Double.parseDouble(value.trim()));
		} catch (NumberFormatException | NullPointerException e) {
			// not a number: nothing to combine
		}
	}

	/**
	 * @param text   the value as written in the stats file
	 * @param number the value as a number
	 */
	protected abstract void addNumber(String text, double number);
}
