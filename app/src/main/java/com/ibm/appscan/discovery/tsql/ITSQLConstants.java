package com.ibm.appscan.discovery.tsql;

/**
 * Shared by the collector, factory and strategy, which implement this interface to use these names
 * unqualified.
 */
public interface ITSQLConstants
{
    /** Strategy/ICollector external name */
    public static final String TSQL_COLLECTOR = "TSQLCollector"; //$NON-NLS-1$
    
    /** Strategy/ICollector internal name */
    public static final String TSQL = "TSQL"; //$NON-NLS-1$
    
    /** File Extension group name */
    public static final String TSQL_EXTGROUP = "tsql";

    /** Category Factory name */
    public static final String CATEGORY_TSQL = "category.tsql"; //$NON-NLS-1$
}
