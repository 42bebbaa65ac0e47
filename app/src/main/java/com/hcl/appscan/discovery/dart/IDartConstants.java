package com.hcl.appscan.discovery.dart;

/**
 * Constants used in the Dart file collector
 */
public interface IDartConstants {

	public static final String CATEGORY_DART = "category.dart";//$NON-NLS-1$
	public static final String DART_COLLECTOR = "DartCollector"; //$NON-NLS-1$
	public static final String DART = "Dart"; //$NON-NLS-1$
	/**
	 * The collector's file extension set and the strategy's extension group both use this value,
	 * so they select the same file group.
	 */
	public static final String DART_EXTGROUP = "dart"; //$NON-NLS-1$
	
		
}
