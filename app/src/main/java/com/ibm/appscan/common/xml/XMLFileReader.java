/*
 * Ties a stream reader to one file. read opens the file with buffering, passes it to the inherited
 * stream parsing, and closes it even when parsing throws.
 */
package com.ibm.appscan.common.xml;

import com.ibm.appscan.common.utils.IOUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.stream.XMLStreamException;

public abstract class XMLFileReader extends XMLStreamReader {
	private File m_file;

	protected XMLFileReader(File xmlFile) {
		m_file = xmlFile;
	}

	public File getFile() {
		return m_file;
	}

	/**
	 * Final, so subclasses change parsing only through the process hooks. A missing file throws
	 * FileNotFoundException before any parsing starts.
	 */
	final public void read() throws FileNotFoundException, XMLStreamException {
		InputStream in = new BufferedInputStream(new FileInputStream(m_file));
		try {
			read(in);
		} finally {
			IOUtil.close(in);
		}
	}
}
