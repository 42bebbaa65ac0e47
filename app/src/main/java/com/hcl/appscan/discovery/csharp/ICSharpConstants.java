/*
 * Constant strings for C# discovery: its category key, collector name, plain name and extension
 * group.
 */
package com.hcl.appscan.discovery.csharp;

public interface ICSharpConstants {

	String CATEGORY_CSHARP = "category.csharp"; //$NON-NLS-1$

	String CSHARP_COLLECTOR = "CSharpCollector"; //$NON-NLS-1$

	String CSHARP = "C#"; //$NON-NLS-1$

	String CSHARP_EXTGROUP = "csharp"; //$NON-NLS-1$
}
