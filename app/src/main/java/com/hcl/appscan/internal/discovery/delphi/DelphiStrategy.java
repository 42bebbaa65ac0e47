/*
 * Describes the Delphi scan target built from collected files. It reports Delphi as both its type
 * and its language, and names the Delphi category and extension group.
 */
package com.hcl.appscan.internal.discovery.delphi;

import com.hcl.appscan.discovery.delphi.IDelphiConstants;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

@SuppressWarnings("nls")
public class DelphiStrategy extends CustomFileCollectorStrategy implements
		IDelphiConstants
{
	/**
	 * This constructor does not call init, so the root and scan files are not set here.
	 */
	public DelphiStrategy()
	{
	}

	public DelphiStrategy(File root, Set<IScanFile> scanFiles)
	{
		// Passes null as the second init argument, so only the root and the scan files are
		// supplied.
		init(root, null, scanFiles);
	}

	public String getType()
	{
		return DELPHI;
	}

	public String getLanguageType()
	{
		return DELPHI;
	}

	/**
	 * The build info is never read, so the result is always the single Delphi category.
	 */
	protected String[] getCategories(IBuildInfo buildInfo)
	{
		return new String[]
		{ CATEGORY_DELPHI };
	}

	protected String getExtensionGroup()
	{
		return DELPHI_EXTGROUP;
	}
}
