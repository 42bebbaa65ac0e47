package com.ibm.appscan.common.model.xml;

import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.utils.PathUtil;
import com.ibm.appscan.common.xml.XMLFileReader;
import com.ibm.appscan.internal.common.model.ScanFile;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;

/**
 * Target folder information XML reader.<br>
 * .targetinfo files hold target specific information.
 */
public class TargetInfoReader extends XMLFileReader implements IModelXMLConstants {
	/**
	 * Fixed in the constructor; BuildInfo elements are collected only when this is true.
	 */
	private boolean m_transformed;
	private String m_name;
	private String m_type;
	private String m_path;
	private String m_strategy;
	private String m_languageType;
	private String m_fileDir;
	private Set<String> m_targetInfos = new HashSet<String>();
	private Map<String, String> m_buildInfos = new Hashtable<String, String>();
	private Set<IScanFile> m_files = new HashSet<IScanFile>();
	private boolean m_processedRoot = false;	
	
	/**
	 * Constructor.
	 * 
	 * @param file
	 *            The .targetinfo File to read
	 */
	public TargetInfoReader(File file) {
		super(file);
		m_fileDir = file.getAbsolutePath();
		// A .transformed marker file beside the .targetinfo decides this. It is checked once, so a
		// marker created after construction is not seen.
		m_transformed = new File(file.getParentFile(), IModelXMLConstants.DOT_TRANSFORMED).exists();
		
	}
	
	private void processTarget(StartElement element) {
		m_name = getAttribute(element, A_NAME);
		m_type = getAttribute(element, A_TYPE);
		m_path = getAttribute(element, A_PATH);
		m_strategy = getAttribute(element, A_STRATEGY);
		m_languageType = getAttribute(element, A_LANGUAGE_TYPE);
		// The first Target element seen is the root; every later Target is treated as a child
		// reference.
		m_processedRoot = true;
	}

	private void processChildTarget(StartElement element) {
		String path = getAttribute(element, A_WORKING_DIR);
		// Children without working_directory are dropped. The separator is always '/', e.g. "sub"
		// becomes "sub/.targetinfo" on every platform.
		if (path != null) m_targetInfos.add(path + '/' + IModelXMLConstants.DOT_TARGET_INFO);
	}

	private void processBuildInfo(StartElement element) {
		for (Iterator<?> iter = element.getAttributes(); iter.hasNext();) {
			Attribute attribute = (Attribute) iter.next();
			// Attributes are kept by local name; a later BuildInfo attribute with the same name
			// overwrites the earlier value.
			m_buildInfos.put(attribute.getName().getLocalPart(), attribute.getValue());
		}
	}

	private void processScanFile(StartElement element) {
		String path = getAttribute(element, A_ANALYSIS_PATH);
		
		// Entries without analysis_path are skipped; src_path and checksum may still be null.
		if (path != null) {
			// Normalize Windows path separators in file references
			m_files.add(new ScanFile(PathUtil.replaceBackslashes(path), getAttribute(element, A_SRC_PATH), getAttribute(element, A_CHECKSUM)));
		}
	}

	@Override
	protected boolean process(StartElement element) {
		String name = element.getName().getLocalPart();

		if (E_TARGET.equals(name)) {
			if (m_processedRoot) processChildTarget(element);
			else processTarget(element);
		} else if (m_transformed && E_BUILD_INFO.equals(name)) processBuildInfo(element);
		else if (E_SCAN_FILE.equals(name)) processScanFile(element);

		// Returns true for every element, known or not.
		return true;
	}

	public boolean isTransformed() {
		return m_transformed;
	}
	
	public String getName() {
		return m_name;
	}

	public String getType() {
		return m_type;
	}

	public String getPath() {
		return m_path;
	}

	public String getStrategy() {
		return m_strategy;
	}

	public String getLanguageType() {
		return m_languageType;
	}
	
	/**
	 * Get the child target information locations, used to handle scan
	 * composites.
	 * 
	 * @return IDE relative .targetinfo list
	 */
	public Set<String> getTargetInfos() {
		return m_targetInfos;
	}

	/**
	 * Get the build information values, used to tune the scan.
	 * 
	 * @return Same BuildInfoProxy name/value pairs.<br>
	 */
	public Map<String, String> getBuildInfos() {
		return m_buildInfos;
	}

	/**
	 * Gets the IScanFile list for this target file.
	 * 
	 * @return IScanFile list
	 */
	public Set<IScanFile> getScanFiles() {
		return m_files;
	}
	
	/**
	 * Gets the absolute path of the .targetinfo file. 
	 * 
	 * @return Absolute .targetinfo file path
	 */
	public String getFileDir() {
		return m_fileDir;
	}
}
