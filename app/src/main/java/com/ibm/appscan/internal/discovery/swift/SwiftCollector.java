/*
 * Gathers Swift scan files under a crawl root, filtered by include and exclude patterns, and turns
 * them into a Swift scan target strategy.
 */
package com.ibm.appscan.internal.discovery.swift;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.swift.ISwiftConstants;

import java.io.File;
import java.util.Set;

public class SwiftCollector extends BaseCustomCollector implements ISwiftConstants {
	
	public SwiftCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}
	
	public String getType() {
		return SWIFT_COLLECTOR;
	}

	@Override
	protected String getFileExtensionSetName() {
		// Selects the Swift extension group through the shared key.
		return SWIFT_EXTGROUP;
	}

	@Override
	protected ScanTargetStrategy getScanTargetStrategy(
			ScanTargetStrategy parentStrategy) {
		// Ignores the parent strategy and builds a new Swift strategy from this collector's crawl
		// root and scan files.
		return new SwiftStrategy(getCrawlRoot(), getScanFiles());
	}

}
