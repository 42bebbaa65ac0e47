/*
 * Describes a ColdFusion scan target by reporting the ColdFusion type and language, one ColdFusion
 * category and the "cf" extension group. ColdFusionCollector builds it from the crawl root and
 * collected scan files.
 */
package com.ibm.appscan.internal.discovery.coldfusion;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.coldfusion.IColdFusionConstants;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class ColdFusionStrategy extends CustomFileCollectorStrategy implements IColdFusionConstants 
{

	/**
	 * Unlike the two-argument form, this constructor never calls init.
	 */
	public ColdFusionStrategy() {}

	public ColdFusionStrategy(File root, Set<IScanFile> scanFiles) {
		init(root,null,scanFiles);
	}
	@Override
	public String getType() {
		return COLDFUSION;
	}
	@Override
	public String getLanguageType() {
		return COLDFUSION;
	}
	/**
	 * The build info is not consulted, and every call returns a new one-element array.
	 */
	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[]{CATEGORY_COLDFUSION};
	}

	@Override
	protected String getExtensionGroup() {
		return COLDFUSION_EXTGROUP;
	}

}
