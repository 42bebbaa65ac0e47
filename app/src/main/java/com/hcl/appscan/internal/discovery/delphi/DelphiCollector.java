/*
 * Sets up the shared directory collector for Delphi by giving it a type and an extension group
 * name. The files it gathers under the crawl root, limited by the include and exclude patterns, go
 * into a DelphiStrategy.
 */
package com.hcl.appscan.internal.discovery.delphi;

import com.hcl.appscan.discovery.delphi.IDelphiConstants;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

@SuppressWarnings("nls")
public class DelphiCollector extends BaseCustomCollector implements
		IDelphiConstants
{
	public DelphiCollector(File crawlRoot, Set<StringPattern> includes,
			Set<StringPattern> excludes)
	{
		super(crawlRoot, includes, excludes);
	}

	public String getType()
	{
		return DELPHI_COLLECTOR;
	}

	protected String getFileExtensionSetName()
	{
		return DELPHI_EXTGROUP;
	}

	/**
	 * The parent strategy is ignored. The new strategy is built only from this collector's crawl
	 * root and scan files.
	 */
	protected ScanTargetStrategy getScanTargetStrategy(
			ScanTargetStrategy parentStrategy)
	{
		return new DelphiStrategy(getCrawlRoot(), getScanFiles());
	}
}
