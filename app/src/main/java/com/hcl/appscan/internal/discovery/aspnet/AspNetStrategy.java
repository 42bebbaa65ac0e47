/*
 * Describes an ASP.NET scan target made from a crawl root and a set of files. Its type and
 * language are both "ASP.NET", its one category is the ASP.NET category, and its extension group
 * is the same constant the collector uses.
 */
package com.hcl.appscan.internal.discovery.aspnet;

import com.hcl.appscan.discovery.aspnet.IAspNetConstants;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class AspNetStrategy extends CustomFileCollectorStrategy implements IAspNetConstants {

	/**
	 * Calls no init, so this strategy has no crawl root or files until they are set some other
	 * way.
	 */
	public AspNetStrategy() {
	}

	/**
	 * @param crawlRoot the root directory of the scan target
	 * @param files the files the collector kept
	 */
	public AspNetStrategy(File crawlRoot, Set<IScanFile> files) {
		init(crawlRoot, null, files);
	}

	@Override
	public String getType() {
		return ASPNET;
	}

	@Override
	public String getLanguageType() {
		return ASPNET;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[] { CATEGORY_ASPNET };
	}

	@Override
	protected String getExtensionGroup() {
		return ASPNET_EXTGROUP;
	}
}
