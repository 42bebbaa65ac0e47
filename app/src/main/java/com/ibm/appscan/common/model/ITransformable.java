package com.ibm.appscan.common.model;

/**
 * A part of the scan model that moves from configured to transformed.
 */
public interface ITransformable {

	/**
	 * NEW: nothing configured yet; CONFIGURED: ready to be written; TRANSFORMED: written and
	 * frozen.
	 */
	public enum State {
		NEW,
		CONFIGURED,
		TRANSFORMED
	}

	public void setTransformed(boolean transform);

	public State getState();
}
