/*
 * Implements the collector factory for Dart. It reports the Dart category, joins default
 * discovery, and builds one DartCollector for each crawl root from the proxy's include and exclude
 * patterns.
 */
package com.hcl.appscan.internal.discovery.dart;

import com.hcl.appscan.discovery.dart.IDartConstants;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

/**
 * Dart collector factory
 */

public class DartCollectorFactory  implements ICollectorFactory, IDartConstants {

	public DartCollectorFactory() {
	}
	
	
	@Override
	public String getCategory() {
		
		return CATEGORY_DART;
	}

	@Override
	public String getCategoryLabel() {
		
		// The label returns the raw category key, not a text looked up through Messages.
		return CATEGORY_DART;
	}

	@Override
	public boolean includeInDefault() {		
		return true;
	}
	
	@Override
	public ICollector createCollector(final File crawlRoot, final IScanTargetProxy proxy) {		
		// The proxy must not be null, because its patterns are read straight from it.
		return new DartCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}


}
