/*
 * Serializes a Vdb to XML with StAX. For each method, writeVdb writes class annotations,
 * superclasses, interfaces, method annotations and argument annotations in that fixed order, and
 * uses writeAnnotation and writeName for the children. The m_xml writer is created anew by each
 * writeVdb call and shared with the helpers, so the helpers work only inside that call.
 * Indentation is written as text through newLine, with one tab per nesting depth.
 */
package com.ibm.appscan.vdb.provider.data.file.save;

import com.ibm.appscan.vdb.annotation.VdbAnnotation;
import com.ibm.appscan.vdb.data.Vdb;
import com.ibm.appscan.vdb.exception.VDBGeneralException;
import com.ibm.appscan.vdb.method.Method;

import java.io.OutputStream;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes a VDB as UTF-8 XML, one element per method:
 * <pre>
 * &lt;vdb language="java"&gt;
 *   &lt;method signature="com.a.B.run(int;java.lang.String):void"&gt;
 *     &lt;classAnnotation type="com.a.Path"&gt;&lt;member name="value" value="/b"/&gt;&lt;/classAnnotation&gt;
 *     &lt;superClass name="A"/&gt;  &lt;interface name="Runnable"/&gt;
 *     &lt;methodAnnotation type="com.a.Get"/&gt;
 *     &lt;argAnnotation argType="java.lang.String" type="com.a.Param"&gt;&lt;member value="id"/&gt;&lt;/argAnnotation&gt;
 * </pre>
 * An unnamed member has no name attribute. The stream is flushed, not closed.
 */
public class VdbWriter {

	private final OutputStream m_os;
	/**
	 * Set at the start of writeVdb; it is null before the first call.
	 */
	private XMLStreamWriter m_xml;

	public VdbWriter(OutputStream os) {
		m_os = os;
	}

	public void writeVdb(Vdb vdb) throws VDBGeneralException {
		try {
			// Each call makes its own writer over m_os, replacing any earlier one.
			m_xml = XMLOutputFactory.newInstance().createXMLStreamWriter(m_os, "UTF-8");
			m_xml.writeStartDocument("UTF-8", "1.0");
			// StAX adds no line breaks of its own, so breaks and tabs are written as character
			// data; newLine(0) writes "\n" with no tabs.
			newLine(0);
			m_xml.writeStartElement("vdb");
			m_xml.writeAttribute("language", vdb.getLang().toVdbString());
			for (Method method : vdb.getMethods()) {
				newLine(1);
				m_xml.writeStartElement("method");
				m_xml.writeAttribute("signature", method.getSignature());
				for (VdbAnnotation annotation : method.getClassAnnotations()) {
					writeAnnotation("classAnnotation", null, annotation);
				}
				for (String superClass : method.getClassHierachyChain()) {
					writeName("superClass", superClass);
				}
				for (String classInterface : method.getClassInterfaces()) {
					writeName("interface", classInterface);
				}
				for (VdbAnnotation annotation : method.getMethodAnnotations()) {
					writeAnnotation("methodAnnotation", null, annotation);
				}
				for (Map.Entry<String, VdbAnnotation> arg : method.getArgAnnotations()) {
					writeAnnotation("argAnnotation", arg.getKey(), arg.getValue());
				}
				newLine(1);
				m_xml.writeEndElement();
			}
			newLine(0);
			m_xml.writeEndElement();
			newLine(0);
			m_xml.writeEndDocument();
			m_xml.flush();
		} catch (XMLStreamException e) {
			// Any StAX failure surfaces as a VDBGeneralException that carries the original as its
			// cause.
			throw new VDBGeneralException(e);
		}
	}

	private void writeName(String element, String name) throws XMLStreamException {
		newLine(2);
		m_xml.writeEmptyElement(element);
		m_xml.writeAttribute("name", name);
	}

	private void writeAnnotation(String element, String argType, VdbAnnotation annotation) throws XMLStreamException {
		newLine(2);
		m_xml.writeStartElement(element);
		// Only argument annotations pass an argType; class and method annotations pass null and
		// get no argType attribute.
		if (argType != null) {
			m_xml.writeAttribute("argType", argType);
		}
		m_xml.writeAttribute("type", annotation.getType());
		for (Map.Entry<String, String> member : annotation.getMembers()) {
			// Members follow their annotation on the same line, with no newLine before them.
			m_xml.writeEmptyElement("member");
			if (member.getKey() != null) {
				m_xml.writeAttribute("name", member.getKey());
			}
			m_xml.writeAttribute("value", member.getValue());
		}
		m_xml.writeEndElement();
	}

	private void newLine(int depth) throws XMLStreamException {
		// For depth 2 this writes "\n\t\t"; String.repeat requires Java 11 or later.
		m_xml.writeCharacters("\n" + "\t".repeat(depth));
	}
}
