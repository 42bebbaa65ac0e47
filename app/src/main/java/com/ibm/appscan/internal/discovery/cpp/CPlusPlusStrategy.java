package com.ibm.appscan.internal.discovery.cpp;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.model.ScanModelFactory;
import com.ibm.appscan.discovery.IStrategyFactoryRegistry;
import com.ibm.appscan.discovery.Strategy;
import com.ibm.appscan.discovery.cpp.utils.CPlusPlusConstants;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Leaf discovery strategy for a single C/C++ source or header file; it finds no child targets.
 */
public class CPlusPlusStrategy extends Strategy {

	/**
	 * Stays null after the no-args constructor until init is called, so getName and getPath throw
	 * NullPointerException before then.
	 */
	private File m_file;
	
	/**
	 * No-args constructor
	 */
	public CPlusPlusStrategy() {
		
	}
	
	/**
	 * Constructor
	 * @param file the file that this strategy represents
	 */
	public CPlusPlusStrategy(File file) {
		// No registry is needed for a leaf, so null is passed.
		init(file, null);
	}

	/**
	 * Constructor
	 * @param file the file that this strategy represents
	 * @param props the strategy properties
	 */
	public CPlusPlusStrategy(File file, Properties props) {
		// The properties are not kept; only the file is stored.
		this(file);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.appscan.discovery.Strategy#init(java.io.File, com.ibm.appscan.discovery.IStrategyFactoryRegistry)
	 */
	@Override
	public void init(File file, IStrategyFactoryRegistry strategyFactoryRegistry) {
		m_file = file;
	}
	
	/**
	 * The name of this strategy. 
	 * For this implementation, it's the name of the file represented by this strategy.
	 * @return the name of the strategy
	 */
	public String getName() {
		return m_file.getName();
	}

	/**
	 * The type of strategy.
	 * @return the type of strategy
	 */
	public String getType() {
		return CPlusPlusConstants.TYPE;
	}

	/**
	 * The Language of the strategy.
	 * @return the language type
	 */
	public String getLanguageType() {
		return CPlusPlusConstants.LANGUAGE_TYPE_CPP;
	}
	
	/**
	 * The path represents the file or directory to be scanned. 
	 * @return the path
	 */
	public String getPath() {
		return m_file.getPath();
	}
	
	/**
	 * The name of the implementing strategy class.
	 * @return the fully-qualified class name for this strategy
	 */
	public String getStrategyClass() {
		return this.getClass().getName();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.appscan.discovery.Strategy#findScanTargets(com.ibm.appscan.common.model.IScanTargetProxy, com.ibm.appscan.common.IProgress)
	 */
	public void findScanTargets(IScanTargetProxy strategyNode, IProgress progress) {
		// Do nothing, as a strategy is a leaf in the discovery tree.
	}
	
	/**
	 * Return the files associated with this strategy that will be scanned. 
	 * Since this strategy only represents one file, the method returns one file. 
	 */
	@Override
	protected Set<IScanFile> findScanFiles(IScanTargetMinProxy target, IProgress progress) {
		// Holds exactly one entry: the file this strategy was built for.
		Set<IScanFile> files = new LinkedHashSet<IScanFile>();
		files.add(ScanModelFactory.newScanFile(new File(m_file.getPath())));
		return files;
	}
}
