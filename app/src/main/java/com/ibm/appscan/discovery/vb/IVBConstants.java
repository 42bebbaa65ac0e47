/*
 * Shared string constants naming the VB category, collector type, language type and file extension
 * group.
 */
package com.ibm.appscan.discovery.vb;

public interface IVBConstants {

	public static final String CATEGORY_VB = "category.vb"; //$NON-NLS-1$
	public static final String VB_COLLECTOR = "VBCollector"; //$NON-NLS-1$
	public static final String VB = "VB"; //$NON-NLS-1$
	public static final String VB_EXTGROUP = "vb";
}
