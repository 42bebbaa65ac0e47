/*
 * Rebuilds custom target infos from XML into the caller's map, keyed by each Target element's
 * path. A Target starts a new info, and the BuildInfo, Include and Exclude elements that follow
 * fill it until the next Target.
 */
package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.model.CustomTargetInfo;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.common.model.xml.IModelXMLConstants;
import com.ibm.appscan.common.xml.XMLFileReader;
import com.ibm.appscan.common.xml.XMLStreamReader;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;

/**
 * XMLFileReader for CustomTargetInfo objects
 * 
 * @see CustomTargetInfo
 */
public class CustomTargetInfoReader extends XMLFileReader implements IModelXMLConstants {

	private Map<String, CustomTargetInfo> m_map;
	private CustomTargetInfo m_current = null;
	
	/**
	 * Creates CustomTargetInfoReader
	 * 
	 * @param file File - file to read
	 * @param map Map<String, CustomTargetInfo> - private Map to set properties and values
	 */
	CustomTargetInfoReader(File file, Map<String, CustomTargetInfo> map) {
		super(file);
		m_map = map;
	}
	
	@Override
	protected boolean process(StartElement element, XMLStreamReader.ElementValue value) throws XMLStreamException {
		String name = element.getName().getLocalPart();
		if("Target".equals(name)) {
			String path = getAttribute(element, "path");
			if(path != null) {
				m_current = new CustomTargetInfo();
				// A repeated path replaces the earlier info.
				m_map.put(path, m_current);
			}
			else {
				// Without a path, the following child elements are ignored until the next valid
				// Target.
				m_current = null;
			}
		}
		else if(m_current != null) {
			if("BuildInfo".equals(name)) {
				for (Iterator<?> iter = element.getAttributes(); iter.hasNext();) { 
					Attribute attribute = (Attribute) iter.next();
					// Every attribute's local name becomes a property key.
					m_current.getBuildInfos().put(attribute.getName().getLocalPart(), attribute.getValue());
				}
			}
			else if("Include".equals(name)) {
				// The element's text becomes the pattern.
				m_current.getIncludes().add(new StringPattern(value.getText()));
			}
			else if("Exclude".equals(name)) {
				m_current.getExcludes().add(new StringPattern(value.getText()));
			}
		}

		// True lets parsing continue into child elements.
		return true;
	}
}
