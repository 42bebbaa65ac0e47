/*
 * Describes ESQL scan targets. It reports ESQL as both type and language, the esql extension
 * group, and one fixed category.
 */
package com.hcl.appscan.internal.discovery.esql;

import com.hcl.appscan.discovery.esql.IESQLConstants;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class ESQLStrategy extends CustomFileCollectorStrategy implements IESQLConstants {

	/**
	 * Unlike the other constructor, this one does not call init, so root and scan files stay
	 * unset.
	 */
	public ESQLStrategy() {
		
	}

	public ESQLStrategy(File root, Set<IScanFile> scanFiles) {
		// Null goes as the second init argument; only the root and scan files are supplied.
		init(root, null, scanFiles);
	}
	
	
	public String getType() {
		return ESQL;
	}

	public String getLanguageType() {
		return ESQL;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		String [] categories;
		// The build info is not read, so every call returns the same one-element array.
		categories = new String[]{ CATEGORY_ESQL};	
		return categories;
	}
	
	protected  String getExtensionGroup() {
		return ESQL_EXTGROUP;
	}

}
