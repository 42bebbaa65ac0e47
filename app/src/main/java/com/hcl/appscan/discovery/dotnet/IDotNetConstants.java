/*
 * Constants that the .NET collector, factory and strategy implement, so they share category, type,
 * language and extension-group names.
 */
package com.hcl.appscan.discovery.dotnet;

public interface IDotNetConstants {

	String CATEGORY_DOTNET = "category.dotnet"; //$NON-NLS-1$

	String DOTNET_COLLECTOR = "DotnetCollector"; //$NON-NLS-1$

	String DOTNET = ".NET"; //$NON-NLS-1$
	
	String DOTNET_EXTGROUP = "dotnet";
}
