package com.ibm.appscan.internal.discovery.php;

import com.ibm.appscan.common.xml.XMLFileReader;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Namespace;
import javax.xml.stream.events.StartElement;

/**
 * Reads an xml file to see if it looks like a valid symphony config file.
 * 
 */
public class SymphonyXmlReader extends XMLFileReader {
	private boolean m_is_symphony = false;

	protected SymphonyXmlReader(File file) {
		super(file);
	}
	
	public boolean isSymphony(){
		return m_is_symphony;
	}

	@Override
	protected boolean process(StartElement element) {
		// Only namespaces declared on this element are checked; any value containing symfony.com/
		// marks the file, and the flag is never cleared.
		Iterator<?> i = element.getNamespaces();
		while (i.hasNext()) {
			Namespace o = (Namespace)i.next();
			if(o.getValue() != null && o.getValue().contains("symfony.com/")){ //$NON-NLS-1$
				m_is_symphony = true;
				return false;
			}
		}

		return super.process(element);
	}

	/**
	 * This object is installed as the event filter over the raw reader.
	 */
	@Override
	protected XMLEventReader getReader(InputStream stream, XMLInputFactory factory) throws XMLStreamException {
		//Creates the event reader and applies this reader as its filter
		return factory.createFilteredReader(factory.createXMLEventReader(stream), this);
    }
}
