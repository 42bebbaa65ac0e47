/*
 * Plugs the Python category into collector discovery. It is included by default, and it creates
 * one PythonCollector per crawl root using the proxy's include and exclude patterns.
 */
package com.ibm.appscan.internal.discovery.python;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;
import com.ibm.appscan.discovery.python.IPythonConstants;

import java.io.File;

public class PythonCollectorFactory implements ICollectorFactory, IPythonConstants
{
	@Override
	public String getCategory() 
	{
		return CATEGORY_PYTHON;
	}

	@Override
	public String getCategoryLabel()
	{
		// The label reuses the category id, so no separate display text exists.
		return CATEGORY_PYTHON;
	}

	@Override
	public boolean includeInDefault()
	{
		return true;
	}

	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy)
	{
		return new PythonCollector(crawlRoot, proxy.getIncludes(),proxy.getExcludes());
	}
}
