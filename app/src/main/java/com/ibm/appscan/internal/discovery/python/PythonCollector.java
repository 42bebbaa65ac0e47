/*
 * Gathers a crawl root's files for Python scanning and turns them into a PythonStrategy built from
 * the root's absolute path and the gathered scan files. A file is taken if the base collector
 * accepts it. An HTML file is also taken when the root's own top-level entries include a file the
 * base collector accepts. That root check runs once per collector and its result is cached in the
 * two fields.
 */
package com.ibm.appscan.internal.discovery.python;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.common.utils.FileUtil;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.python.IPythonConstants;

import java.io.File;
import java.io.FileFilter;
import java.util.Set;

public class PythonCollector extends BaseCustomCollector implements IPythonConstants
{
	public PythonCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes)
	{
		super(crawlRoot, includes, excludes);
	}

	@Override
	public String getType() 
	{
		return PYTHON_COLLECTOR;
	}
	
	@Override
	protected String getFileExtensionSetName() 
	{
		return PYTHON_EXTGROUP;
	}
	
	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy) 
	{		
		return new PythonStrategy(getCrawlRoot().getAbsolutePath(),getScanFiles());
	}
	
	@Override
	protected boolean acceptFile(File file) 
	{		
		// The extension is lowercased first, so "Index.HTML" qualifies as well as "index.html".
		return super.acceptFile(file) || (containsPython() && FileUtil.getFileExtension(file).toLowerCase().equals("html")); //$NON-NLS-1$
	}
	
	/**
	 * Per collector, so the check runs once for this collector's crawl root.
	 */
	private boolean m_checkedForPython = false;
	private boolean m_containsPython = false;
	private synchronized boolean containsPython() 
	{
		if(!m_checkedForPython && getCrawlRoot().isDirectory())
		{
			// The flag is set before listing because the filter calls acceptFile, which calls back
			// into this method; the reentrant call then returns the still-false result instead of
			// recursing.
			m_checkedForPython = true;
			File[] files = getCrawlRoot().listFiles(new FileFilter() 
			{
				public boolean accept(File file) 
				{
					return acceptFile(file);
				}
			});		
			// listFiles returns null on an I/O error, which counts as no Python.
			m_containsPython= files != null && files.length != 0;
		}
		return m_containsPython;
	}
}
