/*
 * Specializes the shared file-collector base class for TypeScript sources by supplying the type
 * and language labels, the category, and the extension group that the base class works from.
 */
package com.ibm.appscan.internal.discovery.typescript;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.typescript.ITypeScriptConstants;

import java.io.File;
import java.util.Set;

public class TypeScriptStrategy extends CustomFileCollectorStrategy implements ITypeScriptConstants {

	/**
	 * Constructor
	 */
	public TypeScriptStrategy() {}

	/**
	 * Constructor
	 */
	public TypeScriptStrategy(File root, Set<IScanFile> scanFiles) {
		super();
		// Hands the root and scan-file set to the base class, passing null for the middle
		// argument; the no-argument constructor skips this call.
		init(root, null, scanFiles);
	}

	/*
	 * @see com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy#getType()
	 */
	@Override
	public String getType() {
		return "TypeScript";
	}
	
	/*
	 * @see com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy#getLanguageType()
	 */
	@Override
	public String getLanguageType() {
		return "TypeScript";
	}
	
	/*
	 * @see com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy#getCategories(com.ibm.appscan.common.model.IBuildInfo)
	 */
	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		// The build info is ignored, so every build gets this one category.
		return new String[] { "category.typescript" };
	}

	/*
	 * @see com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy#getExtensionGroup()
	 */
	@Override
	protected String getExtensionGroup() {
		// Names the extension group used for TypeScript files.
		return "typescript";
	}

}
