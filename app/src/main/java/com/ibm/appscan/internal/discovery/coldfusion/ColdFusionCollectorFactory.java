/*
 * Creates ColdFusion collectors for a crawl root, taking their include and exclude patterns from
 * the scan target proxy. The ColdFusion category key serves as both category and label, and the
 * factory asks to be part of the default set.
 */
package com.ibm.appscan.internal.discovery.coldfusion;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.coldfusion.IColdFusionConstants;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class ColdFusionCollectorFactory implements ICollectorFactory, IColdFusionConstants
{

	@Override
	public String getCategory() {
		return CATEGORY_COLDFUSION;
	}

	@Override
	public String getCategoryLabel() {
		return CATEGORY_COLDFUSION;
	}

	@Override
	public boolean includeInDefault() {
		return true;
	}

	/**
	 * Each call returns a new collector, and the proxy must be non-null because its patterns are
	 * read directly.
	 */
	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		return new ColdFusionCollector(crawlRoot,proxy.getIncludes(),proxy.getExcludes());
	}

}
