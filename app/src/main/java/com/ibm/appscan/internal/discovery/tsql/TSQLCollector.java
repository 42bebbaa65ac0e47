/*
 * Gathers TSQL files under a crawl root, filtered by include and exclude patterns, and wraps the
 * collected scan files in a TSQLStrategy. It gives the base collector the tsql extension group
 * name and reports the external collector name as its type.
 */
package com.ibm.appscan.internal.discovery.tsql;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.dir.FileCollectorStrategy;
import com.ibm.appscan.discovery.tsql.ITSQLConstants;

import java.io.File;
import java.util.Set;

public class TSQLCollector extends BaseCustomCollector implements ITSQLConstants
{

	public TSQLCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes)
	{
		super(crawlRoot, includes, excludes);
	}

	@Override
	public String getType()
	{
		return TSQL_COLLECTOR;
	}
	
	@Override
	protected String getFileExtensionSetName()
	{
		return TSQL_EXTGROUP;
	}

	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy)
	{
		String root = getCrawlRoot().getAbsolutePath();
         
		// A parent that is a file collector strategy makes its staging directory the strategy
		// root. A null parent fails the instanceof test, so the crawl root is kept.
		if(parentStrategy != null && parentStrategy instanceof FileCollectorStrategy)
			root = ((FileCollectorStrategy)parentStrategy).getStagingDirectory().getAbsolutePath();
		
		return new TSQLStrategy(root, getScanFiles());
	}
}
