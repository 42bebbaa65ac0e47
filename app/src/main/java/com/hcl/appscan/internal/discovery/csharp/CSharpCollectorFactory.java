package com.hcl.appscan.internal.discovery.csharp;

import com.hcl.appscan.discovery.csharp.ICSharpConstants;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

/**
 * The factory for the collector creates the C# source collector for a scan
 * target, using the target's includes and excludes.
 */
public class CSharpCollectorFactory implements ICollectorFactory, ICSharpConstants {
	
	public String getCategory()	{
		return "category.csharp";
	}
	
	public String getCategoryLabel() {
		// The label reuses the category key.
		return "category.csharp";
	}

	public boolean includeInDefault() {
		// Joins the default collector set only in source-code-only or cloud IR generation mode;
		// otherwise it must be chosen explicitly.
		return SystemUtil.isSourceCodeOnly() || SystemUtil.isCloudIRGen();
	}

	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		// Filters are taken from the scan target on each call.
		return new CSharpCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}

}
