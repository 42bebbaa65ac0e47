package com.hcl.appscan.common.thirdpartylib.license;

import com.ibm.appscan.common.error.AppScanException;

import java.util.HashMap;

import org.apache.commons.json.JSONObject;

/**
 * Describe a license in the licenses file
 * 
 */
public interface ILicense 
{
	//
	// Needed functionality
	//

	/**
	 * Getter for "artifactName" attribute
	 * @return a String contains the attribute value
	 */
	public String getArtifactName();

	/**
	 * Setter for the "artifactName" attribute
	 * @param value
	 */
	public void setArtifactName(String value);
	
	/**
	 * Getter for "location" attribute
	 * @return a String contains the attribute value
	 */
	public String getArtifactLocation();

	/**
	 * Setter for the "location" attribute
	 * @param value
	 */
	public void setArtifactLocation(String value);
	
	/**
	 * Getter for "sha1" attribute
	 * @return a String contains the attribute value
	 */
	public String getSha1();
	
	/**
	 * Setter for the "sha1" attribute
	 * @param value
	 */
	public void setSha1(String value);
	
	/**
	 * Getter for "reference" attribute
	 * @return a String contains the attribute value
	 */
	public String getReference();
	
	/**
	 * Setter for the "reference" attribute
	 * @param value
	 */
	public void setReference(String value);
	
	/**
	 * Getter for "copyrightRiskScore" attribute
	 * @return a String contains the attribute value
	 */
	public String getCopyrightRiskScore();
	
	/**
	 * Setter for the "copyrightRiskScore" attribute
	 * @param value
	 */
	public void setCopyrightRiskScore(String value);
	
	/**
	 * Getter for "riskLevel" attribute
	 * @return a String contains the attribute value
	 */
	public String getRiskLevel();
	
	/**
	 * Setter for the "riskLevel" attribute
	 * @param value
	 */
	public void setRiskLevel(String value);
	
	/**
	 * Getter for "linking" attribute
	 * @return a String contains the attribute value
	 */
	public String getLinking();
	
	/**
	 * Setter for the "linking" attribute
	 * @param value
	 */
	public void setLinking(String value);
	
	/**
	 * Getter for "name" attribute
	 * @return a String contains the attribute value
	 */
	public String getName();
	
	/**
	 * Setter for the "name" attribute
	 * @param value
	 */
	public void setName(String value);
	
	/**
	 * Getter for "patentRiskScore" attribute
	 * @return a String contains the attribute value
	 */
	public String getPatentRiskScore();
	
	/**
	 * Setter for the "patentRiskScore" attribute
	 * @param value
	 */
	public void setPatentRiskScore(String value);
	
	/**
	 * Getter for "referenceType" attribute
	 * @return a String contains the attribute value
	 */
	public String getReferenceType();
	
	/**
	 * Setter for the "referenceType" attribute
	 * @param value
	 */
	public void setReferenceType(String value);
	
	/**
	 * Getter for "copyleft" attribute
	 * @return a String contains the attribute value
	 */
	public String getCopyleft();
	
	/**
	 * Setter for the "copyleft" attribute
	 * @param value
	 */
	public void setCopyleft(String value);
	
	/**
	 * Getter for "url" attribute
	 * @return a String contains the attribute value
	 */
	public String getUrl();
	
	/**
	 * Setter for the "url" attribute
	 * @param value
	 */
	public void setUrl(String value);
	
	/**
	 * Getter for "royaltyFree" attribute
	 * @return a String contains the attribute value
	 */
	public String getRoyaltyFree();
	
	/**
	 * Setter for the "royaltyFree" attribute
	 * @param value
	 */
	public void setRoyaltyFree(String value);
	
	/**
	 * Getter for "version" attribute
	 * @return a String contains the attribute value
	 */
	public String getVersion();
	
	/**
	 * Setter for the "version" attribute
	 * @param value
	 */
	public void setVersion(String value);
	
	/**
	 * Getter for properties
	 * @return a hash map contains the properties
	 */
	public HashMap<String, String> getProperties();
	
	/**
	 * Setter for the "properties"
	 * @param properties
	 */
	public void setProperties(HashMap<String, String> properties);
	
	/**
	 * Gets the JSON object for this license.
	 * 
	 * @return JSONObject
	 * @throws AppScanException
	 */
	public JSONObject toJson() throws AppScanException;
}
