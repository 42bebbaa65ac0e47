package com.ibm.appscan.common.model;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.logging.ILogManager;
import com.ibm.appscan.common.model.event.IScanChangedListener;
import com.ibm.appscan.common.model.event.IScanErrorListener;

import java.io.IOException;
import java.util.Collection;

/**
 * A scan: the top-level targets, where they are saved and the listeners told of changes.
 * Created by {@link ScanModelFactory#newScan()}.
 */
public interface IScan extends ITransformable, IScanModelVisitable {

	public void addScanChangedListener(IScanChangedListener listener);

	public void removeScanChangedListener(IScanChangedListener listener);

	public void addScanErrorListener(IScanErrorListener listener);

	public void removeScanErrorListener(IScanErrorListener listener);

	/**
	 * Creates a target for the strategy; it is not part of the scan until added.
	 */
	public IScanTarget newScanTarget(ScanTargetStrategy strategy);

	/**
	 * @return false if the target is not top-level or already in the scan
	 */
	public boolean addScanTarget(IScanTarget target);

	public boolean removeScanTarget(IScanTarget target);

	public Collection<IScanTarget> getScanTargets();

	public boolean isEmpty();

	public boolean isIncomplete();

	public boolean isDirty();

	public void markAsClean();

	public void setSaveLocation(SaveLocation location);

	public SaveLocation getSaveLocation();

	public void save(IProgress progress) throws IOException;

	/**
	 * Saves this scan's content into the save location of another, still NEW, scan.
	 */
	public void saveTo(IScan newScan, IProgress progress) throws IOException;

	public ILogManager getLogManager();

	/**
	 * @return the custom info of the target path, created empty if there was none
	 */
	public CustomTargetInfo getCustomTargetInfo(String targetPath);

	/**
	 * Packs the save location and releases the scan.
	 */
	public void close(IProgress progress) throws IOException;
}
