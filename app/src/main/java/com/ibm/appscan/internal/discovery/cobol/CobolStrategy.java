package com.ibm.appscan.internal.discovery.cobol;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.cobol.ICobolConstants;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class CobolStrategy extends CustomFileCollectorStrategy implements ICobolConstants
{
	/**
	 * Unlike the other constructor, this one never calls init with a root or scan files.
	 */
	public CobolStrategy()  {		
	}
	
	/**
	 * A collector strategy that knows how to do fileset scans of Cobol source code.
	 *
	 * @param root the root of the strategy on disk
	 * @param scans the scan files
	 */
	public CobolStrategy(String root, Set<IScanFile> scans) {
		init(new File(root), null, scans);
	}
	
	@Override
	public String getType() {	
		return COBOL;
	}
	
	@Override
	public String getLanguageType() {
		return COBOL;
	}	
  
	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		// Always the single Cobol category, whatever the build info holds.
		return new String[]{CATEGORY_COBOL};
	}

	@Override
	protected String getExtensionGroup() {
		return COBOL_EXTGROUP;
	}
}
