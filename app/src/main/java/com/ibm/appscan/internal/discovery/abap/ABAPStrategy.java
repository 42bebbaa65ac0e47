package com.ibm.appscan.internal.discovery.abap;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.abap.IABAPConstants;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

/**
 * A scan target strategy for ABAP targets.<p>
 * This class is not intended to be subclassed by clients.
 *
 */
public class ABAPStrategy extends CustomFileCollectorStrategy implements IABAPConstants {
	
	/**
	 * Creates a new ABAPStrategy without a root directory or scan files.
	 */
	public ABAPStrategy() {
		super();
	}
	
	/**
	 * Creates a new ABAPStrategy.
	 * 
	 * @param root the directory in which <code>scanFiles</code> resides
	 * @param scanFiles the scan files of this strategy
	 */
	public ABAPStrategy(File root, Set<IScanFile> scanFiles) {
		super();

		// Unlike the no-argument constructor, this one sets the root and the scan files through
		// init.
		init(root, null, scanFiles);
	}

	@Override
	public String getType() {
		// The target type and the language type are both "ABAP".
		return ABAP;
	}

	@Override
	public String getLanguageType() {
		return ABAP;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		// This is the single category, matching the category that ABAPCollectorFactory reports.
		return new String[] {CATEGORY_ABAP};
	}

	@Override
	protected String getExtensionGroup() {
		// This must stay equal to the collector's file extension set name, "abap".
		return ABAP_EXTGROUP;
	}

}
