package com.ibm.appscan.internal.discovery.android;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.android.IAndroidConstants;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class AndroidCollectorFactory implements ICollectorFactory, IAndroidConstants
{

	public AndroidCollectorFactory()
	{
	}

	public String getCategory()
	{
		return CATEGORY_ANDROID;
	}

	public String getCategoryLabel()
	{
		return CATEGORY_ANDROID;
	}

	/**
	 * Part of the default set only under the common engine, which is also the condition that picks
	 * the custom collector below.
	 */
	public boolean includeInDefault()
	{
		return SystemUtil.isCommonEngine();
	}

	/**
	 * proxy must be non-null, since its includes and excludes go to either collector.
	 */
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) 
	{
		return SystemUtil.isCommonEngine() ?
				// with the common engine, a custom collector with its own scan target strategy is used
				new AndroidCustomCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes()) :
					// otherwise, a plain collector is used
					new AndroidCollector(proxy.getIncludes(), proxy.getExcludes());
	}
}
