package com.ibm.appscan.common.xml;

import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.common.utils.StringUtil;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DocumentFragment;

/**
 * {@link StAXWriter} is an XML file writer that is based using the Streaming API for XML (StAX)
 */
public class StAXWriter implements Closeable {
    private XMLEventFactory m_factory = XMLEventFactory.newInstance();
    private OutputStream m_out;
    private XMLEventWriter m_xml;
    private Deque<String> m_stack = new ArrayDeque<String>();

    public StAXWriter(OutputStream out) throws XMLStreamException {
        m_out = new BufferedOutputStream(out);
        m_xml = XMLOutputFactory.newInstance().createXMLEventWriter(m_out, "UTF-8");
        m_xml.add(m_factory.createStartDocument("UTF-8"));
    }

    public StAXWriter(File output) throws IOException, XMLStreamException {
        this(new FileOutputStream(output));
    }

    /**
     * Sets an attribute value on the current element.
     * 
     * @param name
     *            - the attribute name
     * @param value
     *            - the attribute value
     * @throws XMLStreamException
     */
    public void setAttribute(String name, String value) throws XMLStreamException {
        m_xml.add(m_factory.createAttribute(name, value));
    }

    public String getCurrentElement() {
        return m_stack.getFirst();
    }

    /**
     * Appends a DOM document fragment as a child of the current element.
     * 
     * @param fragment
     *            - the W3C document fragment
     * @throws XMLStreamException
     */
    public void appendFragment(DocumentFragment fragment) throws XMLStreamException {
        if (fragment == null)
            return;

        // append a space so that the fragments don't directly butt up against each other
        m_xml.add(m_factory.createIgnorableSpace(" "));
        m_xml.flush();
        // use the javax.xml.transform package to write the DOM fragment directly to output stream
        try {
            Transformer transform = TransformerFactory.newInstance().newTransformer();
            transform.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transform.transform(new DOMSource(fragment), new StreamResult(m_out));
        } catch (Exception e) {
            throw new XMLStreamException(e);
        }
    }

    private void appendFragment(XMLEventReader reader, boolean unescape) throws XMLStreamException {
        try {
            while (reader.hasNext()) {
                XMLEvent event = reader.nextEvent();
                if (!event.isStartDocument() && !event.isEndDocument()) {
                    if (unescape && event.isCharacters()) {
                        String str = event.asCharacters().getData();
                        event = m_factory.createCharacters(StringUtil.unescapeUnicode(str));
                    }
                    m_xml.add(event);
                }
            }
        } finally {
            try {
                reader.close();
            } catch (XMLStreamException e) {
            }
        }
    }

    // Input factory with external entities and DTDs disabled.
    private static XMLInputFactory createInputFactory() {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        return factory;
    }

    /**
     * Appends an XML stream as a child of the current element.
     * 
     * @param stream
     *            - the XML file input stream
     * @throws XMLStreamException
     */
    public void appendFragment(InputStream stream, boolean unescape) throws XMLStreamException {
        if (stream == null)
            return;
        appendFragment(createInputFactory().createXMLEventReader(stream), unescape);
    }

    public void appendFragment(InputStream stream) throws XMLStreamException {
        appendFragment(stream, false);
    }

    /**
     * Appends an XML fragment string as a child of the current element.
     * 
     * @param string
     *            - the XML fragment string
     * @throws XMLStreamException
     */
    public void appendFragment(String string) throws XMLStreamException {
        if (string == null)
            return;
        appendFragment(createInputFactory().createXMLEventReader(new StringReader(string)), false);
    }

    /**
     * Inserts an XML comment line as a child of the current element.
     * 
     * @param comment
     *            - the comment text, without the comment markers
     * @throws XMLStreamException
     */
    public void insertComment(String comment) throws XMLStreamException {
        m_xml.add(m_factory.createComment(" " + comment + " "));
    }

    /**
     * Begins an element with the specified name and pushes it onto the element stack.
     * 
     * @param name
     *            - the elements name
     * @throws XMLStreamException
     */
    public void beginElement(String name) throws XMLStreamException {
        m_xml.add(m_factory.createStartElement("", null, name));
        m_stack.push(name);
    }

    /**
     * Ends the current element.
     * 
     * @throws XMLStreamException
     */
    public void endElement() throws XMLStreamException {
        m_xml.add(m_factory.createEndElement("", null, m_stack.pop()));
    }

    /**
     * Sets text data for the current element, and then ends it.
     * 
     * @param data
     *            the text data
     * @throws XMLStreamException
     */
    public void endElement(String data) throws XMLStreamException {
        m_xml.add(m_factory.createCharacters(data));
        endElement();
    }

    /**
     * Flush the output stream.
     * 
     * @throws XMLStreamException
     */
    public void flush() throws XMLStreamException {
        m_xml.flush();
    }

    /**
     * Flush and close the output stream.
     */
    @Override
    public void close() throws IOException {
        try {
            m_xml.close();
        } catch (XMLStreamException e) {
            throw new IOException(e);
        } finally {
            IOUtil.close(m_out);
        }
    }
}
