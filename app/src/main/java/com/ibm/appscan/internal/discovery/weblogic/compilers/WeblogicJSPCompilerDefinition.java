package com.ibm.appscan.internal.discovery.weblogic.compilers;

import com.ibm.appscan.common.build.BuilderDefinition;
import com.ibm.appscan.common.model.xml.IModelXMLConstants;
import com.ibm.appscan.common.xml.XMLFileReader;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.events.StartElement;

/**
 * The definition for a Weblogic JSP compiler.
 * 
 *
 */
public class WeblogicJSPCompilerDefinition extends BuilderDefinition {
	/** The weblogic installation. */
	private File m_weblogic;

	/** The weblogic version. */
	private String m_version;
	
	/** The classpath. */
	private String[] m_classpathEntries;
	
	private final static String WLSERVER_12 = "wlserver"; //$NON-NLS-1$
	
	private final static String WLSERVER_10 = "wlserver_10.3"; //$NON-NLS-1$

	private final static String WEBLOGIC_JAR = "weblogic.jar"; //$NON-NLS-1$
	
	/**
	 * Starts and ends with a separator, for example /server/lib/, so names can be appended
	 * directly.
	 */
	private final static String LIB_PATH = File.separator + "server" + File.separator + "lib" + File.separator; //$NON-NLS-1$ //$NON-NLS-2$
	
	private final static String MODULE_PATH = File.separator + "modules"; //$NON-NLS-1$
	
	/**
	 * Returns false when the weblogic.jar path does not exist. Otherwise the jar comes first,
	 * followed by the module and lib directories for version 12 or 10. Any other version gets the
	 * jar alone.
	 */
	private boolean initClasspathEntries(String classpathFile) {
		File cpFile = new File(classpathFile);
		String wls_path = m_weblogic.getPath() + File.separator;
		
		List<String> entries = new ArrayList<String>();
		
		if (!cpFile.exists()) {
			// weblogic.jar file not found
			return false;
		}
		
		entries.add(cpFile.getPath());
		
		// Only the exact values 10 and 12 add extra entries.
		if (m_version.equals("12")) { //$NON-NLS-1$
			entries.add(wls_path + "oracle_common" + MODULE_PATH); //$NON-NLS-1$
			entries.add(wls_path + WLSERVER_12 + MODULE_PATH);
			entries.add(wls_path + WLSERVER_12 + LIB_PATH);
		} else if (m_version.equals("10")) { //$NON-NLS-1$
			entries.add(wls_path + WLSERVER_10 + LIB_PATH);
			entries.add(wls_path + MODULE_PATH);
		}
		
		m_classpathEntries = entries.toArray(new String[entries.size()]);

		return true;
	}
	/**
	 * Initialize the Weblogic JSP compiler definition.
	 * 
	 * @param properties a map for the creation. See documentation for the
	 * Weblogic compiler type. 
	 */
	@Override
	protected boolean init(Map<String, String> properties) {
		// The version must be non-null, since it is compared with equals further down.
		m_version = properties.get(VERSION);
		
		String weblogic = properties.get("path"); //$NON-NLS-1$

		// The assignment inside the condition sets m_weblogic whenever a path is given.
		if (weblogic == null || !(m_weblogic = new File(weblogic)).exists()) {
			// weblogic server not found
			return false;
		}
		
        // These are the same two marker locations ServerInfo checks: top level, then inventory.
        File registry = new File(weblogic, "registry.xml"); //$NON-NLS-1$
		if(!registry.exists()) {
			registry = Paths.get(weblogic, "inventory", "registry.xml").toFile(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		String jar_path = null;
		// The InstallDir of the release element takes precedence over guessed directories. A read
		// error leaves jar_path null, so the guess below is used.
		if(registry.exists()) {
			try {
				WeblogicRegistryReader reader = new WeblogicRegistryReader(
						registry);
				reader.read();
				jar_path = reader.getInstallPath();
			} catch (Exception e) {
				// not able to read the registry file
			}
		}
		
		if(jar_path == null) {
			// When no InstallDir is available, wlserver_10.3 is tried first and wlserver second.
			jar_path = Paths.get(weblogic, WLSERVER_10).toString();
			
			// Fall back to the wlserver directory when wlserver_10.3 is missing
			if (!new File(jar_path).exists()) {
				jar_path = Paths.get(weblogic, WLSERVER_12).toString();
			}
		}
		
		String suffix;
		
		if (m_version.equals("10")) { //$NON-NLS-1$
			suffix = WLSERVER_10;
		} else {
			suffix = WLSERVER_12;
		}
		
		// For example, version 12 with /opt/wls gives /opt/wls/wlserver, and the jar is then
		// /opt/wls/wlserver/server/lib/weblogic.jar.
		if(!jar_path.endsWith(suffix)){
			jar_path = jar_path + File.separator;
			jar_path = jar_path + suffix;
		}

		String weblogicJar = LIB_PATH + WEBLOGIC_JAR;
		return initClasspathEntries(new File(jar_path, weblogicJar).getAbsolutePath());
	}

	/**
	 * Reads only the InstallDir attribute of release elements from registry.xml.
	 */
	private class WeblogicRegistryReader extends XMLFileReader implements IModelXMLConstants {
		private String m_install_path;

		protected WeblogicRegistryReader(File file) {
			super(file);			
		}
		
		public String getInstallPath(){
			return m_install_path;
		}

		/**
		 * Process the element. If the element is the release element, the
		 * InstallDir will be read from the element.
		 * 
		 * @param element
		 *            the element to process
		 * 
		 * @return true to continue parsing the element, false otherwise
		 */
		@Override
		protected boolean process(StartElement element) {
			String name = element.getName().getLocalPart();
			
			if(name.equals("release")) { //$NON-NLS-1$
				// Each release element overwrites the path, so the last one in the file wins.
				m_install_path = getAttribute(element, "InstallDir"); //$NON-NLS-1$
			}
			
			return super.process(element);
		}
		
		
	}

    /**
     * Get the WebLogic version
     * 
     * @return WebLogic version
     */
    public String getVersion() {
        return m_version;
    }
	
	/**
	 * Create and initialize the builder for this definition.
	 * 
	 * @return the weblogic JSP compiler
	 */
	@Override
	public Object newBuilder() {
		// Requires a successful init; before that, the classpath entries are null.
		return new WeblogicJSPCompiler(m_classpathEntries);
	}

}
