package com.ibm.appscan.common.xml;

import java.io.InputStream;

import javax.xml.namespace.QName;
import javax.xml.stream.EventFilter;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public abstract class XMLStreamReader implements EventFilter {
	private XMLInputFactory m_factory = XMLInputFactory.newInstance();

	protected XMLStreamReader() {
		m_factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		m_factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		configureFactory(m_factory);
	}

	/**
	 * Sub-classes can override this method to configure the XML input factory
	 */
	protected void configureFactory(XMLInputFactory factory) {
	}

	@Override
	final public boolean accept(XMLEvent event) {
		return (event.isStartElement() || event.isEndElement());
	}

	protected final String getAttribute(StartElement element, String name) {
		Attribute attr = element.getAttributeByName(new QName(name));
		return (attr == null) ? null : attr.getValue();
	}

	/**
	 * Processes a start element. Called by the default implementation of {@link #process(StartElement, ElementValue)}.
	 * 
	 * @param element
	 *            - the start element (event)
	 * @return boolean - true to continue processing. false to terminate processing
	 */
	protected boolean process(StartElement element) {
		return true;
	}

	/**
	 * Called for every start element. The value can be used to read the element's text. Default implementation delegates to {@link #process(StartElement)}.
	 * 
	 * @return boolean - true to continue processing. false to terminate processing
	 */
	protected boolean process(StartElement element, ElementValue value) throws XMLStreamException {
		return process(element);
	}

	/**
	 * This is used to process element (event) end tags. Default implementation just returns true. For some implementations, the implementation of
	 * {@link #process(StartElement)} will simply set a boolean property or do nothing. Those that implement this method can use this to "pop" the state back to a
	 * previous state.
	 * 
	 * @param element
	 *            - the end element (event)
	 * @return boolean - true to continue processing. false to terminate processing
	 */
	protected boolean process(EndElement element) {
		return true;
	}

	protected void read(InputStream stream) throws XMLStreamException {
		XMLEventReader reader = null;
		try {
			reader = getReader(stream, m_factory);
			ElementValue ev = new ElementValue(reader);
			boolean retval;
			while (reader.hasNext()) {
				XMLEvent xmlEvent = reader.nextEvent();
				if (xmlEvent.isStartElement())
					retval = process(xmlEvent.asStartElement(), ev);
				else
					retval = process(xmlEvent.asEndElement());
				if (!retval)
					return; // abort the processing on user's request
			}
		} finally {
			if (null != reader)
				reader.close();
		}
	}

	protected XMLEventReader getReader(InputStream stream, XMLInputFactory factory) throws XMLStreamException {
		return factory.createFilteredReader(factory.createXMLEventReader(stream, "UTF-8"), this);
	}
	
	public class ElementValue
	{
		private XMLEventReader m_reader;
		
		private ElementValue(XMLEventReader reader) {
			m_reader = reader;
		}
		
		public String getText() throws XMLStreamException
		{
			return m_reader.getElementText();
		}
	}
}
