/*
 * Holds one license record as a string map keyed by the LicenseConstants attribute names, and
 * every typed getter and setter reads or writes that single map, so getProperties and the
 * accessors see the same data. The constructors either fill the map from separate values or adopt
 * a map the caller passes in. toString renders thirteen fields as "key: value" lines, and toJson
 * copies the same thirteen fields into a JSONObject. The map is shared by reference:
 * LicensesFileLoader passes its per-element map in, and LicensesFileWriter rewrites the map's
 * values to dictionary IDs before writing.
 */
package com.hcl.appscan.common.thirdpartylib.license;

import com.ibm.appscan.common.error.AppScanException;

import java.util.HashMap;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * License class
 * 
 */
public class License implements ILicense
{
	//
	// Attributes
	//
	private HashMap<String, String> m_properties;
	//
	// Constructor
	//
	public License(	String artifactName,
					String sha1,
					String name,
					String reference,					
					String referenceType,
					String copyrightRiskScore,
					String patentRiskScore,
					String riskLevel,
					String linking,					
					String copyleft,
					String royaltyFree,
					String url,
					String version,
					String libsha1)
	{
		// Each instance gets a fresh map. Location is not among the keys set below, so
		// getArtifactLocation returns null until setArtifactLocation stores a value.
		m_properties = new HashMap<String, String>();
		
		m_properties.put(LicenseConstants.ARTIFACT_NAME, artifactName);
		m_properties.put(LicenseConstants.SHA1, sha1);
		m_properties.put(LicenseConstants.NAME, name);
		m_properties.put(LicenseConstants.REFERENCE, reference);
		m_properties.put(LicenseConstants.REFERENCE_TYPE, referenceType);
		m_properties.put(LicenseConstants.COPYRIGHT_RISK_SCORE, copyrightRiskScore);
		m_properties.put(LicenseConstants.PATENT_RISK_SCORE, patentRiskScore);
		m_properties.put(LicenseConstants.RISK_LEVEL, riskLevel);
		m_properties.put(LicenseConstants.LINKING, linking);
		m_properties.put(LicenseConstants.COPYLEFT, copyleft);
		m_properties.put(LicenseConstants.ROYALTY_FREE, royaltyFree);
		m_properties.put(LicenseConstants.URL, url);			
		m_properties.put(LicenseConstants.VERSION, version);
		// libsha1 is stored in the map, but no accessor, toString or toJson reads it. It reaches a
		// file only through getProperties, because LicensesFileWriter writes every map entry as an
		// attribute.
		m_properties.put(LicenseConstants.LIBSHA1, libsha1);
	}
	
	public License(	String artifactName,
					String sha1,
					String name,
					String reference,					
					String referenceType,
					String copyrightRiskScore,
					String patentRiskScore,
					String riskLevel,
					String linking,					
					String copyleft,
					String royaltyFree,
					String url,
					String version)
	{
		// Delegates with an empty libsha1, so licenses built this way still carry that key. When
		// written, the empty value becomes the empty-string dictionary ID "1".
		this(artifactName,
				 sha1,
				 name,
				 reference,				
				 referenceType,
				 copyrightRiskScore,
				 patentRiskScore,
				 riskLevel,
				 linking,				
				 copyleft,
				 royaltyFree,
				 url,
				 version,
				 LicenseConstants.EMPTY_STRING);

	}

	public License (HashMap<String, String> properties)
	{
		// Keeps the given map itself, not a copy, so changes made through this object or through
		// the caller's reference are seen by both. Keys absent from the map make their getters
		// return null.
		m_properties = properties;
	}

	//
	// Needed functionality
	//
	
	@Override
	public String getArtifactName() 
	{
		// Each getter is a plain map lookup. After LicensesFileWriter.write has processed this
		// license, the values are dictionary IDs such as "2" rather than the original text.
		return m_properties.get(LicenseConstants.ARTIFACT_NAME);
	}
	
	@Override
	public void setArtifactName(String value) 
	{
		m_properties.put(LicenseConstants.ARTIFACT_NAME, value);
	}
	
	@Override
	public String getArtifactLocation() 
	{
		return m_properties.get(LicenseConstants.LOCATION);
	}
	
	@Override
	public void setArtifactLocation(String value) 
	{
		m_properties.put(LicenseConstants.LOCATION, value);
	}

	@Override
	public String getSha1() 
	{
		return m_properties.get(LicenseConstants.SHA1);
	}

	@Override
	public void setSha1(String value) 
	{
		m_properties.put(LicenseConstants.SHA1, value);
	}

	@Override
	public String getReference() 
	{
		return m_properties.get(LicenseConstants.REFERENCE);
	}

	@Override
	public void setReference(String value) 
	{
		m_properties.put(LicenseConstants.REFERENCE, value);
	}

	@Override
	public String getCopyrightRiskScore() 
	{
		return m_properties.get(LicenseConstants.COPYRIGHT_RISK_SCORE);
	}

	@Override
	public void setCopyrightRiskScore(String value) 
	{
		m_properties.put(LicenseConstants.COPYRIGHT_RISK_SCORE, value);
	}

	@Override
	public String getRiskLevel() 
	{
		return m_properties.get(LicenseConstants.RISK_LEVEL);
	}

	@Override
	public void setRiskLevel(String value) 
	{
		m_properties.put(LicenseConstants.RISK_LEVEL, value);
	}

	@Override
	public String getLinking() 
	{
		return m_properties.get(LicenseConstants.LINKING);
	}

	@Override
	public void setLinking(String value) 
	{
		m_properties.put(LicenseConstants.LINKING, value);
	}

	@Override
	public String getName() 
	{
		return m_properties.get(LicenseConstants.NAME);
	}

	@Override
	public void setName(String value) 
	{
		m_properties.put(LicenseConstants.NAME, value);
	}

	@Override
	public String getPatentRiskScore() 
	{
		return m_properties.get(LicenseConstants.PATENT_RISK_SCORE);
	}

	@Override
	public void setPatentRiskScore(String value) 
	{
		m_properties.put(LicenseConstants.PATENT_RISK_SCORE, value);
	}

	@Override
	public String getReferenceType() 
	{
		return m_properties.get(LicenseConstants.REFERENCE_TYPE);
	}

	@Override
	public void setReferenceType(String value) 
	{
		m_properties.put(LicenseConstants.REFERENCE_TYPE, value);
	}

	@Override
	public String getCopyleft() 
	{
		return m_properties.get(LicenseConstants.COPYLEFT);
	}

	@Override
	public void setCopyleft(String value) 
	{
		m_properties.put(LicenseConstants.COPYLEFT, value);
	}

	@Override
	public String getUrl() 
	{
		return m_properties.get(LicenseConstants.URL);
	}

	@Override
	public void setUrl(String value) 
	{
		m_properties.put(LicenseConstants.URL, value);
	}

	@Override
	public String getRoyaltyFree() 
	{
		return m_properties.get(LicenseConstants.ROYALTY_FREE);
	}

	@Override
	public void setRoyaltyFree(String value) 
	{
		m_properties.put(LicenseConstants.ROYALTY_FREE, value);
	}

	@Override
	public String getVersion() 
	{
		return m_properties.get(LicenseConstants.VERSION);
	}

	@Override
	public void setVersion(String value) 
	{
		m_properties.put(LicenseConstants.VERSION, value);
	}
	
	@Override
	public HashMap<String, String> getProperties()
	{
		// Returns the live map, not a copy, so changing it changes this license, as
		// LicensesFileWriter.buildDictionary does when it swaps values for IDs.
		return m_properties;
	}
	
	@Override
	public void setProperties(HashMap<String, String> properties)
	{
		// Replaces the backing map wholesale, so values set earlier through the setters are not
		// carried over.
		m_properties = properties;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() 
	{
		// Builds thirteen "key: value" lines joined with the platform line separator, leaving out
		// location and libsha1. A missing value prints as "null" through string concatenation; for
		// example, a name of "MIT" yields the line "name: MIT".
		StringBuffer buffer = new StringBuffer();
		buffer.append(LicenseConstants.ARTIFACT_NAME + LicenseConstants.DELIMITER + getArtifactName() + LicenseConstants.NL);			
		buffer.append(LicenseConstants.SHA1 + LicenseConstants.DELIMITER + getSha1() + LicenseConstants.NL);
		buffer.append(LicenseConstants.NAME + LicenseConstants.DELIMITER + getName() + LicenseConstants.NL);
		buffer.append(LicenseConstants.REFERENCE + LicenseConstants.DELIMITER + getReference() + LicenseConstants.NL);
		buffer.append(LicenseConstants.REFERENCE_TYPE + LicenseConstants.DELIMITER + getReferenceType() + LicenseConstants.NL);
		buffer.append(LicenseConstants.COPYRIGHT_RISK_SCORE + LicenseConstants.DELIMITER + getCopyrightRiskScore() + LicenseConstants.NL);
		buffer.append(LicenseConstants.PATENT_RISK_SCORE + LicenseConstants.DELIMITER + getPatentRiskScore() + LicenseConstants.NL);
		buffer.append(LicenseConstants.RISK_LEVEL + LicenseConstants.DELIMITER + getRiskLevel() + LicenseConstants.NL);
		buffer.append(LicenseConstants.LINKING + LicenseConstants.DELIMITER + getLinking() + LicenseConstants.NL);
		buffer.append(LicenseConstants.COPYLEFT + LicenseConstants.DELIMITER + getCopyleft() + LicenseConstants.NL);
		buffer.append(LicenseConstants.ROYALTY_FREE + LicenseConstants.DELIMITER + getRoyaltyFree() + LicenseConstants.NL);			
		buffer.append(LicenseConstants.URL + LicenseConstants.DELIMITER + getUrl() + LicenseConstants.NL);			
		buffer.append(LicenseConstants.VERSION + LicenseConstants.DELIMITER + getVersion() + LicenseConstants.NL);		
		return buffer.toString();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public JSONObject toJson() throws AppScanException
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			// Writes the same thirteen fields as toString, again leaving out location and libsha1.
			jsonObject.put(LicenseConstants.ARTIFACT_NAME, getArtifactName());
			jsonObject.put(LicenseConstants.SHA1, getSha1());
			jsonObject.put(LicenseConstants.NAME, getName());
			jsonObject.put(LicenseConstants.REFERENCE, getReference());
			jsonObject.put(LicenseConstants.REFERENCE_TYPE, getReferenceType());
			jsonObject.put(LicenseConstants.COPYRIGHT_RISK_SCORE, getCopyrightRiskScore());
			jsonObject.put(LicenseConstants.PATENT_RISK_SCORE, getPatentRiskScore());
			jsonObject.put(LicenseConstants.RISK_LEVEL, getRiskLevel());
			jsonObject.put(LicenseConstants.LINKING, getLinking());
			jsonObject.put(LicenseConstants.COPYLEFT, getCopyleft());
			jsonObject.put(LicenseConstants.ROYALTY_FREE, getRoyaltyFree());			
			jsonObject.put(LicenseConstants.URL, getUrl());			
			jsonObject.put(LicenseConstants.VERSION, getVersion());
		} 
		catch (JSONException e)
		{
			// A JSONException from any put is wrapped in AppScanException, and the partly filled
			// object is dropped.
			throw new AppScanException(e);
		}
		
		return jsonObject;
	}
}
