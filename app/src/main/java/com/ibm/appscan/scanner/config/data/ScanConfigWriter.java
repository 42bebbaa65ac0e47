/*
 * Serializes a ScanConfiguration to an XML file. The constructor opens the output file and
 * prepares a DOM builder, a DOMWriter over that stream, and a Transformer set for indented,
 * standalone output. save builds a ScanConfiguration root holding ConfigurationInfo, Configuration
 * and SourceFiles, writes it through the transformer and closes the stream, so one writer serves a
 * single save.
 */
package com.ibm.appscan.scanner.config.data;

import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.common.xml.DOMWriter;
import com.ibm.appscan.scanner.config.ScanConfigEnum;
import com.ibm.appscan.scanner.config.ScanConfigException;
import com.ibm.appscan.scanner.config.ScanConfiguration;
import com.ibm.appscan.scanner.config.SourceFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

/** 
 * Writes a <code>ScanConfiguration</code> to a file.
 */
public class ScanConfigWriter {
	private DOMWriter m_writer;
	private DocumentBuilder m_builder;
	private Transformer m_transformer;
	private OutputStream m_stream;

	/**
	 * Creates a new instance of ScanConfigWriter.
	 * @param f the file to write to
	 * @throws ScanConfigException
	 */
	public ScanConfigWriter(File f) throws ScanConfigException {

		try {
			// Opening a FileOutputStream creates or truncates the file at once, before anything is
			// saved.
			m_stream = new BufferedOutputStream(new FileOutputStream(f));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				m_builder = factory.newDocumentBuilder();
				TransformerFactory transfrom_factory = TransformerFactory.newInstance();
				m_transformer = transfrom_factory.newTransformer();					
				m_transformer.setOutputProperty(OutputKeys.INDENT,"yes");
				// Two-space indentation through the Apache xslt indent-amount key, since INDENT
				// alone does not set the width.
				m_transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount","2");
				m_transformer.setOutputProperty(OutputKeys.STANDALONE,"yes");
				m_writer = new DOMWriter(m_stream, m_builder);
			} catch (ParserConfigurationException e) {
				throw new ScanConfigException(e);
			} catch (TransformerConfigurationException e) {
				throw new ScanConfigException(e);
			}
		} catch (FileNotFoundException e) {
			throw new ScanConfigException(e);
		}
	}
	
	/**
	 * Saves a <code>ScanConfiguration</code> to the file.
	 * @param sc the ScanConfiguration 
	 * @throws ScanConfigException
	 */
	public void save(ScanConfiguration sc) throws ScanConfigException {
		try {
			m_writer.beginElement(ScanConfigEnum.SCAN_CONFIGURATION_E);
			m_writer.beginElement(ScanConfigEnum.CONFIGURATION_INFO_E);
				// The same fixed name is given to the Configuration element below.
				m_writer.setAttribute(ScanConfigEnum.CONFIGURATION_NAME_A,"Configuration 1");
				// getConfigInfo must be non-null here: a ScanConfiguration built with the
				// no-argument constructor and never given addConfigInfo fails with an unwrapped
				// NullPointerException.
				m_writer.setAttribute(ScanConfigEnum.SCAN_OUTPUT_FILE_PATH_A, sc.getConfigInfo().getScanOutputFilePath());
				// Companion paths sit beside the output file: for /scans/app/scan.ozscan,
				// getScanOutputPath gives /scans/app, so this is /scans/app/rr.ppf and the next
				// two are /scans/app/ounce_cancel and /scans/app/ounce_stop.
				m_writer.setAttribute(ScanConfigEnum.PROJECT_FILE_PATH_A, sc.getConfigInfo().getScanOutputPath() + File.separator + "rr.ppf");
				m_writer.setAttribute(ScanConfigEnum.SCAN_CANCEL_FILE_PATH_A, sc.getConfigInfo().getScanOutputPath() + File.separator + "ounce_cancel");
				m_writer.setAttribute(ScanConfigEnum.SCAN_STOP_FILE_PATH_A, sc.getConfigInfo().getScanOutputPath() + File.separator + "ounce_stop");
			m_writer.endElement();
			m_writer.beginElement(ScanConfigEnum.CONFIGURATION_E);
				m_writer.setAttribute(ScanConfigEnum.NAME_A,"Configuration 1");
			m_writer.endElement();
			m_writer.beginElement(ScanConfigEnum.SOURCE_FILES_E);
			// An empty source list still yields an empty SourceFiles element.
			for (SourceFile sf : sc.getSourceFiles()) {
				m_writer.beginElement(ScanConfigEnum.SOURCE_FILE_E);
					m_writer.setAttribute(ScanConfigEnum.PATH_A, sf.getPath());
					// src_path is always written, as an empty string for one-argument sources, so
					// reading back always takes the two-argument SourceFile path.
					m_writer.setAttribute(ScanConfigEnum.SRC_PATH_A, sf.getSrcPath());
				m_writer.endElement();
			}
			m_writer.endElement();
			m_writer.endElement();
			m_writer.write(m_transformer);		
		} catch (TransformerException e) {
			throw new ScanConfigException(e);
		} finally {
			// Runs on success and failure alike; afterwards the stream is closed, so a second save
			// on this writer cannot write.
			IOUtil.close(m_stream);
		}
	}
}
