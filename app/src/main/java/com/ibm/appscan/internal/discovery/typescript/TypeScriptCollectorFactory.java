/*
 * Builds a TypeScript collector for a crawl root, taking its include and exclude patterns from the
 * scan target proxy.
 */
package com.ibm.appscan.internal.discovery.typescript;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;
import com.ibm.appscan.discovery.typescript.ITypeScriptConstants;

import java.io.File;

public class TypeScriptCollectorFactory implements ICollectorFactory, ITypeScriptConstants {

	public String getCategory() {
		return CATEGORY_TYPESCRIPT;
	}
	
	/**
	 * The label reuses the category key rather than a separate display string.
	 */
	public String getCategoryLabel() {
		return CATEGORY_TYPESCRIPT;
	}
	
	public boolean includeInDefault() {
		return true;
	}
	
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		return new TypeScriptCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}
}
