/*
 * Collects files under a crawl root, filtered by include and exclude patterns and by the esql
 * extension group. The collected scan files and the root are then wrapped in a new ESQLStrategy.
 */
package com.hcl.appscan.internal.discovery.esql;

import com.hcl.appscan.discovery.esql.IESQLConstants;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

public class ESQLCollector extends BaseCustomCollector implements IESQLConstants {
	
	public ESQLCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
		
	}

	public String getType() {
		return ESQL_COLLECTOR;
	}
	
	@Override
	protected String getFileExtensionSetName() {
		return ESQL_EXTGROUP;
	}
	
	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy strategy) {
		// The strategy argument is not used; the result is always a fresh ESQLStrategy built from
		// the current crawl root and scan files.
		return new ESQLStrategy(getCrawlRoot(), getScanFiles());
	}
	
}
