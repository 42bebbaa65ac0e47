package com.ibm.appscan.common.model;

import java.io.File;

/**
 * What a scan target and its strategy have in common.
 */
public interface IScanTargetBase {

	public String getName();

	public String getType();

	public String getPath();

	/**
	 * @param create true to create the staging directory if there is none yet
	 */
	public File getStagingDirectory(boolean create);

	public File getStagingDirectory(boolean create, String facet);

	public String getLanguageType();

	public String getStrategyClass();
}
