/*
 * Creates Swift collectors for a crawl root, passing the include and exclude patterns from the
 * scan target proxy, and reports the Swift category.
 */
package com.ibm.appscan.internal.discovery.swift;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;
import com.ibm.appscan.discovery.swift.ISwiftConstants;

import java.io.File;

public class SwiftCollectorFactory implements ICollectorFactory, ISwiftConstants {

	public String getCategory() {
		return CATEGORY_SWIFT;
	}

	public String getCategoryLabel() {
		// The label returns the category key itself, not a separate display string.
		return CATEGORY_SWIFT;
	}
	
	public boolean includeInDefault() {
		// Always true, so this factory marks itself for default inclusion.
		return true;
	}

	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		return new SwiftCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}

}
