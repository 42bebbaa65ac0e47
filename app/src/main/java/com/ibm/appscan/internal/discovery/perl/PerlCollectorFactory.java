/*
 * Registers the Perl category, which is included by default, and builds a PerlCollector for a
 * crawl root using the proxy's include and exclude patterns.
 */
package com.ibm.appscan.internal.discovery.perl;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;
import com.ibm.appscan.discovery.perl.IPerlConstants;

import java.io.File;

public class PerlCollectorFactory implements ICollectorFactory, IPerlConstants {
	
	public String getCategory() {
		return CATEGORY_PERL;
	}

	/**
	 * The label is the category key itself.
	 */
	public String getCategoryLabel() {
		return CATEGORY_PERL;
	}

	public boolean includeInDefault() {
		return true;
	}

	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		return new PerlCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}
}
