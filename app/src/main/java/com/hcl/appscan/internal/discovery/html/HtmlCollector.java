/*
 * Collector that fits HTML handling into the base directory collector. It reports the HTML
 * collector type and the html extension group, and turns its crawl root and gathered scan files
 * into an HtmlStrategy.
 */
package com.hcl.appscan.internal.discovery.html;

import com.hcl.appscan.discovery.html.IHtmlConstants;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

public class HtmlCollector extends BaseCustomCollector implements IHtmlConstants
{
	public HtmlCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) 
	{
		super(crawlRoot, includes, excludes);
	}
	
	@Override
	public String getType() 
	{
		return HTML_COLLECTOR;
	}

	@Override
	protected String getFileExtensionSetName() 
	{
		return HTML_EXTGROUP;
	}

	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parent)
	{
		// The parent strategy is ignored; the result uses only this collector's own root and
		// files.
		return new HtmlStrategy(getCrawlRoot(), getScanFiles());
	}
}
