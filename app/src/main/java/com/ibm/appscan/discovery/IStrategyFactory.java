package com.ibm.appscan.discovery;

import com.ibm.appscan.common.model.IScan;

import java.io.File;

/**
 * Recognises the paths of one kind of scan target. Factories are registered as services.
 */
public interface IStrategyFactory {

	/**
	 * @param fileOrDirectory the path offered to the factory
	 * @param registry the registry, for strategies that look for further targets
	 * @return the strategy for the path, or null if this factory does not handle it
	 */
	public Strategy createStrategy(File fileOrDirectory, IStrategyFactoryRegistry registry);

	/**
	 * @return true if the factory also recognises the files met while crawling a directory
	 */
	public boolean isBuildOutput();

	/**
	 * Called once the targets of a scan are discovered, to add a target the scan holds only once.
	 */
	public void loadUniqueTarget(IScan scan);
}
