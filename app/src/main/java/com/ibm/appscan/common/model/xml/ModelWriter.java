package com.ibm.appscan.common.model.xml;

import com.ibm.appscan.common.model.ScanModelVisitor;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

/**
 * A visitor that writes the scan model as XML files into a directory: initialize, let the model
 * accept it, then write.
 */
public abstract class ModelWriter extends ScanModelVisitor {

	protected DocumentBuilder m_builder;
	protected Transformer m_transformer;
	private File m_directory;

	/**
	 * Prepares the XML builder and transformer and the writers for the directory.
	 */
	public void initialize(File directory) throws ParserConfigurationException, TransformerConfigurationException, IOException {
		m_directory = directory;
		m_builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		m_transformer = TransformerFactory.newInstance().newTransformer();
		m_transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		m_transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		m_transformer.setOutputProperty(OutputKeys.STANDALONE, "yes"); //$NON-NLS-1$
		initWriters(directory);
	}

	/**
	 * Creates the writers of the files in the directory.
	 */
	protected abstract void initWriters(File directory) throws IOException;

	/**
	 * @return the directory given to {@link #initialize(File)}
	 */
	public File getWorkingDirectory() {
		return m_directory;
	}

	/**
	 * Writes out what was collected while visiting.
	 */
	public abstract void write() throws TransformerException;
}
