/*
 * Plugs C into discovery by naming its category and building a CCollector from the crawl root and
 * the proxy's include and exclude patterns.
 */
package com.hcl.appscan.internal.discovery.c;

import com.hcl.appscan.discovery.c.ICConstants;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class CCollectorFactory implements ICollectorFactory, ICConstants 
{
	@Override
	public String getCategory()
	{
		return CATEGORY_C;
	}

	@Override
	public String getCategoryLabel()
	{
		// The label is the same category string, not separate display text.
		return CATEGORY_C;
	}

	@Override
	public boolean includeInDefault()
	{
		// C joins the default collectors only when one of these two SystemUtil checks is true.
		return SystemUtil.isSourceCodeOnly() || SystemUtil.isCloudIRGen();
	}

	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy)
	{
		return new CCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}
}
