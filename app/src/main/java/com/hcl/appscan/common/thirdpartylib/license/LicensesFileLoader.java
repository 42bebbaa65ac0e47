/*
 * Reads a licenses XML file with a StAX stream reader and rebuilds one License per license
 * element. Item elements fill an integer-to-string dictionary, and each license element's
 * attributes hold dictionary IDs that are resolved back to text. Because of this, the dictionary
 * must come before the licenses that use it, which is the order LicensesFileWriter writes. The
 * reader, result list and dictionary are instance state set up by load.
 */
package com.hcl.appscan.common.thirdpartylib.license;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Class to load the licenses file
 * 
 */
public class LicensesFileLoader 
{
	//
	// Attributes
	//
	private List<ILicense>	 				m_licenses;	
	private LinkedHashMap<Integer, String> 	m_dictionary;
	private HashMap<String, String>		 	m_properties;
	private XMLStreamReader 				m_reader;	
	private File 							m_file;

	//
	// Constructor
	//
	public LicensesFileLoader (File file)
	{
		m_file = file;
	}	

	//
	// Getters
	//
	protected File getFile(){ return m_file; }
	protected XMLStreamReader getReader(){ return m_reader; }	

	//
	// Load the licenses file
	//
	public List<ILicense> load() throws IOException, XMLStreamException
	{
		try 
		{
			// Setup the parser
			XMLInputFactory factory = XMLInputFactory.newInstance();
			
			// Turns off DTD processing and external entities, so the parser neither fetches nor
			// expands outside content.
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
						
			m_reader = factory.createXMLStreamReader(new BufferedInputStream(new FileInputStream(getFile())));				
			m_licenses = new ArrayList<ILicense>();				
			m_dictionary = new LinkedHashMap<Integer, String>();			
		
			// Go through the file
			while (getReader().hasNext()) 
			{
				final int eventType = getReader().next();
				switch(eventType) 
				{
					case XMLStreamConstants.START_ELEMENT:
					{
						processStartElement();				
						break;
					}									
					case XMLStreamConstants.END_ELEMENT:
					{
						processEndElement();					
						break;
					}					
				}							
			}
		}
		catch (XMLStreamException e)
		{
			e.printStackTrace();
			throw new IOException(e);
		}
		finally
		{
			// m_reader stays null if opening the file fails on a first call. Otherwise the reader
			// is closed on both success and failure.
			if(getReader() != null)
			{
				getReader().close();
			}
		}
		
		return m_licenses;
	}

	//
	// Look up a dictionary value
	//
	protected String fromDictionary(int key)
	{		
		String val = m_dictionary.get(key);
		
		if (val == null)
			val = LicenseConstants.EMPTY_STRING;
		
		return val;
	}
	
	//
	// Process ending elements
	//
	protected void processEndElement()
	{	
		// On a closing license tag, the map filled by the matching start tag is wrapped as-is. A
		// new map is created at each start tag, so consecutive licenses do not share one.
		if ("license".equals(getReader().getLocalName().toLowerCase()))
		{
			// Add a new license
			ILicense license = new License(m_properties);
			m_licenses.add(license);
		}
	}

	//
	// Process starting elements
	//
	protected void processStartElement() throws NumberFormatException, IOException
	{	
		if ("item".equals(getReader().getLocalName().toLowerCase()))
		{			
			// Takes attribute index 0 as the numeric ID and index 1 as the value, by position
			// rather than by name. A non-numeric ID throws NumberFormatException out of load; for
			// example, item id="2" value="MIT" stores 2 -> "MIT".
			m_dictionary.put(Integer.parseInt(getReader().getAttributeValue(0)), getReader().getAttributeValue(1));
		}
		
		if ("license".equals(getReader().getLocalName().toLowerCase()))
		{			
			m_properties = new HashMap<String, String>();
			for (int inx = 0, cnt = getReader().getAttributeCount(); inx < cnt; inx++)
			{
				// Each attribute value must be an integer ID, and the attribute name becomes the
				// map key. With 2 -> "MIT" stored, name="2" gives name = "MIT", while an unknown
				// ID gives an empty string.
				int id = Integer.parseInt(getReader().getAttributeValue(inx));
				String key = getReader().getAttributeName(inx).getLocalPart();
				String val = fromDictionary(id);
				m_properties.put(key, val);
			}
		}
	}	
}
