/*
 * Recognizes a WebLogic install by its registry.xml marker and gives a reader over that file.
 * readServerInfo stores a coarse version ("10" or "12"), and processing a version element can
 * replace it with a matching entry of IVersionConstants.VERSIONS. m_version is static, so all
 * instances share it and each call overwrites it.
 */
package com.ibm.appscan.internal.discovery.weblogic.compilers;

import com.ibm.appscan.common.xml.XMLFileReader;
import com.ibm.appscan.common.xml.XMLStreamReader;
import com.ibm.appscan.discovery.weblogic.IVersionConstants;

import java.io.File;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;

/**
 * Retrieve version of the weblogic installation.
 *
 */
public class ServerInfo extends XMLFileReader {
	private static final String PRODUCT_MARKER = "registry.xml";

	private static final String E_VERSION = "version";

	private static String m_version = null;

	static ServerInfo readServerInfo(File serverHome) {
		File prodMarker10 = new File(serverHome, PRODUCT_MARKER);
		File prodMarker12 = new File(serverHome, "inventory" + File.separator
				+ PRODUCT_MARKER);

		// The root marker is checked first, so when both markers exist the install is reported as
		// "10".
		if (prodMarker10.isFile()) {
			ServerInfo server = new ServerInfo(prodMarker10);
			m_version = "10"; //$NON-NLS-1$
			return server;
		}

		if (prodMarker12.isFile()) {
			ServerInfo server = new ServerInfo(prodMarker12);
			m_version = "12"; //$NON-NLS-1$
			return server;
		}

		return null;
	}

	private ServerInfo(File productMarker) {
		super(productMarker);
	}

	private void checkVersion(String version)
	{
		for (String supportedVersion : IVersionConstants.VERSIONS)
		{
			// Appending "." makes only whole parts match: "12.1.3." starts with "12.1.", but
			// "12.10." does not. If nothing matches, m_version keeps its earlier value.
			if ((version + ".").startsWith(supportedVersion + ".")) {
				m_version = supportedVersion;
				return;
			}
		}
	}
	
	@Override
	protected boolean process(StartElement element, XMLStreamReader.ElementValue value)
			throws XMLStreamException {
		String name = element.getName().getLocalPart();
		
		if (E_VERSION.equals(name)) {
			checkVersion(value.getText());
			return false;
		}
		
		return true;
	}
	
	String getVersion() {
		return m_version;
	}
}
