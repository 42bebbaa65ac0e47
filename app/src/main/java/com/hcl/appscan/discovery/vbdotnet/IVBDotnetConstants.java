/*
 * Constant strings for VB.Net discovery: its category key, collector name, plain name and
 * extension group.
 */
package com.hcl.appscan.discovery.vbdotnet;

public interface IVBDotnetConstants {

	String CATEGORY_VBDOTNET = "category.vbdotnet"; //$NON-NLS-1$

	String VBDOTNET_COLLECTOR = "VBDotnetCollector"; //$NON-NLS-1$

	String VBDOTNET = "VB.Net"; //$NON-NLS-1$

	String VBDOTNET_EXTGROUP = "vbdotnet"; //$NON-NLS-1$
}
