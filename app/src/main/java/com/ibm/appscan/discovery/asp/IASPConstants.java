package com.ibm.appscan.discovery.asp;

/**
 * Constant values used by the asp collectors
 */
public interface IASPConstants {

	/** ID of the ASP category */
	public static final String CATEGORY_ASP = "category.asp"; //$NON-NLS-1$

	/** ID of the ASP collector */
	public static final String ASP_COLLECTOR = "ASPCollector"; //$NON-NLS-1$

	public static final String ASP = "ASP"; //$NON-NLS-1$

	/**
	 * Extension group name returned by both ASPCollector and ASPStrategy, so the two name the same
	 * group.
	 */
	public static final String ASP_EXTGROUP = "asp"; //$NON-NLS-1$	
}
