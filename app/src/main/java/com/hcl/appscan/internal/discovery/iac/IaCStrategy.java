/*
 * Scan target built from the collector's accepted files. It reports Infrastructure-As-Code as both
 * type and language, and category.iac as its only category whatever the build info.
 */
package com.hcl.appscan.internal.discovery.iac;

import com.hcl.appscan.discovery.iac.IaCConstants;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class IaCStrategy extends CustomFileCollectorStrategy implements
	IaCConstants {
	
	/**
	 * Does not call init, unlike the two-argument constructor that IaCCollector uses.
	 */
	public IaCStrategy() { }
	
	public IaCStrategy(File root, Set<IScanFile> scanFiles) {
		init(root, null, scanFiles);
	}

	@Override
	public String getType() {
		return IAC;
	}

	@Override
	public String getLanguageType() {
		return IAC;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[]{CATEGORY_IAC};
	}

	@Override
	protected String getExtensionGroup() {
		return IAC_EXTGROUP;
	}

}
