package com.ibm.appscan.discovery.dir;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;

import java.io.File;
import java.util.Set;

/**
 * A collector whose files, once the crawl is over, make one child target of its own.
 */
public abstract class BaseCustomCollector extends BaseCollector {

	private File m_crawlRoot;

	public BaseCustomCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(includes, excludes);
		m_crawlRoot = crawlRoot;
	}

	protected File getCrawlRoot() {
		return m_crawlRoot;
	}

	/**
	 * @param parentStrategy the crawling strategy (may be null)
	 * @return the strategy of the child target holding the collected files
	 */
	protected abstract ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy);
}
