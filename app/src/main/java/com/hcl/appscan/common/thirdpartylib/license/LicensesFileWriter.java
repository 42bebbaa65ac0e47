/*
 * Serializes a list of licenses to XML, storing each distinct string once in a dictionary and
 * writing license attributes as dictionary IDs. write first runs buildDictionary, which counts
 * high-risk licenses and replaces every value in each license's own property map with its ID. It
 * then emits a LicenseResult root holding the summary counts, the dictionary items and the
 * licenses. Because the maps are rewritten in place, the licenses passed in hold IDs instead of
 * text once write has run.
 */
package com.hcl.appscan.common.thirdpartylib.license;

import com.ibm.appscan.common.utils.XMLUtil;
import com.ibm.appscan.common.xml.DOMWriter;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

/**
 * Class to write a licenses file
 * 
 */
public final class LicensesFileWriter 
{
	//
	// Attributes
	//
	private File 							m_file;
	private LinkedHashMap<String, Integer> 	m_dictionary;	
	private List<ILicense> 					m_licenses;	
	private int 							m_highRiskLicenses;		
	private int								m_libraryCount;

	//
	// Constructor
	//
	public LicensesFileWriter(File licensesFile, List<ILicense> licenses, int libraryCount)
	{
		m_file = licensesFile;
		m_licenses = licenses;
		m_highRiskLicenses = 0;
		m_libraryCount = libraryCount;
	}	

	//
	// Create unique dictionary IDs
	//
	protected String toDictionary(String key)
	{
		Integer val = m_dictionary.get(key);
		
		if (val == null)
		{				
			// IDs run sequentially from 1 in first-seen order, since entries are never removed,
			// and the LinkedHashMap keeps that order for output. For example, "" gets 1, then
			// "MIT" gets 2 and "high" gets 3, and a later "MIT" reuses 2.
			val = m_dictionary.keySet().size() + 1;
			m_dictionary.put(key, val);
		}
		
		return val.toString();
	}

	//
	// Build a dictionary
	//
	private void buildDictionary()
	{				
		m_dictionary = new LinkedHashMap<String, Integer>();		
		toDictionary(LicenseConstants.EMPTY_STRING);
		
		for (ILicense license : m_licenses)
		{
			// A license counts as high risk when its risk level equals "high", ignoring case. This
			// check must come before the loop below turns that value into an ID.
			if (license.getRiskLevel().equalsIgnoreCase("high"))
				m_highRiskLicenses++;
			
			Map<String, String> properties = license.getProperties();
			
			for (String key : properties.keySet())
			{
				String val = toDictionary(properties.get(key));
				// replace only changes the values of existing keys, so it leaves the key set being
				// iterated unchanged.
				properties.replace(key, val);
			}
		}
	}	

	//
	// Write the licenses file
	//
	public void write() throws IOException
	{
		try 
		{			
			buildDictionary();
			
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			DOMWriter writer = new DOMWriter(m_file, builder);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			
			// Pretty-prints with a two-space indent and keeps the XML declaration.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");	

			writer.beginElement("LicenseResult");
			writer.setAttribute("libraries", Integer.toString(m_libraryCount));
			writer.setAttribute("total_licenses", Integer.toString(m_licenses.size()));
			writer.setAttribute("high_risk_licenses", Integer.toString(m_highRiskLicenses));
			
			writer.beginElement("dictionary");
			for (String key : m_dictionary.keySet())
			{
				writer.beginElement("item");
				// The loader reads an item's first attribute as the id and its second as the
				// value, by position.
				writer.setAttribute("id", Integer.toString(m_dictionary.get(key)));
				writer.setAttribute("value", XMLUtil.removeInvalidChars(key));
				writer.endElement();
			}			
			writer.endElement();
			
			writer.beginElement("licenses");
			for (ILicense license : m_licenses)
			{				
				Map<String, String> properties = license.getProperties();
				
				writer.beginElement("license");
				for (String property : properties.keySet())
				{
					writer.setAttribute(property, properties.get(property));
				}
				writer.endElement();
			}
			writer.endElement();

			writer.endElement();
			
			writer.write(transformer);
		}
		catch (TransformerException | ParserConfigurationException e)
		{			
			throw new IOException(e);
		}
	}
}
