/*
 * Scan target strategy for Objective-C files that reports the same Objective-C name as both type
 * and language, one category, and the extension group. The file-based constructor passes the crawl
 * root and collected scan files straight to init, while the no-argument one leaves setup to the
 * superclass.
 */
package com.ibm.appscan.internal.discovery.objectivec;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.objectivec.IObjectiveCConstants;

import java.io.File;
import java.util.Set;

public class ObjectiveCStrategy extends CustomFileCollectorStrategy implements IObjectiveCConstants {
	public ObjectiveCStrategy() {
		super();
	}

	/**
	 * Used by ObjectiveCCollector with its crawl root and the scan files it collected.
	 */
	public ObjectiveCStrategy(File root, Set<IScanFile> scanFiles) {
		init(root, null, scanFiles);
	}

	@Override
	public String getType() {
		return OBJECTIVEC;
	}

	@Override
	public String getLanguageType() {
		return OBJECTIVEC;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		// A new one-element array is built on each call, so callers never share or alter a common
		// array.
		return new String[] { IObjectiveCConstants.CATEGORY_OBJECTIVEC };
	}

	@Override
	protected String getExtensionGroup() {
		return OBJECTIVEC_EXTGROUP;
	}

}
