package com.ibm.appscan.scanner.config;

import com.ibm.appscan.scanner.config.data.ScanConfigReader;
import com.ibm.appscan.scanner.config.data.ScanConfigWriter;
import com.ibm.security.annotation.SuppressSecurityTrace;

import java.io.File;
import java.util.ArrayList;

/**
 * This object represents the ScanConfiguration object to be serialized into an XML location.
 */

public class ScanConfiguration{
	
	/* The list of source files in the configuration */
	private ArrayList<SourceFile> m_files;
	
	/* The configuration info */
	private ConfigurationInfo m_config_info;
	
	/**
	 * Constructor
	 */
	public ScanConfiguration() {
	}
	
	/**
	 * Constructor
	 * @param f The configuration file
	 * @throws ScanConfigException
	 */
	public ScanConfiguration(File f) throws ScanConfigException {
		// The reader parses on the first getScanConfiguration call and returns the same object
		// afterwards, so the file is read once.
		ScanConfigReader r = new ScanConfigReader(f);
		for (SourceFile sf: r.getScanConfiguration().getSourceFiles())
			addSourceFile(sf);
		// If the file has no ConfigurationInfo element, getConfigInfo returns null and
		// addConfigInfo throws NullPointerException.
		addConfigInfo(r.getScanConfiguration().getConfigInfo());
	}
	
	/**
	 * Saves the configuration to the specified file.
	 * @param f The configuration file
	 * @throws ScanConfigException
	 */
	
	public void save(File f) throws ScanConfigException {
		// The writer creates or truncates the file as it is constructed, before save runs.
		ScanConfigWriter w = new ScanConfigWriter(f);
		w.save(this);
	}

	/**
	 * Gets the sourceFiles.	
	 * 
	 * @return The curently defined source files.
	 */
	
	public ArrayList<SourceFile> getSourceFiles(){
		// Created on first use, so an instance from the no-argument constructor yields an empty
		// list, never null. Callers get the live list that save writes.
		if (m_files == null) m_files = new ArrayList<SourceFile>();
		return m_files;
	}
	
	/**
	 * Gets the configuration_info.
	 * 
	 * @return the configuration info.
	 */
	
	public ConfigurationInfo getConfigInfo(){
		return m_config_info;
	}
	
	/**
	 * Adds a source file to the list of files.
	 * @param sf source file
	 */
	
	@SuppressSecurityTrace
	public void addSourceFile(SourceFile sf){
		getSourceFiles().add(sf);
	}
	
	/**
	 * Sets and adds the Configuration Info.
	 * @param ci configuration info
	 */
	@SuppressSecurityTrace
	public void addConfigInfo(ConfigurationInfo ci){
		// A new ConfigurationInfo is built from the stored path, so the constructor's path
		// resolution runs again.
		m_config_info = new ConfigurationInfo(ci.getScanOutputFilePath());
	}
}
