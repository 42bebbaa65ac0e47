/*
 * Turns a scan configuration XML file into a ScanConfiguration. The constructor only opens the
 * file, and parsing waits for the first getScanConfiguration call. That call has the inherited
 * read stream the document, calling process for each start element. process fills the shared
 * m_scanconfig with source files and the configuration info, and other elements add nothing to it.
 */
package com.ibm.appscan.scanner.config.data;

import com.ibm.appscan.common.xml.XMLStreamReader;
import com.ibm.appscan.scanner.config.ConfigurationInfo;
import com.ibm.appscan.scanner.config.ScanConfigEnum;
import com.ibm.appscan.scanner.config.ScanConfigException;
import com.ibm.appscan.scanner.config.ScanConfiguration;
import com.ibm.appscan.scanner.config.SourceFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;

/**
 * Reads a XML formatted scan configuration file into a <code>ScanConfiguration</code>.
 */
public class ScanConfigReader extends XMLStreamReader {
	private InputStream m_input_stream;
	private ScanConfiguration m_scanconfig;

	/**
	 * Creates a new instance of <code>ScanConfigReader</code>.
	 * @param f the file to read
	 * @throws ScanConfigException
	 */
	public ScanConfigReader(File f) throws ScanConfigException {
		try {
			m_input_stream = new BufferedInputStream(new FileInputStream(f));
		} catch (FileNotFoundException e) {
			throw new ScanConfigException(e);
		}
	}

	/**
	 * Reads the file into an in-memory representation, if not already processed. 
	 * @return a ScanConfiguration instance
	 * @throws ScanConfigException
	 */
	public ScanConfiguration getScanConfiguration() throws ScanConfigException {
		if (m_scanconfig == null) {
			// Created before read because process adds into this object as elements arrive; later
			// calls return it without reading the stream again.
			m_scanconfig = new ScanConfiguration();
			try {
				read(m_input_stream);
			} catch (XMLStreamException e) {
				throw new ScanConfigException(e);
			}
		}
		return m_scanconfig;
	}

	@Override
	protected boolean process(StartElement element) {
		if (element.getName().getLocalPart().equals(ScanConfigEnum.SOURCE_FILE_E)) {
			String src_path = getAttribute(element, ScanConfigEnum.SRC_PATH_A);
			// A missing src_path attribute selects the one-argument SourceFile, whose logical path
			// is then the empty string.
			if (src_path != null)
				m_scanconfig.addSourceFile(new SourceFile(getAttribute(element, ScanConfigEnum.PATH_A), src_path));
			else
				m_scanconfig.addSourceFile(new SourceFile(getAttribute(element, ScanConfigEnum.PATH_A)));
		}
		else if (element.getName().getLocalPart().equals(ScanConfigEnum.CONFIGURATION_INFO_E))
			m_scanconfig.addConfigInfo(new ConfigurationInfo(getAttribute(element, ScanConfigEnum.SCAN_OUTPUT_FILE_PATH_A)));
		// Each element, matched or not, is still handed to the base class, whose result is
		// returned.
		return super.process(element);
	}	
}
