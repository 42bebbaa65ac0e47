/*
 * Factory that reports the HTML category and builds one HtmlCollector per call, passing the crawl
 * root and the target's include and exclude patterns.
 */
package com.hcl.appscan.internal.discovery.html;

import com.hcl.appscan.discovery.html.IHtmlConstants;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class HtmlCollectorFactory implements ICollectorFactory, IHtmlConstants
{
	@Override
	public String getCategory() 
	{
		return CATEGORY_HTML;
	}

	@Override
	public String getCategoryLabel() 
	{
		// The label is the category key itself, not a looked-up message.
		return CATEGORY_HTML;
	}

	@Override
	public boolean includeInDefault()
	{
		// Returns true for every case, with no condition checked.
		return true;
	}

	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy target)
	{
		return new HtmlCollector(crawlRoot, target.getIncludes(), target.getExcludes());
	}
}
