/*
 * Constant strings for ASP.NET discovery: its category key, collector name, plain name and
 * extension group.
 */
package com.hcl.appscan.discovery.aspnet;

public interface IAspNetConstants {

	String CATEGORY_ASPNET = "category.asp.net"; //$NON-NLS-1$

	String ASPNET_COLLECTOR = "AspNetCollector"; //$NON-NLS-1$

	String ASPNET = "ASP.NET"; //$NON-NLS-1$

	String ASPNET_EXTGROUP = "aspnet"; //$NON-NLS-1$
}
