/*
 * Describes the C scan target: C as both type and language, a single fixed category, the c
 * extension group, and staging that is always required.
 */
package com.hcl.appscan.internal.discovery.c;

import com.hcl.appscan.discovery.c.ICConstants;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class CStrategy extends CustomFileCollectorStrategy implements ICConstants
{
	/**
	 * Unlike the two-argument constructor, this one does not call init.
	 */
	public CStrategy()
	{
	}
	
	public CStrategy(File root, Set<IScanFile> scanFiles)
	{
		init(root, null, scanFiles);
	}

	@Override
	public String getType()
	{
		return C;
	}
	
	@Override
	public String getLanguageType()
	{
		return C;
	}
	
	@Override
	protected String[] getCategories(IBuildInfo buildInfo)
	{
		return new String[] {ICConstants.CATEGORY_C};
	}

	@Override
	protected String getExtensionGroup()
	{
		return C_EXTGROUP;
	}
	
	@Override
	protected boolean stagingRequired(ScanTargetStrategy parent)
	{
		// Staging is required whatever the parent strategy is.
		return true;
	}
}
