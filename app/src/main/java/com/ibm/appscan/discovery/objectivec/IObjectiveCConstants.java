/*
 * Constant keys shared by the Objective-C collector, its factory and its strategy: category,
 * collector and language names, and extension group.
 */
package com.ibm.appscan.discovery.objectivec;

public interface IObjectiveCConstants {
    
	public static final String CATEGORY_OBJECTIVEC = "category.objectivec";
	public static final String OBJECTIVEC_COLLECTOR = "ObjectiveCCollector"; //$NON-NLS-1$
	public static final String OBJECTIVEC = "ObjectiveC";
	public static final String OBJECTIVEC_EXTGROUP = "objectivec";
}
