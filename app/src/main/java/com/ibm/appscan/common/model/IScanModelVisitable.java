package com.ibm.appscan.common.model;

/**
 * A node of the scan model that a {@link ScanModelVisitor} can walk.
 */
public interface IScanModelVisitable {

	/**
	 * @return the enclosing node, or null at the root
	 */
	public IScanModelVisitable getParent();

	/**
	 * Visits this node and everything beneath it.
	 */
	public void accept(ScanModelVisitor visitor);
}
