/*
 * Chooses which Xamarin collector to build for a crawl. Under the common engine it returns
 * XamarinCustomCollector, which also receives the crawl root; otherwise it returns the plain
 * XamarinCollector. Both take their include and exclude patterns from the scan target proxy.
 */
package com.ibm.appscan.internal.discovery.xamarin;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;
import com.ibm.appscan.discovery.xamarin.IXamarinConstants;

import java.io.File;

/**
 * The factory for xamarin collectors.
 */
public class XamarinCollectorFactory implements ICollectorFactory, IXamarinConstants {

	@Override
	public String getCategory() {
		return CATEGORY_XAMARIN;
	}

	@Override
	public String getCategoryLabel() {
		// The label is the same key that getCategory returns.
		return CATEGORY_XAMARIN;
	}

	@Override
	public boolean includeInDefault() {
		// Default inclusion uses the same common-engine check that createCollector uses to pick a
		// collector.
		return SystemUtil.isCommonEngine();
	}

	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy stp) {
		if (SystemUtil.isCommonEngine()) {
			return new XamarinCustomCollector(crawlRoot, stp.getIncludes(), stp.getExcludes());
		}

		return new XamarinCollector(stp.getIncludes(), stp.getExcludes());
	}
}
