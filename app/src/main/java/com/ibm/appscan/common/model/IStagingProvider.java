package com.ibm.appscan.common.model;

import java.io.File;

/**
 * Gives a strategy the staging directory of its target.
 */
public interface IStagingProvider {

	public File getStagingDirectory(boolean create);

	public File getStagingDirectory(boolean create, String facet);
}
