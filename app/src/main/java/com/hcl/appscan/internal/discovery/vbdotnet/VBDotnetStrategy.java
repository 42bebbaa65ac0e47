/*
 * Describes a VB.NET scan target made from a crawl root and a set of files. Type and language both
 * return "VB.Net", the single category is the VB.NET category, and the extension group is the same
 * constant the collector uses.
 */
package com.hcl.appscan.internal.discovery.vbdotnet;

import com.hcl.appscan.discovery.vbdotnet.IVBDotnetConstants;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class VBDotnetStrategy extends CustomFileCollectorStrategy implements IVBDotnetConstants {

	/**
	 * Does not call init, so this strategy has no crawl root or files until they are set some
	 * other way.
	 */
	public VBDotnetStrategy() {
	}

	/**
	 * @param crawlRoot the root directory of the scan target
	 * @param files the files the collector kept
	 */
	public VBDotnetStrategy(File crawlRoot, Set<IScanFile> files) {
		init(crawlRoot, null, files);
	}

	@Override
	public String getType() {
		return VBDOTNET;
	}

	@Override
	public String getLanguageType() {
		return VBDOTNET;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[] { CATEGORY_VBDOTNET };
	}

	@Override
	protected String getExtensionGroup() {
		return VBDOTNET_EXTGROUP;
	}
}
