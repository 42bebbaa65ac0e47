/*
 * Describes a TSQL scan target as a root directory plus its scan files. It reports TSQL as both
 * its type and language, and tsql as its category and extension group.
 */
package com.ibm.appscan.internal.discovery.tsql;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.tsql.ITSQLConstants;

import java.io.File;
import java.util.Set;

public class TSQLStrategy extends CustomFileCollectorStrategy implements ITSQLConstants
{
    public TSQLStrategy()
    {
        super();
    }

    public TSQLStrategy(String directory, Set<IScanFile> scanFiles)
    {
        init(new File(directory), null, scanFiles);
    }

    public String getType() 
    {
        return TSQL; 
    }

    public String getLanguageType()
    {
        return TSQL; 
    }

    /**
     * The build info is ignored, so every build gets the single tsql category.
     */
    protected String[] getCategories(IBuildInfo build)
    {
        return new String[] { CATEGORY_TSQL }; 
    }


    protected String getExtensionGroup() 
    {
        return TSQL_EXTGROUP;
    }

}
