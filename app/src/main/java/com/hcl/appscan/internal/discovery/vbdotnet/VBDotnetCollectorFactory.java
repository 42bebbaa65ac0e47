/*
 * Supplies the VB.NET discovery category and builds a collector for a crawl root, filtered by the
 * scan target's include and exclude lists.
 */
package com.hcl.appscan.internal.discovery.vbdotnet;

import com.hcl.appscan.discovery.vbdotnet.IVBDotnetConstants;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class VBDotnetCollectorFactory implements ICollectorFactory, IVBDotnetConstants {

	@Override
	public String getCategory() {
		return "category.vbdotnet";
	}

	@Override
	public String getCategoryLabel() {
		// The label reuses the category key unchanged.
		return "category.vbdotnet";
	}

	@Override
	public boolean includeInDefault() {
		
		// Default inclusion holds when either SystemUtil mode check is true.
		return SystemUtil.isSourceCodeOnly() || SystemUtil.isCloudIRGen();
	}

	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		
		// The lists are read from the proxy when each collector is created.
		return new VBDotnetCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}

}
