/*
 * Creates a PHPCollector for a crawl root with the proxy's include and exclude patterns, and
 * returns true from includeInDefault.
 */
package com.ibm.appscan.internal.discovery.php;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;
import com.ibm.appscan.discovery.php.IPHPConstants;

import java.io.File;

/**
 * Factory for PHP collector.
 */
public class PHPCollectorFactory implements ICollectorFactory, IPHPConstants {
	
	@Override
	public String getCategory() {
		return CATEGORY_PHP;
	}
	
	@Override
	public String getCategoryLabel() {
		// Returns the same key as getCategory, so the label equals the category id.
		return CATEGORY_PHP;
	}
	
	@Override
	public boolean includeInDefault() {
		return true;
	}
	
	@Override
	public ICollector createCollector(File crawlRoot,
			IScanTargetProxy proxy) {
		return new PHPCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}
}
