/*
 * Adds Delphi to collector discovery. It reports the Delphi category, joins the default set, and
 * builds a DelphiCollector for a crawl root from the proxy's include and exclude patterns.
 */
package com.hcl.appscan.internal.discovery.delphi;

import com.hcl.appscan.discovery.delphi.IDelphiConstants;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class DelphiCollectorFactory implements ICollectorFactory,
		IDelphiConstants
{
	public DelphiCollectorFactory()
	{
	}

	public String getCategory()
	{
		return CATEGORY_DELPHI;
	}

	/**
	 * The label reuses the category key instead of a separate display string.
	 */
	public String getCategoryLabel()
	{
		return CATEGORY_DELPHI;
	}

	public boolean includeInDefault()
	{
		return true;
	}

	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy)
	{
		return new DelphiCollector(crawlRoot, proxy.getIncludes(),
				proxy.getExcludes());
	}
}
