package com.ibm.appscan.common.model.xml;

import com.ibm.appscan.common.utils.DirectoryUtil;
import com.ibm.appscan.common.xml.DOMWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

/**
 * Writes the .irs file of a work folder: one IRFile element, with path and size, for each file
 * packed with the scan. Files whose name starts with a dot are the model's own bookkeeping (.scan,
 * .targets, .log, markers) and are not listed.
 */
public class IrsWriter implements IModelXMLConstants {

	public void write(File directory) throws IOException, ParserConfigurationException, TransformerException {
		final List<File> files = new ArrayList<File>();
		final List<String> paths = new ArrayList<String>();
		DirectoryUtil.walk(directory, new DirectoryUtil.TreeVisitor() {
			@Override
			protected boolean visitFile(File file) throws IOException {
				if (!file.getName().startsWith(".")) { //$NON-NLS-1$
					files.add(file);
					// relative to the work folder, with '/' separators
					paths.add(getCurrentPath());
				}
				return true;
			}
		});

		DOMWriter writer = new DOMWriter(directory, IRS_FILE, DocumentBuilderFactory.newInstance().newDocumentBuilder());
		writer.beginElement(E_IRS_FILES);
		for (int i = 0; i < files.size(); i++) {
			writer.beginElement(E_IRS_FILE);
			writer.setAttribute(A_PATH, paths.get(i));
			writer.setAttribute(A_SIZE, String.valueOf(files.get(i).length()));
			writer.endElement();
		}
		writer.endElement();

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		transformer.setOutputProperty(OutputKeys.STANDALONE, "yes"); //$NON-NLS-1$
		writer.write(transformer);
	}
}
