/*
 * Gathers Apex files under a crawl root by handing the root and include/exclude patterns to the
 * base collector and naming the "apex" extension group, then wraps the gathered scan files in an
 * ApexStrategy.
 */
package com.ibm.appscan.internal.discovery.apex;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.apex.IApexConstants;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

/**
 * Collector for Apex files by file extension
 *
 */
public class ApexCollector extends BaseCustomCollector implements IApexConstants {
	public ApexCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}
	
	@Override
	public String getType() {
		return APEX_COLLECTOR;
	}
	
	@Override
	protected String getFileExtensionSetName() {
		return APEX_EXTGROUP;
	}
	
	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy) {
		// The parent strategy is ignored, so the new strategy sees only this collector's root and
		// scan files.
		return new ApexStrategy(getCrawlRoot(), getScanFiles());
	}
}
