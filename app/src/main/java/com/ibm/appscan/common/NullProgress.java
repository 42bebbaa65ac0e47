/*
 * Implements IProgress as a no-op: status calls do nothing, and isCanceled always returns false.
 */
package com.ibm.appscan.common;

import com.ibm.appscan.common.logging.Message;

public class NullProgress implements IProgress {

	@Override
	public void setStatus(Message status) {
	}
	
	@Override
	public void resetStatus() {
	}
	
	@Override
	public boolean isCanceled() {
		return false;
	}
}
