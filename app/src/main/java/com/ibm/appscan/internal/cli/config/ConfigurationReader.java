package com.ibm.appscan.internal.cli.config;

import com.ibm.appscan.common.model.xml.IModelXMLConstants;
import com.ibm.appscan.common.xml.XMLFileReader;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.stream.events.StartElement;

/**
 * Reads a configuration file (appscan-config.xml) that lists scan targets:
 * 
 * <pre>
 * &lt;Configuration&gt;
 *   &lt;Targets&gt;
 *     &lt;Target path="/project/target/classes" outputs-only="true"/&gt;
 *     &lt;Target path="/project/src/main/java"/&gt;
 *   &lt;/Targets&gt;
 * &lt;/Configuration&gt;
 * </pre>
 * 
 * Each Target element goes to the scan target handler. A missing outputs-only reads as false.
 */
public class ConfigurationReader extends XMLFileReader implements IModelXMLConstants {
	private ScanTargetHandler m_targetHandler;

	/**
	 * @param xmlFile
	 *            the configuration file
	 * @param targetHandler
	 *            the handler that receives the targets; null gives a new, empty one
	 */
	public ConfigurationReader(File xmlFile, ScanTargetHandler targetHandler) {
		super(xmlFile);
		m_targetHandler = (targetHandler == null) ? new ScanTargetHandler() : targetHandler;
	}

	public ScanTargetHandler getScanTargetHandler() {
		return m_targetHandler;
	}

	@Override
	protected boolean process(StartElement element) {
		if (E_TARGET.equals(element.getName().getLocalPart()))
			m_targetHandler.addScanTarget(getAttribute(element, A_PATH),
				Boolean.parseBoolean(getAttribute(element, A_OUTPUTS_ONLY)));
		return super.process(element);
	}

	/**
	 * Keeps the targets read, in file order: path to outputs-only.
	 */
	public static class ScanTargetHandler {
		private Map<String, Boolean> m_targets = new LinkedHashMap<String, Boolean>();

		void addScanTarget(String path, boolean outputsOnly) {
			m_targets.put(path, outputsOnly);
		}

		public Map<String, Boolean> getScanTargets() {
			return m_targets;
		}
	}
}
