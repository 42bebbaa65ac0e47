package com.hcl.appscan.common.scm;

import com.ibm.appscan.common.IProgress;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.ServiceLoader;

/**
 * Used to identify JARs that implement SCM management (optionally plural)
 * Will typically be instantiated to performing SCM management
 *
 */
public class ScmFactory {
	// Get a new service loader to read from jar service providers
	private static final ServiceLoader<IScmProviderFactory> LOADER = ServiceLoader.load(IScmProviderFactory.class);
	
	/**
	 * Autodetect SCM settings within a directory.  Will walk the directory structure to find a directory used for source control.
	 * @param directory The directory to read SCM settings from
	 * @param progress The progress object to set status messages to while scraping source control management directories
	 * @return An initialized {@link com.hcl.appscan.common.scm.IScmProvider} from the directory or a {@link NullScmProvider} if no settings found
	 */
	public static IScmProvider getScmProviderForDirectory(File directory, IProgress progress) {
		IScmProviderFactory factory = null;
		IScmProvider provider = null;
		// Factories are tried in service-loader order and the first non-null provider wins; later
		// factories are not asked. The one static loader is shared by all calls.
		for(Iterator<IScmProviderFactory> iterator = LOADER.iterator(); iterator.hasNext();)
		{
			factory = iterator.next();
			provider = factory.initializeFromDirectory(directory, progress); //TODO: need to support multiple initializations
			if(provider != null) {
				return provider;
			}
		}
		return new NullScmProvider();
	}
	
	/**
	 * Create and initialize a {@link com.hcl.appscan.common.scm.IScmProvider} from a file
	 * @param file {@link java.util.Properties} file of SCM settings
	 * @return An initialized {@link com.hcl.appscan.common.scm.IScmProvider} from the initializer properties
	 * @throws IOException Error reading from settings file or error initialzing from settings file
	 */
	public static IScmProvider getScmProviderFromSettingsFile(File file) throws IOException {
		// A missing or unreadable settings file throws here.
		Properties properties = new ScmSettingsReader(file).getProperties();
		IScmProviderFactory factory = null;
		for(Iterator<IScmProviderFactory> iterator = LOADER.iterator(); iterator.hasNext();)
		{
			factory = iterator.next();
			// Names compare case-insensitively; with no "name" property nothing matches and a
			// NullScmProvider is returned.
			if(factory.getName().equalsIgnoreCase(properties.getProperty(IScmConstants.NAME)))
				return factory.createProvider(properties);
		}
		return new NullScmProvider();
	}
	
}
