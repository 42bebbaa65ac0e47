package com.ibm.appscan.common.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * {@link DOMWriter} builds an XML document in memory (DOM) with the same calls as
 * {@link StAXWriter}, and writes it out with a Transformer in {@link #write(Transformer)}.
 * Elements still open at that point are written as they are.
 */
public class DOMWriter {
	private Document m_document;
	private Deque<Element> m_stack = new ArrayDeque<Element>();
	private OutputStream m_out;
	/** True when this writer opened the stream itself, and so closes it after writing. */
	private boolean m_ownsStream;

	/**
	 * Writes to the stream; the caller closes it.
	 */
	public DOMWriter(OutputStream out, DocumentBuilder builder) {
		m_out = out;
		m_document = builder.newDocument();
	}

	/**
	 * Writes to the file, which is created (or emptied) at once.
	 */
	public DOMWriter(File file, DocumentBuilder builder) throws IOException {
		this(new FileOutputStream(file), builder);
		m_ownsStream = true;
	}

	public DOMWriter(File dir, String fileName, DocumentBuilder builder) throws IOException {
		this(new File(dir, fileName), builder);
	}

	/**
	 * Begins an element as a child of the current element (or as the document root) and makes it
	 * the current element.
	 */
	public void beginElement(String name) {
		Element element = m_document.createElement(name);
		if (m_stack.isEmpty()) {
			m_document.appendChild(element);
		} else {
			m_stack.peek().appendChild(element);
		}
		m_stack.push(element);
	}

	/**
	 * Sets an attribute value on the current element.
	 */
	public void setAttribute(String name, String value) {
		m_stack.peek().setAttribute(name, value);
	}

	/**
	 * Ends the current element.
	 */
	public void endElement() {
		m_stack.pop();
	}

	/**
	 * Sets text data for the current element, and then ends it.
	 */
	public void endElement(String data) {
		m_stack.peek().appendChild(m_document.createTextNode(data));
		endElement();
	}

	/**
	 * Writes the document with the transformer. A stream opened by this writer is closed after.
	 */
	public void write(Transformer transformer) throws TransformerException {
		boolean transformed = false;
		try {
			transformer.transform(new DOMSource(m_document), new StreamResult(m_out));
			transformed = true;
		} finally {
			if (!transformed && m_ownsStream) {
				try {
					m_out.close();
				} catch (IOException e) {
					// the transform error is the one reported
				}
			}
		}
		try {
			if (m_ownsStream) {
				m_out.close();
			} else {
				m_out.flush();
			}
		} catch (IOException e) {
			throw new TransformerException(e);
		}
	}
}
