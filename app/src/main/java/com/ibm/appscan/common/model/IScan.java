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

	public void addScanErrorListener(IScanErrorListener listener);

	/**
	 * Creates a target for the strategy; it is not part of the scan until added.
	 */
	public IScanTarget newScanTarget(ScanTargetStrategy strategy);

	/**
	 * @return false if the target is not top-level or already in the scan
	 */
	public boolean addScanTarget(IScanTarget target);

	public Collection<IScanTarget> getScanTargets();

	public void setSaveLocation(SaveLocation location);

	public SaveLocation getSaveLocation();

	public void save(IProgress progress) throws IOException;

	public ILogManager getLogManager();

	/**
	 * Packs the save location and releases the scan.
	 */
	public void close(IProgress progress) throws IOException;
}
