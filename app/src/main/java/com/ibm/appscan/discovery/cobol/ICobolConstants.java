/*
 * String keys shared by the Cobol collector, factory and strategy: category, collector type,
 * language type and extension group.
 */
package com.ibm.appscan.discovery.cobol;

public interface ICobolConstants
{
	public static final String CATEGORY_COBOL = "category.cobol"; //$NON-NLS-1$
	
	public static final String COBOL_COLLECTOR = "CobolCollector"; //$NON-NLS-1$
	
	public static final String COBOL = "Cobol"; //$NON-NLS-1$
	
	public static final String COBOL_EXTGROUP = "cobol"; //$NON-NLS-1$
}
