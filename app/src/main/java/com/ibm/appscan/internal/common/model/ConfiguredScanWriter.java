/*
 * Writes a scan in the ConfiguredScan state as three XML documents in one directory: scan, targets
 * and custom target info. initWriters must run before the visits, since they write into the
 * DOMWriters it creates, and write emits all three documents. The scan visit opens the Scan and
 * Targets elements and writes every custom target info at once; target visits then add Target
 * children to the still open Targets element.
 */
package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.model.CustomTargetInfo;
import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.common.model.IScanTarget;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.common.model.utils.StateUtil;
import com.ibm.appscan.common.model.xml.IModelXMLConstants;
import com.ibm.appscan.common.model.xml.ModelWriter;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.common.xml.DOMWriter;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.xml.transform.TransformerException;

/**
 * ModelWriter for a scan in the "ConfiguredScan" state.
 * Not used externally. 
 * 
 * @see IScan
 */
public class ConfiguredScanWriter extends ModelWriter implements IModelXMLConstants {

	private Map<String, CustomTargetInfo> m_customTargetInfos;
	private DOMWriter m_scan;
	private DOMWriter m_targets;
	private DOMWriter m_customTargetInfo;
	
	/**
	 * Creates writer for "ConfiguredScan"
	 * 
	 * @param customTargetInfos Map<String, CustomTargetInfo> - custom target infos keyed by target path
	 */
	ConfiguredScanWriter(Map<String, CustomTargetInfo> customTargetInfos) {
		m_customTargetInfos = customTargetInfos;
	}
	
	@Override
	protected void initWriters(File directory) throws IOException {
		m_scan = new DOMWriter(directory, ".scan", m_builder);
		m_targets = new DOMWriter(directory,".targets", m_builder);
		m_customTargetInfo = new DOMWriter(directory,".customtargetinfo", m_builder);
	}

	/**
	 * Infos without content are skipped, so a target with no custom data leaves no Target element.
	 */
	private void writeCustomTargetInfos() {
		for(Map.Entry<String, CustomTargetInfo> targetInfo : m_customTargetInfos.entrySet()) {
			String path = targetInfo.getKey();
			CustomTargetInfo info = targetInfo.getValue();
			if(!info.hasContent()) {
				continue;
			}
			m_customTargetInfo.beginElement("Target");
			m_customTargetInfo.setAttribute("path", path);
			Map<String, String> map = info.getBuildInfos();
			if(!map.isEmpty()) {
				m_customTargetInfo.beginElement("BuildInfo");
				for(Map.Entry<String, String> buildInfo : map.entrySet()) {
					// Each property key becomes an attribute name, so keys must be valid XML
					// names; CustomTargetInfoReader reads every attribute back as a property.
					m_customTargetInfo.setAttribute(buildInfo.getKey(), buildInfo.getValue());
				}
				m_customTargetInfo.endElement();
			}
			
			for(StringPattern pattern : info.getIncludes()) {
				// Transient patterns are left out of the saved file.
				if(!(pattern instanceof TransientStringPattern)) {
					m_customTargetInfo.beginElement("Include");
					// The pattern's string form is passed to endElement; the reader rebuilds a
					// StringPattern from this element's text.
					m_customTargetInfo.endElement(pattern.toString());
				}
			}
			for(StringPattern pattern : info.getExcludes()) {
				if(!(pattern instanceof TransientStringPattern)) {
					m_customTargetInfo.beginElement("Exclude");
					m_customTargetInfo.endElement(pattern.toString());
				}
			}
			m_customTargetInfo.endElement();

		}
	}

	@Override
	public void visit(IScan scan) {
		m_scan.beginElement("Scan");
		m_scan.setAttribute("state", "ConfiguredScan");
		m_targets.beginElement("Targets");
		m_customTargetInfo.beginElement("CustomTargetInfo");
		if(m_customTargetInfos!=null) {
			writeCustomTargetInfos();
		}
		m_customTargetInfo.endElement();
	}

	@Override
	public void visit(IScanTarget target) {
		// In open-source-only mode, only the target named ThirdPartyLib is written or marked.
		if (SystemUtil.isOpenSourceOnly() && !"ThirdPartyLib".equals(target.getName()))
			return;
		String path = target.getPath();
		// Only top-level targets get a Target entry; child targets still get their state marker
		// updated below.
		if(target.getParent() == null) {
			m_targets.beginElement("Target");
			m_targets.setAttribute("path", path);
			m_targets.setAttribute("working_directory", target.getWorkingDirectoryName());
			if(target.isDirectoryTarget()) {
				m_targets.setAttribute("dir", "true");
			}
			m_targets.endElement();
		}
		StateUtil.updateStateMarker(getWorkingDirectory(), target);		
	}

	@Override
	public void write() throws TransformerException {
		m_scan.write(m_transformer);
		m_targets.write(m_transformer);
		m_customTargetInfo.write(m_transformer);
	}

}
