/*
 * Registers Objective-C discovery: it reports the category, asks to be included in default runs,
 * and builds a collector for a crawl root from the proxy's include and exclude patterns.
 */
package com.ibm.appscan.internal.discovery.objectivec;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;
import com.ibm.appscan.discovery.objectivec.IObjectiveCConstants;

import java.io.File;

public class ObjectiveCCollectorFactory implements ICollectorFactory, IObjectiveCConstants {

	@Override
	public String getCategory() {
		return CATEGORY_OBJECTIVEC;
	}

	@Override
	public String getCategoryLabel() {
		return CATEGORY_OBJECTIVEC;
	}

	@Override
	public boolean includeInDefault() {
		return true;
	}

	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		return new ObjectiveCCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}

}
