/*
 * Plugs Apex collection into the collector framework: it reports the Apex category, opts into the
 * default set, and builds an ApexCollector per crawl root from the proxy's include and exclude
 * patterns.
 */
package com.ibm.appscan.internal.discovery.apex;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.apex.IApexConstants;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

/**
 * Creates <code>ApexCollector</code>s
 *
 */
public class ApexCollectorFactory implements ICollectorFactory, IApexConstants {
	@Override
	public String getCategory() {
		return CATEGORY_APEX;
	}

	@Override
	public String getCategoryLabel() {
		// The label is the same category key string, not a text looked up through Messages.
		return CATEGORY_APEX;
	}

	@Override
	public boolean includeInDefault() {
		return true;
	}

	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		return new ApexCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}
}
