package com.ibm.appscan.common;

import com.ibm.appscan.common.utils.SystemUtil;

import java.io.File;

/**
 * The product root directory and various sub directories are defined in this class.
 * <p><b>
 * The product root can be passed into via a system property or environment variable.
 * </b>
 * <p>Unless specified otherwise by system property or environment variable,
 * the product root defaults to the current working directory.
 *
 */
public final class DirectoryLocator
{
	// @formatter:off
	/**
	 * Default product root, sub-directory names.
	 */
	
	public static final String INSTALL_PROP = "appscan.install.dir";
	public static final String INSTALL_VAR =  "APPSCAN_INSTALL_DIR";
	public static final String SOURCE_DATA_PROP = "source.data.dir";
	
	private static final String SOURCE_DATA_VAR =  "SOURCE_DATA_DIR";
	private static final String DEFAULT_ANNOTATION = "annotation/";
	private static final String DEFAULT_ARM_JRE = "jre-arm64/";
	private static final String DEFAULT_BIN  = "bin/";
	private static final String DEFAULT_LIB  = "lib/";
	private static final String DEFAULT_CFG  = "config/";
	private static final String DEFAULT_LOG  = "logs/";
	private static final String DEFAULT_VDB  = "vdb/";
	private static final String DEFAULT_TMP  = "temp/";
	private static final String DEFAULT_KBA  = "kbarticles/";
	private static final String DEFAULT_JRE  = "jre/";
	private static final String DEFAULT_ML  = "ml/";
	private static final String DEFAULT_FIPS  = "fips/";

	
	// the root, relative to the current working directory where the product is being stored
	private String m_root;
	// 	 define important sub-directories of the product:
	private String m_annotation;
	private String m_bin;		 // executables
	private String m_lib;		 // libraries
	private String m_cfg;		 // various config files
	private String m_log;		 // logs
	private String m_vdb;		 // vulnerability database
	private String m_tmp;		 // a place to write temporary files
	private String m_kba;		 // the knowledgebase/knowledge articles
	private String m_ml;		 // the Machine Learning models
	private String m_jre;		 // the java runtime
	private String m_fips;		 // fips artifacts
	private String m_dotAppscan; // .appscan directory
	// @formatter:on
	
	DirectoryLocator()
	{
		// System properties override everything:
		String productRoot = System.getProperty(INSTALL_PROP);
		// Fall back to environment variable:
		if (productRoot == null || productRoot.trim().equals(""))
			productRoot = System.getenv(INSTALL_VAR);
		// A system property takes precedence over the environment variable, and a blank value
		// counts as unset. If neither is set, the root is the current working directory.
		if (productRoot == null || productRoot.trim().equals("")) //$NON-NLS-1$
		{
			setProductRoot("./");
		} else
			setProductRoot(productRoot);
	}
	
	/**
	 * Ensure that the provided pathname ends in "/" or "\"
	 * Returns the potentially new pathname
	 */
	private String ensureTrailingSeparator(String path)
	{
		// Either separator is accepted so Windows paths get no extra "/". "/opt/x" becomes
		// "/opt/x/", and an empty string becomes "/".
		if (!path.endsWith("/") && !path.endsWith("\\")) //$NON-NLS-1$
			path += '/';
		return path;
	}

	/** 
	 * Provide a new path to use as the product root and create corresponding sub-directories (lib, bin, cfg, etc)
	 * relative to pathname provided.
	 */
	public void setProductRoot(String path)
	{
		// A null root is ignored and every path keeps its value. Otherwise every directory is
		// recomputed, replacing values from earlier setter calls.
		if(path != null)
		{
			path = path.replaceAll("\\\\", "/");
			// This path is always joined with "/" under the user's home, whatever the platform
			// separator.
			final String DOT_APPSCAN = System.getProperty("user.home") + "/.appscan/";
			
			m_root = ensureTrailingSeparator(path.trim());
			m_annotation = m_root + DEFAULT_ANNOTATION;
			m_bin = m_root + DEFAULT_BIN;
			m_lib = m_root + DEFAULT_LIB;
			m_cfg = m_root + DEFAULT_CFG;
			m_vdb = m_root + DEFAULT_VDB;
			m_kba = m_root + DEFAULT_KBA;
			// m_root must be assigned before this call, because setDefaultJRE builds on it.
			m_jre = setDefaultJRE();
			m_ml = m_root + DEFAULT_ML;
			m_fips = m_root + DEFAULT_FIPS;
			m_dotAppscan = DOT_APPSCAN;
			
			//See if we're on a Mac
			if (SystemUtil.isMac())
			{
				// On macOS, logs and temp files go under the user's .appscan directory instead of
				// the product root.
				m_log = DOT_APPSCAN + DEFAULT_LOG;
				m_tmp = DOT_APPSCAN + DEFAULT_TMP;
			}
			else
			{
				// non MAC code
				m_log = m_root + DEFAULT_LOG;
				m_tmp = m_root + DEFAULT_TMP;
			}
			
			// Refresh the version info for the new root.
			CommonCore.setVersionInfo(new VersionInfo(path));
			
			// This is read after the macOS branch, so a source data directory overrides logs, temp
			// and ml on every platform. The property takes precedence over the variable, and blank
			// counts as unset. With "/data", the paths become /data/logs/, /data/temp/ and
			// /data/ml/.
			String dataDir = System.getProperty(SOURCE_DATA_PROP);
			
			// Fall back to environment variable:
			if (dataDir == null || dataDir.trim().equals("")) //$NON-NLS-1$
				dataDir = System.getenv(SOURCE_DATA_VAR);
			
			// If the user provided the ENV/prop then use it.
			if (dataDir != null && !dataDir.trim().equals("")) //$NON-NLS-1$
			{
				String source_dir = ensureTrailingSeparator(dataDir.trim());
				m_log = source_dir + DEFAULT_LOG;
				m_tmp = source_dir + DEFAULT_TMP;
				m_ml  = source_dir + DEFAULT_ML;
			}
		}
	}
	
	/** 
	 * Return the product root. Relative path unless setProductRoot has been used to provide an absolute pathname.
	 */
	public String getProductRoot()
	{
		return m_root;
	}
	
	/**
	 * Returns true if the appscan is running in a macOS bundle
	 */
	public Boolean isProductBundle() {
		if(SystemUtil.isMac() == true) {
			/* Figure out if we are in a bundle, or not. */
			File rootFile = new File(m_root);
			// File drops the trailing separator, so a root such as /X.app/Contents/Home/ still
			// matches.
			if(rootFile.getAbsolutePath().endsWith("/Contents/Home")) { 
				return true;
			}
		}
		
		return false;
	}
	
	/** 
	 * Return the absolute path of the product temp directory.
	 */
	public String getProductTemp()
	{
		// A relative temp path is resolved against the current working directory.
		return new File(m_tmp).getAbsolutePath();
	}
	
	/**
	 * Returns the default JRE directory for the current architecture.
	 */
	private String setDefaultJRE()
	{
		String arch = System.getProperty("os.arch").toLowerCase();
		
		// Both tests are needed, because "aarch64" does not contain "arm". Any other value, such
		// as "amd64", gives jre/.
		if(arch.contains("aarch64") || arch.contains("arm")) {
			return m_root + DEFAULT_ARM_JRE;
		}
		
		return m_root + DEFAULT_JRE;
	}
	
	/** 
	 * Provide a new path to use as the product binary directory. 
	 * Relative path unless setProductRoot has been used to provide an absolute pathname.
	 */
	public void setBin(String path)
	{
		// Null is ignored, and other values are trimmed and given a trailing separator, as in
		// every setter here. Only this one directory changes.
		if (path != null)
			m_bin = ensureTrailingSeparator(path.trim());
	}
	/** 
	 * Return the product binary directory. Relative path unless setBin has been used to provide an absolute pathname.
	 */
	public String getBin()
	{
		return m_bin;
	}
	
	/** 
	 * Provide a new path to use as the product library directory. 
	 * Relative path unless setProductRoot has been used to provide an absolute pathname.
	 */
	public void setLib(String path)
	{
		if (path != null)
			m_lib = ensureTrailingSeparator(path.trim());
	}
	/** 
	 * Return the product library directory. Relative path unless setLib has been used to provide an absolute pathname.
	 */
	public String getLib()
	{
		return m_lib;
	}
	
	/** 
	 * Provide a new path to use as the product config directory. 
	 * Relative path unless setProductRoot has been used to provide an absolute pathname.
	 */
	public void setConfig(String path)
	{
		if (path != null)
			m_cfg = ensureTrailingSeparator(path.trim());
	}
	/** 
	 * Return the product config directory. Relative path unless setConfig has been used to provide an absolute pathname.
	 */
	public String getConfig()
	{
		return m_cfg;
	}
	
	/** 
	 * Provide a new path to use as the product logs directory. 
	 * Relative path unless setProductRoot has been used to provide an absolute pathname.
	 */
	public void setLogs(String path)
	{
		if (path != null)
			m_log = ensureTrailingSeparator(path.trim());
	}
	/** 
	 * Return the product logs directory. Relative path unless setLogs has been used to provide an absolute pathname.
	 */
	public String getLogs()
	{
		return m_log;
	}
	
	/** 
	 * Provide a new path to use as the product vdb directory. 
	 * Relative path unless setProductRoot has been used to provide an absolute pathname.
	 */
	public void setVdb(String path)
	{
		if (path != null)
			m_vdb = ensureTrailingSeparator(path.trim());
	}
	/** 
	 * Return the product vdb directory. Relative path unless setVdb has been used to provide an absolute pathname.
	 */
	public String getVdb()
	{
		return m_vdb;
	}

	/**
	 * Returns the full path to the VDB folder for the specified language.
	 * 
	 * @param lang The language to get
	 * @return The File of the folder
	 */
	public File getVdbLanguageDirectory(Language.LANGUAGE lang) {
		// getVdb ends in a separator, so "factory" joins it directly. "./vdb/" gives
		// ./vdb/factory, then the platform separator, then the language's VDB name.
		return new File(getVdb() + "factory" + File.separator + lang.toVdbString());
	}
	
	/** 
	 * Provide a new path to use as the product temp directory. 
	 * Relative path unless setProductRoot has been used to provide an absolute pathname.
	 */
	public void setTemp(String path)
	{
		if (path != null)
			m_tmp = ensureTrailingSeparator(path.trim());
	}
	/** 
	 * Return the product temp directory. Relative path unless setTemp has been used to provide an absolute pathname.
	 */
	public String getTemp()
	{
		return m_tmp;
	}
	
	/** 
	 * Provide a new path to use as the product knowledgebase articles directory. 
	 * Relative path unless setProductRoot has been used to provide an absolute pathname.
	 */
	public void setKBArticles(String path)
	{
		if (path != null)
			m_kba = ensureTrailingSeparator(path.trim());
	}
	/** 
	 * Return the product knowledgebase articles directory. 
	 * Relative path unless setKBArticles has been used to provide an absolute pathname.
	 */
	public String getKBArticles()
	{
		return m_kba;
	}

	/** 
	 * Provide a new path to use as the ml models directory. 
	 * Relative path unless setProductRoot has been used to provide an absolute pathname.
	 */
	public void setMl(String path)
	{
		if (path != null)
			m_ml = ensureTrailingSeparator(path.trim());
	}
	/**
	 * Return the product ml models directory.
	 * Relative path unless setMl has been used to provide an absolute pathname.
	 */
	public String getMl()
	{
		return m_ml;
	}

	public String getAnnotation() {
		return m_annotation;
	}
	
	/** 
	 * Provide a new path to use as the jre directory. 
	 * Relative path unless setProductRoot has been used to provide an absolute pathname.
	 */
	public void setJRE(String path)
	{
		if (path != null)
			m_jre = ensureTrailingSeparator(path.trim());
	}
	/** 
	 * Return the jre directory. Relative path unless setJRE has been used to provide an absolute pathname.
	 */
	public String getJRE()
	{
		return m_jre;
	}
	
	/** 
	 * Return the fips directory. Relative path unless setProductRoot has been used to provide an absolute pathname.
	 */
	public String getFIPS()
	{
		return m_fips;
	}
	
	public String getDotAppscan()
	{
		return m_dotAppscan;
	}
}
