/*
 * Base for writers that save one XML file. saveXml sets up a DOM builder and an indenting
 * transformer, lets the subclass fill a DOMWriter through writeXml, then writes through that
 * transformer. The target file is the subclass file name inside the output directory.
 */
package com.ibm.appscan.common.xml;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

/**
 * Base class for writers that save an XML file to an output directory.
 *
 */
public abstract class XmlFileWriter {

	private File m_xml_file;
	
	private Path m_base_path;
	
	private File m_output_dir;
	
	/**
	 * Leaves the output directory and base path null. getOutputXml then gives a bare file name,
	 * and getRelativePathToBasePath cannot work.
	 */
	public XmlFileWriter() {
	}
	
	public XmlFileWriter(File output_dir) {
		m_output_dir = output_dir;
		m_base_path = Paths.get(output_dir.getAbsolutePath());
	}
	
	protected abstract String getFileName();
	
	/**
	 * For example, base /out and dir /out/a/b give a/b. A dir outside the base gives leading ..
	 * segments.
	 */
	protected String getRelativePathToBasePath(File dir) {
		return m_base_path.relativize(Paths.get(dir.getAbsolutePath())).toString();
	}
	
	protected File getBasePathForOutput() {
		return m_output_dir;
	}
	
	public File getOutputXml() {
		// Cached on the first call, so getFileName is read only once per writer.
		if(m_xml_file == null) {
			m_xml_file = new File(m_output_dir, getFileName());
		}
		
		return m_xml_file;
	}
	
	public void saveXml() throws IOException, TransformerException, ParserConfigurationException {

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = dbFactory.newDocumentBuilder();

		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Asks for two-space indentation from transformers that honor this property.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
		
		// The cached file is split back into parent directory and name for DOMWriter.
		DOMWriter writer = new DOMWriter(getOutputXml().getParentFile(), getOutputXml().getName(), builder);
		
		writeXml(writer);
		
		writer.write(transformer);	
	}
	
	protected abstract void writeXml(DOMWriter writer);
}
