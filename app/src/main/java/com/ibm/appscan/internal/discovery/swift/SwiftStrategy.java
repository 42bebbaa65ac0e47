/*
 * Describes a Swift scan target, taking its type, language, category and extension group from the
 * shared Swift constants.
 */
package com.ibm.appscan.internal.discovery.swift;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.swift.ISwiftConstants;

import java.io.File;
import java.util.Set;

public class SwiftStrategy extends CustomFileCollectorStrategy implements ISwiftConstants {

	/**
	 * Does no initialisation, unlike the two-argument form.
	 */
	public SwiftStrategy() {}
	
	public SwiftStrategy(File root, Set<IScanFile> scanFiles) {
		// Passes null for the middle init argument, so only the root and scan files are set.
		init(root, null, scanFiles);
	}

	public String getType() {
		return SWIFT;
	}

	public String getLanguageType() {
		return SWIFT;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		// Ignores buildInfo and always returns the one Swift category.
		return new String[] {CATEGORY_SWIFT};
	}

	@Override
	protected String getExtensionGroup() {
		return SWIFT_EXTGROUP;
	}

}
