/*
 * Collects C scan files under a crawl root and hands them to a new CStrategy. A file is accepted
 * if its name is Makefile or GNUMakefile in any letter case, or if the base collector accepts it.
 */
package com.hcl.appscan.internal.discovery.c;

import com.hcl.appscan.discovery.c.ICConstants;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

public class CCollector extends BaseCustomCollector implements ICConstants
{
	public CCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes)
	{
		super(crawlRoot, includes, excludes);
	}

	@Override
	public String getType()
	{
		return C_COLLECTOR;
	}

	@Override
	protected String getFileExtensionSetName()
	{
		return C_EXTGROUP;
	}

	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy)
	{
		// The parent strategy is ignored. The new strategy gets this collector's crawl root and
		// its scan files.
		return new CStrategy(getCrawlRoot(), getScanFiles());
	}

	@Override
	protected boolean acceptFile(File file)
	{		
		// Build files are matched by whole name, ignoring case, before the base class test; for
		// example, makefile passes but Makefile.am does not.
		if(file.getName().equalsIgnoreCase(MAKEFILE) || file.getName().equalsIgnoreCase(GNU_MAKEFILE) || super.acceptFile(file) == true)
		{
			return true;
		}
		
		return false;
	}
}
