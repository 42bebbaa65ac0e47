/*
 * Registers the Cobol category, turned on by default, and builds a CobolCollector from the include
 * and exclude patterns held by the scan target proxy.
 */
package com.ibm.appscan.internal.discovery.cobol;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.cobol.ICobolConstants;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class CobolCollectorFactory implements ICollectorFactory, ICobolConstants {

	@Override
	public String getCategory() {
		return CATEGORY_COBOL;
	}

	@Override
	public String getCategoryLabel() {
		// The category key itself also serves as the display label.
		return CATEGORY_COBOL;
	}
	
	@Override
	public boolean includeInDefault () {
		return true;
	}
	
	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		return new CobolCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}
}
