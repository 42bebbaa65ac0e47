/*
 * Collects Dart source files under a crawl root, using the include and exclude patterns handled by
 * the base collector. It then hands those files to a DartStrategy to describe them as a scan
 * target.
 */
package com.hcl.appscan.internal.discovery.dart;

import com.hcl.appscan.discovery.dart.IDartConstants;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

/**
 * Dart collector
 */

public class DartCollector extends BaseCustomCollector implements IDartConstants {

	public DartCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}

	// Type
	@Override
	public String getType() {
		return DART_COLLECTOR;
	}

	
	// File extension set for Dart language
	@Override
	protected String getFileExtensionSetName() {
		
		// This is the same group name that DartStrategy returns from getExtensionGroup, so the
		// collector and the strategy refer to one extension set.
		return DART_EXTGROUP;
	}

	
	// Scan target strategy for Dart language
	@Override
	protected ScanTargetStrategy getScanTargetStrategy(
			final ScanTargetStrategy parentStrategy) {	
	
		// The strategy gets the same crawl root and the scan files that the base collector holds
		// when this is called.
		return new DartStrategy(getCrawlRoot(), getScanFiles());
	}

}
