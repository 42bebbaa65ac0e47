/*
 * Shared string constants for C discovery: the category, the collector and strategy type names,
 * the extension group key, and the two build file names.
 */
package com.hcl.appscan.discovery.c;

public interface ICConstants
{
	public static final String CATEGORY_C = "category.c"; //$NON-NLS-1$

	public static final String C_COLLECTOR = "CCollector";

	public static final String C = "C";
	
	public static final String C_EXTGROUP = "c"; //$NON-NLS-1$
	
	public static final String MAKEFILE = "Makefile"; //$NON-NLS-1$
	
	public static final String GNU_MAKEFILE = "GNUMakefile"; //$NON-NLS-1$
}
