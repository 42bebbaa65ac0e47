/*
 * Supplies ASP.Net collectors to directory discovery: it reports one fixed key as both category
 * and label, and builds each collector from the crawl root and the target's include and exclude
 * lists.
 */
package com.hcl.appscan.internal.discovery.aspnet;

import com.hcl.appscan.discovery.aspnet.IAspNetConstants;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

/**
 * Factory for ASP.Net collectors
 */
public class AspNetCollectorFactory implements ICollectorFactory, IAspNetConstants {
	public String getCategory() {
		return "category.asp.net";
	}

	public String getCategoryLabel() {
		return "category.asp.net";
	}

	/**
	 * True when either the source-code-only or the cloud IR generation mode check holds.
	 */
	public boolean includeInDefault() {
		return SystemUtil.isSourceCodeOnly() || SystemUtil.isCloudIRGen();
	}

	/**
	 * Each call builds a new collector, and target must be non-null because its lists are read
	 * directly.
	 */
	public ICollector createCollector(File crawlRoot, IScanTargetProxy target) {
		return new AspNetCollector(crawlRoot, target.getIncludes(), target.getExcludes());
	}

}
