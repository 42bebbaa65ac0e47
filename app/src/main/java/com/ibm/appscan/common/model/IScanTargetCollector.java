package com.ibm.appscan.common.model;

/**
 * Receives the targets found by {@link IScanTarget#findScanTargets}.
 */
public interface IScanTargetCollector {

	public void add(IScanTarget target);
}
