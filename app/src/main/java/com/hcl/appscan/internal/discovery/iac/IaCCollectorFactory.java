/*
 * Registers the IaC collector under category.iac, which also serves as its label, and includes it
 * in default runs. Each createCollector call builds a new IaCCollector from the proxy's include
 * and exclude patterns.
 */
package com.hcl.appscan.internal.discovery.iac;

import com.hcl.appscan.discovery.iac.IaCConstants;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class IaCCollectorFactory implements ICollectorFactory, IaCConstants{

	@Override
	public String getCategory() {
		return CATEGORY_IAC;
	}

	@Override
	public String getCategoryLabel() {
		return CATEGORY_IAC;
	}

	@Override
	public boolean includeInDefault() {
		return true;
	}

	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		return new IaCCollector(crawlRoot,
						proxy.getIncludes(),
						proxy.getExcludes());
	}

}
