/*
 * Registers the VB category and builds a VBCollector for a crawl root, taking include and exclude
 * patterns from the scan target.
 */
package com.ibm.appscan.internal.discovery.vb;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;
import com.ibm.appscan.discovery.vb.IVBConstants;

import java.io.File;

public class VBCollectorFactory implements ICollectorFactory, IVBConstants {

	@Override
	public String getCategory() {
		return CATEGORY_VB;
	}

	@Override
	public String getCategoryLabel() {
		// The label is the category key itself, not a localized message.
		return CATEGORY_VB;
	}
	
	@Override
	public boolean includeInDefault() {
		return true;
	}
	
	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy target) {
		return new VBCollector(crawlRoot, target.getIncludes(), target.getExcludes());
	}

}
