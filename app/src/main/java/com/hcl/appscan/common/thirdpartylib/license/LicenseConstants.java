/*
 * Defines the attribute names shared by License maps, their JSON and text output, and the XML
 * attributes that LicensesFileLoader reads and LicensesFileWriter writes, plus three formatting
 * strings.
 */
package com.hcl.appscan.common.thirdpartylib.license;

/**
 * Constants
 * 
 */
public class LicenseConstants 
{
	/**
	 * Serves as the default libsha1 value, as the loader's fallback for an unknown dictionary ID,
	 * and as the writer's first dictionary entry, which always gets ID 1.
	 */
	public static final String EMPTY_STRING	= "";
	public static final String NL			= System.getProperty("line.separator");	
	public static final String DELIMITER	= ": ";	
	
	public static final String ARTIFACT_NAME    		= "artifactName";
	public static final String SHA1             		= "sha1";
	public static final String LIBSHA1                  = "libsha1";
	public static final String REFERENCE        		= "reference";
	public static final String COPYRIGHT_RISK_SCORE 	= "copyrightRiskScore";
	public static final String RISK_LEVEL		 		= "riskLevel";
	public static final String LINKING		 			= "linking";
	public static final String NAME 				 	= "name";
	public static final String PATENT_RISK_SCORE 		= "patentRiskScore";
	public static final String REFERENCE_TYPE   	 	= "referenceType";
	public static final String COPYLEFT   			 	= "copyleft";
	public static final String URL   			 		= "url";
	public static final String ROYALTY_FREE  		 	= "royaltyFree";
	public static final String VERSION      		 	= "version";
	public static final String LOCATION      		    = "location";
}
