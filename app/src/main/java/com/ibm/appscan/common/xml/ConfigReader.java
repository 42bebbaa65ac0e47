/*
 * Collects every Setting element of an XML file into a map supplied by the caller. The name
 * attribute becomes the key and the value attribute the value.
 */
package com.ibm.appscan.common.xml;

import java.io.File;
import java.util.HashMap;

import javax.xml.stream.events.StartElement;

public class ConfigReader extends XMLFileReader {
	private HashMap<String, String> m_map;

	public ConfigReader(File xmlFile, HashMap<String, String> map) {
		super(xmlFile);
		m_map = map;
	}

	@Override
	protected boolean process(StartElement event) {
		String name = event.getName().getLocalPart();
		// A missing attribute yields a null key or value. A repeated name replaces the earlier
		// entry.
		if (name.equals("Setting"))
			m_map.put(getAttribute(event, "name"), getAttribute(event, "value"));
		return super.process(event);
	}
}
