package com.ibm.appscan.discovery.dir;

import com.ibm.appscan.common.model.IScanTargetProxy;

import java.io.File;

/**
 * Makes the collectors of one category. Factories are registered as services.
 */
public interface ICollectorFactory {

	/**
	 * @return the category a crawling strategy names to ask for this factory's collectors
	 */
	public String getCategory();

	public String getCategoryLabel();

	/**
	 * @return true if the collectors run when a crawling strategy names no categories
	 */
	public boolean includeInDefault();

	/**
	 * @param crawlRoot the directory being crawled
	 * @param proxy the crawling target, whose includes and excludes the collector applies
	 */
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy);
}
