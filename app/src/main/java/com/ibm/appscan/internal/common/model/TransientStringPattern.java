package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.model.StringPattern;

/**
 * Transient version for use in proxy
 */
public class TransientStringPattern extends StringPattern {
	/**
	 * The type distinguishes excludes copied from a parent target from the target's own patterns.
	 */
	public TransientStringPattern(String s) {
		super(s);
	}
}
