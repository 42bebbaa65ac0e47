package com.ibm.appscan.discovery.apex;

/**
 * Constants for apex apps.
 *
 */
public interface IApexConstants {
	/** The category for inclusion in the apex application scanning group. */
	public static final String CATEGORY_APEX = "category.apex"; //$NON-NLS-1$
	/** The name for the apex collector. */
	public static final String APEX_COLLECTOR = "ApexCollector"; //$NON-NLS-1$
	/** The type for the apex strategy. */
	public static final String APEX = "Apex"; //$NON-NLS-1$
	/** The Apex extension group. */
	public static final String APEX_EXTGROUP = "apex"; //$NON-NLS-1$
}
