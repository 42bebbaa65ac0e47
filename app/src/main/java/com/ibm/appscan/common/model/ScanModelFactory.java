/*
 * Builds model objects behind their interfaces. newScan creates a Scan, then attaches every
 * IScanChangedListener and afterwards every IScanErrorListener that ServiceLoader finds. Each
 * newScanFile overload passes its arguments straight to the ScanFile constructor with the same
 * parameters.
 */
package com.ibm.appscan.common.model;

import com.ibm.appscan.common.model.event.IScanChangedListener;
import com.ibm.appscan.common.model.event.IScanErrorListener;
import com.ibm.appscan.internal.common.model.Scan;
import com.ibm.appscan.internal.common.model.ScanFile;

import java.io.File;
import java.util.ServiceLoader;

public class ScanModelFactory {

	/**
	 * Creates a new scan with all listeners registered as services attached.
	 * 
	 * @return IScan object
	 */
	public static IScan newScan() {
		IScan scan = new Scan();
		// Each call creates a new ServiceLoader, whose iteration instantiates providers lazily, so
		// every scan receives its own listener instances. A provider that cannot be loaded makes
		// the loop throw ServiceConfigurationError out of newScan.
		ServiceLoader<IScanChangedListener> scanChangedLoader = ServiceLoader.load(IScanChangedListener.class);
		for (IScanChangedListener listener : scanChangedLoader) {
			scan.addScanChangedListener(listener);
		}
		ServiceLoader<IScanErrorListener> scanErrorLoader = ServiceLoader.load(IScanErrorListener.class);
		for (IScanErrorListener listener : scanErrorLoader) {
			scan.addScanErrorListener(listener);
		}
		return scan;
	}
	
	public static IScanFile newScanFile(File file) {
		return new ScanFile(file);
	}
	
	public static IScanFile newScanFile(String filePath) {
		return new ScanFile(filePath);
	}
	
	public static IScanFile newScanFile(File file, String checksum) {
		return new ScanFile(file, checksum);
	}
	
	public static IScanFile newScanFile(File file, File physicalFile) {
		return new ScanFile(file, physicalFile);
	}
}
