package com.ibm.appscan.assessment.model;

import com.ibm.appscan.assessment.AssessmentException;
import com.ibm.appscan.common.xml.StAXWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

/**
 * The findings of a scan, saved as XML:
 * {@code <Assessment><Finding type="..." name="value" .../>...</Assessment>}.
 */
public class Assessment {

	private List<Finding> m_findings = new ArrayList<Finding>();

	public void addFinding(Finding finding) {
		m_findings.add(finding);
	}

	/**
	 * Writes all findings to the file, replacing it. With no findings the root element is empty.
	 *
	 * @param file the assessment file
	 * @throws AssessmentException if the file cannot be written
	 */
	public void save(File file) throws AssessmentException {
		try (StAXWriter writer = new StAXWriter(file)) {
			writer.beginElement("Assessment");
			for (Finding finding : m_findings) {
				writer.beginElement("Finding");
				writer.setAttribute("type", finding.getType());
				for (Map.Entry<String, String> property : finding.getProperties().entrySet()) {
					writer.setAttribute(property.getKey(), property.getValue());
				}
				writer.endElement();
			}
			writer.endElement();
			writer.flush();
		} catch (IOException | XMLStreamException e) {
			throw new AssessmentException(e);
		}
	}
}
