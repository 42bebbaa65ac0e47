/*
 * Scan target strategy for VB that reports VB as both its type and language. It gives the VB
 * category whatever the build info, and uses the vb extension group.
 */
package com.ibm.appscan.internal.discovery.vb;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.vb.IVBConstants;

import java.io.File;
import java.util.Set;

public class VBStrategy extends CustomFileCollectorStrategy implements IVBConstants {
	
	public VBStrategy() {
		super();
	}

	public VBStrategy(File root, Set<IScanFile> scanFiles) {
		super();
		// Hands the root and the collector's scan files to init, with null for its second
		// parameter.
		init(root, null, scanFiles);
	}

	@Override
	public String getType() {
		return VB;
	}

	@Override
	public String getLanguageType() {
		return VB;
	}
	
	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[] { CATEGORY_VB };
	}
	
	@Override
    protected String getExtensionGroup(){
        return VB_EXTGROUP;
    }
}
