/*
 * Provides TSQL collection under the tsql category, marked for inclusion by default. It builds one
 * TSQLCollector per crawl root from the scan target's include and exclude patterns.
 */
package com.ibm.appscan.internal.discovery.tsql;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;
import com.ibm.appscan.discovery.tsql.ITSQLConstants;

import java.io.File;

public class TSQLCollectorFactory implements ICollectorFactory, ITSQLConstants
{
    public String getCategory() 
    {
        return CATEGORY_TSQL; 
    }

    public String getCategoryLabel() 
    {
        // The label is the category key itself, not a localized message.
        return CATEGORY_TSQL; 
    }

    public boolean includeInDefault() 
    {
        return true;
    }

    public ICollector createCollector(File crawlRoot, IScanTargetProxy scanTarget) 
    {
        return new TSQLCollector(crawlRoot, scanTarget.getIncludes(), scanTarget.getExcludes());
    }

}
