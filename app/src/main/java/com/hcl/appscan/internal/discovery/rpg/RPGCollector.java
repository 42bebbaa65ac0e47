/*
 * Collects RPG source files under a crawl root and turns them into a scan target strategy. The
 * base collector is handed the crawl root and the include and exclude patterns, and asks this
 * subclass for its extension group and its strategy.
 */
package com.hcl.appscan.internal.discovery.rpg;

import com.hcl.appscan.discovery.rpg.IRPGConstants;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

public class RPGCollector extends BaseCustomCollector implements IRPGConstants {

	public RPGCollector(File crawlRoot, Set<StringPattern> includes,
			Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}
	
	public String getType() {
		return RPG_COLLECTOR;
	}
	
	@Override
	protected String getFileExtensionSetName() {
		return RPG_EXTGROUP;
	}
	
	/**
	 * Ignores the parent strategy and builds a new RPGStrategy from the crawl root and whatever
	 * getScanFiles returns when it is called.
	 */
	@Override
	protected ScanTargetStrategy getScanTargetStrategy(
			ScanTargetStrategy parentStrategy) {
		return new RPGStrategy(getCrawlRoot(), getScanFiles());
	}	
}
