/*
 * Defers building a value until the first get call, then caches it and drops the supplier. Note
 * that null counts as not loaded.
 */
package com.ibm.appscan.common.utils.functional;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class Lazy<T> {
	private T value;
	private Supplier<T> supplier;
	
	public static <T> Lazy<T> of(Supplier<T> supplier) {
		Lazy<T> lazy = new Lazy<T>();
		lazy.supplier = supplier;
		
		return lazy;
	}
	
	public T get() {
		// If the supplier returns null, it is still cleared. Later calls then return null, and
		// isLoaded stays false.
		if(value == null && supplier != null) {
			value = supplier.get();
			supplier = null;
		}
		
		return value;
	}
	
	public boolean isLoaded() {
		return value != null ? true : false;
	}
	
	public void ifLoaded(Consumer<T> consumer) {
		if(isLoaded()) {
			consumer.accept(value);
		}
	}
}
