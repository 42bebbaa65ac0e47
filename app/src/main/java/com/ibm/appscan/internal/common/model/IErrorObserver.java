/*
 * Callback for error-count changes: single increments, or decrements by a delta.
 */
package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.model.IScanTarget;

public interface IErrorObserver {
	
	void notifyIncrement(IScanTarget target);

	void notifyDecrement(IScanTarget target, int delta);
}
