/*
 * Builds the ASP.NET scan target of a crawled directory. The crawl root and the include and
 * exclude patterns go to the base collector, the collector names the aspnet extension group, and
 * the files it kept are wrapped in an AspNetStrategy.
 */
package com.hcl.appscan.internal.discovery.aspnet;

import com.hcl.appscan.discovery.aspnet.IAspNetConstants;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

/**
 * Collects the ASP.NET files of a crawled directory into one ASP.NET target.
 */
public class AspNetCollector extends BaseCustomCollector implements IAspNetConstants {

	public AspNetCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}

	@Override
	public String getType() {
		return ASPNET_COLLECTOR;
	}

	@Override
	protected String getFileExtensionSetName() {
		return ASPNET_EXTGROUP;
	}

	/**
	 * The parent strategy is ignored. The new target gets only the crawl root and the kept files.
	 */
	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parent) {
		return new AspNetStrategy(getCrawlRoot(), getScanFiles());
	}
}
