/*
 * Gathers ColdFusion files under a crawl root using include and exclude patterns handed to the
 * base collector, then wraps them as a scan target. It names the "cf" extension group, the same
 * one ColdFusionStrategy reports, and builds that strategy from its crawl root and gathered files.
 */
package com.ibm.appscan.internal.discovery.coldfusion;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.coldfusion.IColdFusionConstants;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

public class ColdFusionCollector extends BaseCustomCollector implements IColdFusionConstants
{
	public ColdFusionCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes)
	{
		super(crawlRoot,includes,excludes);
	}
	public String getType() {
		return COLDFUSION_COLLECTOR; 
	}
	protected String getFileExtensionSetName() {
		return IColdFusionConstants.COLDFUSION_EXTGROUP;
	}

	/**
	 * The parent strategy is ignored, so each call builds a fresh strategy from the current crawl
	 * root and scan files.
	 */
	protected ScanTargetStrategy getScanTargetStrategy(
			ScanTargetStrategy parentStrategy) {
		return new ColdFusionStrategy(getCrawlRoot(), getScanFiles());
	}
}
