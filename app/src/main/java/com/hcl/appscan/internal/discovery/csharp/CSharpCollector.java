/*
 * Builds the C# scan target of a crawled directory. The crawl root and the include and exclude
 * patterns go to the base collector, the collector names the csharp extension group, and the files
 * it kept are wrapped in a CSharpStrategy.
 */
package com.hcl.appscan.internal.discovery.csharp;

import com.hcl.appscan.discovery.csharp.ICSharpConstants;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

/**
 * Collects the C# files of a crawled directory into one C# target.
 */
public class CSharpCollector extends BaseCustomCollector implements ICSharpConstants {

	public CSharpCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}

	@Override
	public String getType() {
		return CSHARP_COLLECTOR;
	}

	@Override
	protected String getFileExtensionSetName() {
		return CSHARP_EXTGROUP;
	}

	/**
	 * The parent strategy is not passed on. The strategy receives only the crawl root and the
	 * files kept.
	 */
	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parent) {
		return new CSharpStrategy(getCrawlRoot(), getScanFiles());
	}
}
