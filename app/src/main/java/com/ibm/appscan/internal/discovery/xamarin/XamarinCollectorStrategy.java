/*
 * Scan-target strategy built by XamarinCustomCollector from the files it collected. It reports
 * Xamarin as both type and language, the Xamarin category and the xamarin extension group.
 */
package com.ibm.appscan.internal.discovery.xamarin;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.xamarin.IXamarinConstants;

import java.io.File;
import java.util.Set;

public class XamarinCollectorStrategy extends CustomFileCollectorStrategy implements IXamarinConstants {
	public XamarinCollectorStrategy() {}

	public XamarinCollectorStrategy(File crawlRoot, Set<IScanFile> scanFiles) {
		// Only the crawl root and the collected scan files are supplied, and null is passed for
		// the second init argument.
		init(crawlRoot, null, scanFiles);
	}

	@Override
	public String getType() {
		return XAMARIN;
	}

	@Override
	public String getLanguageType() {
		return XAMARIN;
	}

	@Override
	protected String[] getCategories(IBuildInfo bi) {
		return new String[] { CATEGORY_XAMARIN };
	}

	@Override
	protected String getExtensionGroup() {
		return XAMARIN_EXTGROUP;
	}
}
