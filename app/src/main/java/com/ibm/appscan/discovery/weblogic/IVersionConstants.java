package com.ibm.appscan.discovery.weblogic;

/**
 * Weblogic target versions that AppScan CL supports.
 *
 */
public interface IVersionConstants {
	public static final String WEBLOGIC_10 = "10.0"; //$NON-NLS-1$

	public static final String WEBLOGIC_12_1 = "12.1"; //$NON-NLS-1$

	public static final String WEBLOGIC_12_2 = "12.2"; //$NON-NLS-1$

	/**
	 * ServerInfo takes the first entry that, with a dot appended, prefixes the version read plus a
	 * dot.
	 */
	public static final String[] VERSIONS = { WEBLOGIC_10, WEBLOGIC_12_1, WEBLOGIC_12_2 };
}
