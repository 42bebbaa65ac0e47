/*
 * Builds the VB.NET scan target of a crawled directory. The crawl root and the include and exclude
 * patterns go to the base collector, the collector names the vbdotnet extension group, and the
 * files it kept are wrapped in a VBDotnetStrategy.
 */
package com.hcl.appscan.internal.discovery.vbdotnet;

import com.hcl.appscan.discovery.vbdotnet.IVBDotnetConstants;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

/**
 * Collects the VB.NET files of a crawled directory into one VB.NET target.
 */
public class VBDotnetCollector extends BaseCustomCollector implements IVBDotnetConstants {

	public VBDotnetCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}

	@Override
	public String getType() {
		return VBDOTNET_COLLECTOR;
	}

	@Override
	protected String getFileExtensionSetName() {
		return VBDOTNET_EXTGROUP;
	}

	/**
	 * The parent strategy is ignored here. The new strategy gets only the crawl root and the files
	 * the collector kept.
	 */
	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parent) {
		return new VBDotnetStrategy(getCrawlRoot(), getScanFiles());
	}
}
