/*
 * Describes Dart scan targets by reporting Dart as both type and language, the single Dart
 * category and the dart extension group. Only the two-argument constructor supplies the root and
 * files, through init.
 */
package com.hcl.appscan.internal.discovery.dart;

import com.hcl.appscan.discovery.dart.IDartConstants;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

/**
 * Dart strategy
 */

public class DartStrategy extends CustomFileCollectorStrategy implements
		IDartConstants {

	/**
	 * This constructor does not call init, so no root or scan files are set here.
	 */
	public DartStrategy() {
	}

	public DartStrategy(File root, Set<IScanFile> scanFiles) {
		init(root, null, scanFiles);
	}

	@Override
	public String getType() {
		return DART;
	}

	@Override
	public String getLanguageType() {
		
		return DART;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		// Returns a new one-element array on each call and does not read buildInfo.
		return new String[] { CATEGORY_DART };
	}

	@Override
	protected String getExtensionGroup() {
		return DART_EXTGROUP;
	}
}
