/*
 * Discovered targets become included children of the bound target rather than independent counted
 * ones, and reach the collector only when one was supplied.
 */
package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.model.IScanTargetCollector;
import com.ibm.appscan.common.model.ScanTargetStrategy;

public class ScanTargetProxy2 extends ScanTargetProxy {
	ScanTargetProxy2(ScanTarget target, IScanTargetCollector collector) {
		super(target, collector);
	}

	ScanTargetProxy2(ScanTarget target) {
		this(target, null);
	}

	protected ScanTarget createScanTarget(ScanTargetStrategy strategy) {
		// Null when the scan or the existing children already hold an equal target, so duplicates
		// are neither added nor collected.
		ScanTarget result = m_target.newChildScanTarget(strategy, false);
		if (result != null && m_collector != null)
			m_collector.add(result);
		return result;
	}
}
