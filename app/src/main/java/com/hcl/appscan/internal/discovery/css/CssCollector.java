/*
 * Collects CSS files under a crawl root, filtered by include and exclude patterns, and turns them
 * into a CSS scan strategy.
 */
package com.hcl.appscan.internal.discovery.css;

import com.hcl.appscan.discovery.css.ICssConstants;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

public class CssCollector extends BaseCustomCollector implements ICssConstants {

	public CssCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}

	@Override
	public String getType() {
		return CSS_COLLECTOR;
	}

	@Override
	protected String getFileExtensionSetName() {
		return CSS_EXTGROUP;
	}

	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy) {
		// The parent strategy is ignored; the new strategy gets only this collector's crawl root
		// and scan files.
		return new CssStrategy(getCrawlRoot(), getScanFiles());
	}

}
