package com.ibm.appscan.discovery.dir;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.discovery.IStrategyFactoryRegistry;

import java.io.File;
import java.util.Set;

/**
 * The strategy of the child target a collector makes: its files are those the collector kept.
 * Made with the no-argument constructor, it finds its files by crawling like its parent class.
 */
public abstract class CustomFileCollectorStrategy extends FileCollectorStrategy {

	private Set<IScanFile> m_scanFiles;

	/**
	 * @param root the collector's crawl root
	 * @param registry the registry (may be null)
	 * @param scanFiles the files the collector kept
	 */
	public void init(File root, IStrategyFactoryRegistry registry, Set<IScanFile> scanFiles) {
		init(root, registry);
		m_scanFiles = scanFiles;
	}

	@Override
	Set<IScanFile> collectFiles(IScanTargetMinProxy proxy, IProgress progress) {
		return m_scanFiles == null ? super.collectFiles(proxy, progress) : m_scanFiles;
	}
}
