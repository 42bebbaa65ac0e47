package com.ibm.appscan.discovery.abap;

/**
 * Defines constants associated with ABAP collection.
 * 
 *         This class is not intended to be sub-classed by clients.
 */
public interface IABAPConstants {
	/**
	 * The ABAP category.
	 */
	public static final String CATEGORY_ABAP = "category.abap";
	
	/**
	 * The id of the extension processing ABAP collection
	 */
	public static final String ABAP_COLLECTOR = "ABAPCollector";
	/**
	 * The ABAP type identifier.
	 */
	public static final String ABAP = "ABAP";
	/**
	 * The ABAP extension group name.
	 */
	public static final String ABAP_EXTGROUP = "abap";
	

}
