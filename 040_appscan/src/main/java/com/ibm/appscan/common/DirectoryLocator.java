package com.ibm.appscan.common;

import java.io.File;

/**
 * A class that encapsulates the directory structure and locations.
 */
public final class DirectoryLocator {
    
    /**
     * System property key for appscan install dir
     */
    public static final String INSTALL_PROP = "appscan.install.dir";
    
    /**
     * Environment variable key for appscan install dir
     */
    public static final String INSTALL_VAR = "APPSCAN_INSTALL_DIR";
    
    /**
     * System property key for "source data" location
     */
    public static final String SOURCE_DATA_PROP = "source.data.dir";
    
    /**
     * Environment variable key for "source data" location
     */
    private static final String SOURCE_DATA_VAR = "SOURCE_DATA_DIR";
    
    private static final String DEFAULT_ANNOTATION = "annotation/";
    private static final String DEFAULT_BIN = "bin/";
    private static final String DEFAULT_LIB = "lib/";
    private static final String DEFAULT_CFG = "config/";
    private static final String DEFAULT_LOG = "logs/";
    private static final String DEFAULT_VDB = "vdb/";
    private static final String DEFAULT_TMP = "temp/";
    private static final String DEFAULT_KBA = "kbarticles/";
    private static final String DEFAULT_JRE = "jre/";
    private static final String DEFAULT_ML = "ml/";
    
    private static final String TEMP = "temp";
    
    private String m_root;
    private String m_annotation;
    private String m_bin;
    private String m_lib;
    private String m_cfg;
    private String m_log;
    private String m_vdb;
    private String m_tmp;
    private String m_kba;
    private String m_ml; // MachineLearningData dir
    private String m_jre;
    
    /**
     * The root comes from the system property first, then the environment variable, then the
     * current directory. Blank values count as unset.
     */
    DirectoryLocator() {
        // Try to get appscan.install.dir as system property first
        String productRoot = System.getProperty(INSTALL_PROP);
        
        // If not there, try environment
        if (productRoot == null || productRoot.trim().equals("")) {
            productRoot = System.getenv(INSTALL_VAR);
        }
        
        // If still not there, fall back to the current directory
        if (productRoot == null || productRoot.trim().equals("")) {
            // This fallback is relative, so every derived path resolves against the working
            // directory.
            setProductRoot("./");
        }
        else {
            setProductRoot(productRoot);
        }
    }
    
    /**
     * Appends a '/' to the given directory path if it is missing.
     * 
     * @param path  The path
     * @return String
     */
    private String ensureTrailingSeparator(String path) {
        // Either separator is accepted: "C:\as\" is left as is, and "/opt/as" becomes "/opt/as/".
        if (!path.endsWith("/") && !path.endsWith("\\")) {
            path += '/';
        }
        
        return path;
    }
    
    /**
     * Sets the product install directory.
     * 
     * @param path  The path to the product's install directory
     */
    public void setProductRoot(String path) {
        // A null path leaves every location unchanged.
        if (path != null) {
            path = path.replaceAll("\\\\", "/");

            // Every subdirectory is rebuilt from the trimmed root, replacing earlier
            // setBin/setLib/etc. overrides. For example, " /opt/as" gives "/opt/as/" and a bin
            // path of "/opt/as/bin/".
            m_root = ensureTrailingSeparator(path.trim());
            m_annotation = m_root + DEFAULT_ANNOTATION;
            m_bin = m_root + DEFAULT_BIN;
            m_lib = m_root + DEFAULT_LIB;
            m_cfg = m_root + DEFAULT_CFG;
            m_log = m_root + DEFAULT_LOG;
            m_vdb = m_root + DEFAULT_VDB;
            m_tmp = m_root + DEFAULT_TMP;
            m_kba = m_root + DEFAULT_KBA;
            m_jre = m_root + DEFAULT_JRE;
            m_ml = m_root + DEFAULT_ML;

            // Built from the untrimmed path, not from the trimmed m_root.
            CommonCore.setVersionInfo(new VersionInfo(path));
            
            // Check for source.data.dir system property and override log, temp and ml paths if set
            String dataDir = System.getProperty(SOURCE_DATA_PROP);
            
            // If not set there, try environment
            if (dataDir == null || dataDir.trim().equals("")) {
                dataDir = System.getenv(SOURCE_DATA_VAR); 
            }
            
            // The data dir moves only logs, temp and ml. It is reread on every setProductRoot
            // call, so it also replaces earlier setLogs/setTemp/setMl values.
            if (dataDir != null && !dataDir.trim().equals("")) {
                String source_dir = ensureTrailingSeparator(dataDir.trim());
                
                m_log = source_dir + DEFAULT_LOG;
                m_tmp = source_dir + DEFAULT_TMP;
                m_ml = source_dir + DEFAULT_ML;
            }
        }
    }
    /**
     * Returns the absolute path for the product's install directory
     * 
     * @return String
     */
    public String getProductRoot() {
        return m_root;
    }
    
    /**
     * Returns the absolute path for the product's temp directory
     *
     * @return String
     */
    public String getProductTemp() {
        // Derived from the root, not from m_tmp, so it ignores the data dir and setTemp. It also
        // has no trailing separator.
        return new File(m_root, TEMP).getAbsolutePath();
    }
    
    /**
     * Set the root path for the bin directory.
     * @param path the path of the bin directory
     */
    public void setBin(String path) {
        if (path != null) {
            // Each setter changes only its own path, trimmed and given a trailing separator. A
            // later setProductRoot overwrites it.
            m_bin = ensureTrailingSeparator(path.trim());
        }
    }
    
    /**
     * Returns the absolute path for the bin folder in the install area.
     * 
     * @return String
     */
    public String getBin() {
        return m_bin;
    }
    
    /**
     * Set the root path for the lib directory.
     * @param path the path of the lib directory
     */
    public void setLib(String path) {
        if (path != null) {
            m_lib = ensureTrailingSeparator(path.trim());
        }
    }
    
    /**
     * Returns the absolute path for the lib folder in the install area.
     * 
     * @return String
     */
    public String getLib() {
        return m_lib;
    }
    
    /**
     * Set the root path for the config directory.
     * @param path the path of the config directory
     */
    public void setConfig(String path) {
        if (path != null) {
            m_cfg = ensureTrailingSeparator(path.trim());
        }
    }
    
    /**
     * Returns the absolute path for the config folder in the install area.
     * 
     * @return String
     */
    public String getConfig() {
        return m_cfg;
    }
    
    /**
     * Set the root path for the logs directory.
     * @param path the path of the logs directory
     */
    public void setLogs(String path) {
        if (path != null) {
            m_log = ensureTrailingSeparator(path.trim());
        }
    }
    
    /**
     * Returns the absolute path for the log folder in the install area.
     * 
     * @return String
     */
    public String getLogs() {
        return m_log;
    }
    
    /**
     * Set the root path for the vdb directory
     * @param path the path of the vdb directory
     */
    public void setVdb(String path) {
        if (path != null) {
            m_vdb = ensureTrailingSeparator(path.trim());
        }
    }
    
    /**
     * Returns the absolute path of the vdb folder in the install area
     * @return String the vdb path.
     */
    public String getVdb() {
        return m_vdb;
    }

    /**
     * Returns the vdb language specific directory in the install area.
     * 
     * @return File the vdb language specific directory.
     */
    public File getVdbLanguageDirectory(Language.LANGUAGE lang) {
        // getVdb already ends with a separator, giving for example "/opt/as/vdb/factory/" followed
        // by lang.toVdbString().
        return new File(getVdb() + "factory" + File.separator + lang.toVdbString());
    }
    
    /**
     * Set the root path for the temp directory.
     * @param path the path for the temp directory
     */
    public void setTemp(String path) {
        if (path != null) {
            m_tmp = ensureTrailingSeparator(path.trim());  
        }
    }
    
    /**
     * Returns the absolute path for the temp folder in the install area.
     * 
     * @return String
     */
    public String getTemp() {
        return m_tmp;
    }
    
    /**
     * Set the root path for the kbarticles directory
     * @param path the path of the kbarticles directory
     */
    public void setKBArticles(String path) {
        if (path != null) {
            m_kba = ensureTrailingSeparator(path.trim());
        }
    }
    
    /**
	 * Set the root path for the ml directory
	 *
	 * @param path the path of the ml directory
	 */
	public void setMl(String path) {
        if (path != null) {
            m_ml = ensureTrailingSeparator(path.trim());
        }
	}

	/**
	 * Returns the absolute path for the ml folder in the install area
	 *
	 * @return String
	 */
	public String getMl() {
		return m_ml;
	}

	/**
     * Returns the absolute path of the kbarticles folder in the install area
     * @return String the kbarticles path.
     */
    public String getKBArticles() {
        return m_kba;
    }

    /**
     * Returns the absolute path of the annotation folder under the install area.
     * @return String the annotation path.
     */
    public String getAnnotation() {
    	// There is no setter, so only setProductRoot changes this path.
    	return m_annotation;
    }
    
    /**
     * Set the root path for the jre directory.
     * @param path the path of the jre directory
     */
    public void setJRE(String path) {
        if (path != null) {
            m_jre = ensureTrailingSeparator(path.trim());
        }
    }
    
    /**
     * Returns the absolute path for the jre folder in the install area.
     * 
     * @return String
     */
    public String getJRE() {
        return m_jre;
    }
    
}
