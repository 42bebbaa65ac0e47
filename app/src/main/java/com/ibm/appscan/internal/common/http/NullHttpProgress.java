package com.ibm.appscan.internal.common.http;

import com.ibm.appscan.common.http.IHttpProgress;

/**
 * Default implementation of IHttpProgress that performs no operations
 * 
 * @see com.ibm.appscan.common.http.IHttpProgress
 */
public class NullHttpProgress implements IHttpProgress {

	/**
	 * Every method does nothing. Use it wherever a progress sink is required but none is wanted.
	 */
	public NullHttpProgress() {
	}

	@Override
	public void setProgress(int percentage) {		
	}

	@Override
	public void resetProgress() {
	}

	@Override
	public void endProgress() {
	}

	@SuppressWarnings("unused")
	private void updateProgress() {
	}
}
