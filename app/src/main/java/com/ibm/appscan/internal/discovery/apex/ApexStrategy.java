package com.ibm.appscan.internal.discovery.apex;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.apex.IApexConstants;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

/**
 * Collects Apex files.
 *
 */
public class ApexStrategy extends CustomFileCollectorStrategy implements IApexConstants {
	/**
	 * Default constructor.
	 */
	public ApexStrategy() {
		// init is not called here, so no root or files are set.
		super();
	}
	
	/**
	 * Create a new strategy based on the given parameters.
	 * @param root the directory being scanned
	 * @param scanFiles the files pre-collected using the include/exclude file patterns.
	 */
	public ApexStrategy(File root, Set<IScanFile> scanFiles) {
		// The middle init argument is left null; only the root and the pre-collected files are
		// supplied.
		init(root, null, scanFiles);
	}
	
	/**
	 * Get the type.
	 * @return <code>APEX</code>.
	 */
	@Override
	public String getType() {
		return APEX;
	}
	
	/**
	 * Get the language type.
	 * @return <code>APEX</code>.
	 */
	@Override
	public String getLanguageType() {
		// Type and language type are the same string.
		return APEX;
	}

	/**
	 * Get the app categories.
	 * @return <code>CATEGORY_APEX</code>.
	 */
	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[] { CATEGORY_APEX };
	}

	@Override
	protected String getExtensionGroup() {
		// Same group the collector uses to pick files.
		return APEX_EXTGROUP;
	}
}
