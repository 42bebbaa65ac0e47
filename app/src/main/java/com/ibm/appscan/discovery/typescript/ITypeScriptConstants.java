/*
 * Constant keys shared by the TypeScript collector, factory and strategy, so all three agree on
 * category, type and extension group.
 */
package com.ibm.appscan.discovery.typescript;

public interface ITypeScriptConstants {
	static final String CATEGORY_TYPESCRIPT = "category.typescript"; //$NON-NLS-1$ 
	static final String TYPESCRIPT_COLLECTOR = "TypeScriptCollector"; //$NON-NLS-1$
	
	static final String TYPESCRIPT = "TypeScript"; //$NON-NLS-1$
	
	static final String TYPESCRIPT_EXTGROUP = "typescript"; //$NON-NLS-1$
}
