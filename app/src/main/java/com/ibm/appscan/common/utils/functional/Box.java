package com.ibm.appscan.common.utils.functional;

/**
 * A mutable holder for one value, for example to pass a result out of an anonymous class.
 */
public class Box<T> {
	private T value;

	public Box() {
	}

	public Box(T t) {
		value = t;
	}

	public boolean isPresent() {
		return value != null;
	}

	public T get() {
		return value;
	}

	/**
	 * Stores the value only when the box holds none yet, so the first value is kept.
	 */
	public void setIfEmpty(T t) {
		if (value == null) {
			value = t;
		}
	}
}
