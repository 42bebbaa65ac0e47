/*
 * Builds CSS collectors for a crawl root, passing on the proxy's include and exclude patterns, and
 * reports them under the CSS category.
 */
package com.hcl.appscan.internal.discovery.css;

import com.hcl.appscan.discovery.css.ICssConstants;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class CssCollectorFactory implements ICollectorFactory, ICssConstants {

	@Override
	public String getCategory() {
		return CATEGORY_CSS;
	}

	@Override
	public String getCategoryLabel() {
		// The category key doubles as its label, so no separate display text exists.
		return CATEGORY_CSS;
	}

	@Override
	public boolean includeInDefault() {
		return true;
	}

	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		return new CssCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}



}
