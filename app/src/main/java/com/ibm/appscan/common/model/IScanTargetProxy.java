package com.ibm.appscan.common.model;

/**
 * The view of its scan target that a strategy gets while finding further targets.
 */
public interface IScanTargetProxy extends IScanTargetMinProxy {

	/**
	 * Creates a target, unless the includes/excludes reject it.
	 * 
	 * @return whether it was created
	 */
	public boolean newScanTarget(ScanTargetStrategy strategy);

	public boolean newScanTargetSkipScanTargetExclusionCheck(ScanTargetStrategy strategy);

	/**
	 * Like {@link #newScanTarget(ScanTargetStrategy)}; the info's build infos become read-only
	 * properties of the new target.
	 */
	public boolean newScanTarget(ScanTargetStrategy strategy, CustomTargetInfo info);
}
