package com.ibm.appscan.common.model;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.error.IErrorManager;

import java.util.Collection;

/**
 * A target of a scan: a file, directory or archive handled by a {@link ScanTargetStrategy}.
 */
public interface IScanTarget extends IScanTargetBase, ITransformable, IScanModelVisitable {

	public IScan getScan();

	public void setIsDirectoryTarget(boolean isDirectoryTarget);

	public boolean isDirectoryTarget();

	public String getWorkingDirectoryName();

	/**
	 * @return the parent target, or null for a top-level target
	 */
	public IScanTarget getParent();

	/**
	 * @return the children that are not excluded
	 */
	public Collection<IScanTarget> getChildren();

	/**
	 * Hands the targets found under this one to the collector.
	 */
	public boolean findScanTargets(IScanTargetCollector collector, IProgress progress);

	public void findScanFiles(IProgress progress);

	public Collection<IScanFile> getScanFiles();

	public IBuildInfoManager getBuildInfoManager();

	public IErrorManager getErrorManager();
}
