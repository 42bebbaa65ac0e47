package com.hcl.appscan.common.scm;

import com.ibm.appscan.common.IProgress;

import java.io.File;
import java.util.Properties;

/**
 * Used to identify JARs that implement SCM management (optionally plural)
 * Will typically be instantiated to performing SCM management
 *
 */
public interface IScmProviderFactory {
	/**
	 * Get the name of the SCM source control (e.g. "git", "svn", etc.)
	 * @return The name of the SCM source control (e.g. "git", "svn", etc.)
	 */
	public String getName();
	/**
	 * Create and initialize a {@link com.hcl.appscan.common.scm.IScmProvider} from a properties bundle
	 * @param properties {@link java.util.Properties} bundle of SCM settings
	 * @return An initialized {@link com.hcl.appscan.common.scm.IScmProvider} from the initializer properties
	 */
	public IScmProvider createProvider(Properties properties);
	/**
	 * Autodetect SCM settings within a directory.  Will walk the directory structure to find a directory used for source control.
	 * @param directory The directory to read SCM settings from
	 * @return An initialized {@link com.hcl.appscan.common.scm.IScmProvider} from the directory or {@code NULL} if no settings found
	 */
	public IScmProvider initializeFromDirectory(File directory, IProgress progress);
}
