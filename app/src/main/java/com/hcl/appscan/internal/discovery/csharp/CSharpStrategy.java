/*
 * Describes a C# scan target made from a crawl root and a set of files. Type and language both
 * return "C#", the single category is the C# category, and the extension group is the same
 * constant the collector uses.
 */
package com.hcl.appscan.internal.discovery.csharp;

import com.hcl.appscan.discovery.csharp.ICSharpConstants;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class CSharpStrategy extends CustomFileCollectorStrategy implements ICSharpConstants {

	/**
	 * Skips init, so this strategy has no crawl root or files until they are set some other way.
	 */
	public CSharpStrategy() {
	}

	/**
	 * @param crawlRoot the root directory of the scan target
	 * @param files the files the collector kept
	 */
	public CSharpStrategy(File crawlRoot, Set<IScanFile> files) {
		init(crawlRoot, null, files);
	}

	@Override
	public String getType() {
		return CSHARP;
	}

	@Override
	public String getLanguageType() {
		return CSHARP;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[] { CATEGORY_CSHARP };
	}

	@Override
	protected String getExtensionGroup() {
		return CSHARP_EXTGROUP;
	}
}
