/*
 * String constants for ColdFusion discovery, shared by the collector, its factory and the
 * strategy, which implement this interface to use them unqualified.
 */
package com.ibm.appscan.discovery.coldfusion;

public interface IColdFusionConstants {
	public static final String CATEGORY_COLDFUSION = "category.coldfusion"; //$NON-NLS-1$
	public static final String COLDFUSION_COLLECTOR = "ColdFusionCollector";   //$NON-NLS-1$
	public static final String COLDFUSION = "ColdFusion";   //$NON-NLS-1$
	public static final String COLDFUSION_EXTGROUP = "cf"; //$NON-NLS-1$
}
