/*
 * Collector used under the common engine. It keeps the crawl root and its collected scan files and
 * hands both to a new XamarinCollectorStrategy. It reports the XamarinCollector type.
 */
package com.ibm.appscan.internal.discovery.xamarin;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.xamarin.IXamarinConstants;

import java.io.File;
import java.util.Set;

public class XamarinCustomCollector extends BaseCustomCollector implements IXamarinConstants {
	protected XamarinCustomCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}

	@Override
	public String getType() {
		return XamarinCollector.XAMARIN_COLLECTOR;
	}

	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy) {
		// parentStrategy is ignored, and each call builds a new strategy from the current scan
		// files.
		return new XamarinCollectorStrategy(getCrawlRoot(), getScanFiles());
	}

	@Override
	protected String getFileExtensionSetName() {
		return XAMARIN_EXTGROUP;
	}
}
