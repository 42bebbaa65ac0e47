package com.ibm.appscan.discovery;

import java.io.File;

/**
 * Finds the strategy of a path among the registered strategy factories.
 */
public interface IStrategyFactoryRegistry {

	/**
	 * @return the strategy of the first factory that handles the path, else a directory strategy
	 * for a directory, else null
	 */
	public Strategy getStrategy(File fileOrDirectory);

	/**
	 * @return the strategy of the first build-output factory that handles a file met while
	 * crawling, or null
	 */
	public Strategy getBuildOutputStrategy(File file);
}
