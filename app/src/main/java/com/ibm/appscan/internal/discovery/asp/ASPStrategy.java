/*
 * Describes ASP scan targets: type, language type and category all come from the ASP constants,
 * and matching files are grouped under the asp extension group.
 */
package com.ibm.appscan.internal.discovery.asp;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.asp.IASPConstants;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class ASPStrategy extends CustomFileCollectorStrategy implements IASPConstants {

	public ASPStrategy() {
		// Default constructor
	}

	public ASPStrategy(File root, Set<IScanFile> firstLevelFiles) {
		super();

		// The root and first-level files are supplied by ASPCollector when it builds this
		// strategy; the second init argument is passed as null.
		init(root, null, firstLevelFiles);
	}

	@Override
	public String getType() {
		return ASP;
	}

	@Override
	public String getLanguageType() {
		return ASP;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
			return new String[] {CATEGORY_ASP};
	}


	@Override
	protected String getExtensionGroup() {	
			return ASP_EXTGROUP;
	}

}
