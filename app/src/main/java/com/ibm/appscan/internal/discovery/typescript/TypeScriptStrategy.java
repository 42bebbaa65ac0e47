/*
 * Scan target strategy for TypeScript files that reports the TypeScript type and category, selects
 * files by the typescript extension group, and always requires staging.
 */
package com.ibm.appscan.internal.discovery.typescript;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.typescript.ITypeScriptConstants;

import java.io.File;
import java.util.Set;

public class TypeScriptStrategy extends CustomFileCollectorStrategy implements ITypeScriptConstants {

	public TypeScriptStrategy() {
		// use super constructor
	}
	
	/** General Constructor */
	public TypeScriptStrategy(File root, Set<IScanFile> scanFiles) {
		// Passes null as init's middle argument, so only the root and the scan files are supplied.
		init(root, null, scanFiles);
	}


	@Override
	public String getType() {
		return TYPESCRIPT;
	}

	public String getLanguageType() {
		return TYPESCRIPT;
	}

	@Override
	protected String[] getCategories(IBuildInfo info) {
		// Ignores the build info and returns a new single-entry array on each call.
		return new String[] {CATEGORY_TYPESCRIPT};
	}

	@Override
	protected String getExtensionGroup() {
		return TYPESCRIPT_EXTGROUP;
	}
	
	protected boolean stagingRequired(ScanTargetStrategy parent) {
		return true;
	}
}
