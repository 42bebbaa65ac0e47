/*
 * Wraps an optional throwable so it can be rethrown later with its own type. throwIfPresent throws
 * whatever get returns.
 */
package com.ibm.appscan.common.utils.functional;

public class ThrowableBox<T extends Throwable> extends Box<T> {
	public ThrowableBox() {
	}
	
	public ThrowableBox(T t) {
		super(t);
	}
	
	public static <T extends Throwable> ThrowableBox<T> of(T t) {
		return new ThrowableBox<T>(t);
	}
	
	public void throwIfPresent() throws T {
		if(this.isPresent() == true) {
			throw get();
		}
	}
}
