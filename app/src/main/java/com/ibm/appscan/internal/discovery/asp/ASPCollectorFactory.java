/*
 * Supplies the ASP collector category and builds an ASPCollector for a crawl root, passing on the
 * include and exclude patterns taken from the scan target proxy.
 */
package com.ibm.appscan.internal.discovery.asp;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.asp.IASPConstants;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class ASPCollectorFactory implements ICollectorFactory, IASPConstants {

	@Override
	public String getCategory() {
		return CATEGORY_ASP;
	}

	@Override
	public String getCategoryLabel() {
		// The category ID itself also serves as the label.
		return CATEGORY_ASP;
	}
	
	@Override
	public boolean includeInDefault() {
		return true;
	}
	
	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		return new ASPCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}

}
