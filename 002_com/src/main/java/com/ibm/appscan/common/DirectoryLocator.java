/*
 * Resolves the product's installation directories into path strings that each end in a separator.
 * The constructor picks a root from a system property, then an environment variable, then "./",
 * and hands it to setProductRoot. That method derives every subdirectory from the root, moves logs
 * and temp under the user's home on macOS, and passes the root to VersionInfo. It then lets a
 * source data directory override logs, temp and ml. Individual setters later replace single paths,
 * but a further setProductRoot call rebuilds all of them and discards those overrides.
 */
package com.ibm.appscan.common;

import com.ibm.appscan.common.utils.SystemUtil;

import java.io.File;

/**
 * This class provides location information for the various parts of the product
 * installation.
 */
public final class DirectoryLocator {
    /**
     * The system property and env var for the installation
     * directory.
     */
    public static final String INSTALL_PROP = "appscan.install.dir";
    /**
     * Consulted only when the system property is null or blank.
     */
    public static final String INSTALL_VAR = "APPSCAN_INSTALL_DIR";
    
    /*
     * SOURCE_DATA_PROP: The system property and env var for the data
     * (logs, temp, ml) directory.
     */
    public static final String SOURCE_DATA_PROP = "source.data.dir";
    /**
     * Read only when SOURCE_DATA_PROP is null or blank.
     */
    private static final String SOURCE_DATA_VAR = "SOURCE_DATA_DIR";

    /**
     * Default relative paths
     */
    private static final String DEFAULT_ANNOTATION = "annotation/";
    private static final String DEFAULT_BIN = "bin/";
    private static final String DEFAULT_LIB = "lib/";
    private static final String DEFAULT_CFG = "config/";
    private static final String DEFAULT_LOG = "logs/";
    private static final String DEFAULT_VDB = "vdb/";
    private static final String DEFAULT_TMP = "temp/";
    private static final String DEFAULT_KBA = "kbarticles/";
    private static final String DEFAULT_JRE = "jre/";
    private static final String DEFAULT_ML  = "ml/";
    private static final String DEFAULT_FIPS  = "fips/";

    /**
     * After setProductRoot this always ends with "/", and every derived path below is built by
     * appending a default name to it.
     */
    private String m_root;
    private String m_annotation;
    private String m_bin;
    private String m_lib;
    private String m_cfg;
    private String m_log;
    private String m_vdb;
    private String m_tmp;
    private String m_kba;
    private String m_ml;
    private String m_jre;
    private String m_fips;

    DirectoryLocator() {
        String productRoot = System.getProperty(INSTALL_PROP);
        // A whitespace-only value counts as unset; the untrimmed value is passed on because
        // setProductRoot trims it.
        if (productRoot == null || productRoot.trim().equals("")) {
            productRoot = System.getenv(INSTALL_VAR);
        }
        if (productRoot == null || productRoot.trim().equals("")) {
            // Use relative directory as the last resort
            setProductRoot("./");
        }
        else {
            setProductRoot(productRoot);
        }
    }

    /**
     * Either slash kind counts as a terminator, so "C:\\x\\" is returned unchanged while "/opt/x"
     * becomes "/opt/x/".
     */
    private String ensureTrailingSeparator(String path) {
        if (!path.endsWith("/") && !path.endsWith("\\"))
            path += "/";
        return path;
    }

    public void setProductRoot(String path) {
        if (path == null)
            return;
        // Backslashes become "/" before trimming and terminating, so "C:\\AppScan" yields m_root
        // "C:/AppScan/" and m_bin "C:/AppScan/bin/".
        path = path.replaceAll("\\\\", "/");
        m_root = ensureTrailingSeparator(path.trim());
        m_annotation = m_root + DEFAULT_ANNOTATION;
        m_bin = m_root + DEFAULT_BIN;
        m_lib = m_root + DEFAULT_LIB;
        m_cfg = m_root + DEFAULT_CFG;
        m_vdb = m_root + DEFAULT_VDB;
        m_kba = m_root + DEFAULT_KBA;
        m_jre = m_root + DEFAULT_JRE;
		m_ml = m_root + DEFAULT_ML;
		m_fips = m_root + DEFAULT_FIPS;
        // On macOS, logs and temp go to ".appscan" under the user's home instead of the
        // installation root.
        if (SystemUtil.isMac()) {
        	String DOT_APPSCAN =  System.getProperty("user.home")+"/.appscan/";
            m_log = DOT_APPSCAN + DEFAULT_LOG;
            m_tmp = DOT_APPSCAN + DEFAULT_TMP;        		
        }
        else
        {
            m_log = m_root + DEFAULT_LOG;
            m_tmp = m_root + DEFAULT_TMP;
        }

        // VersionInfo receives the converted but untrimmed path, without the trailing separator
        // added to m_root.
        CommonCore.setVersionInfo(new VersionInfo(path));
        // Override log, temp and ml directories if source data dir is defined
        String dataDir = System.getProperty(SOURCE_DATA_PROP);
        if (dataDir == null || dataDir.trim().equals("")) {
            dataDir = System.getenv(SOURCE_DATA_VAR);
        }
        // Only logs, temp and ml move; for "/data" they become "/data/logs/", "/data/temp/" and
        // "/data/ml/", while bin, lib and the rest stay under the root. Backslashes here are not
        // converted.
        if (dataDir != null && !dataDir.trim().equals("")) {
        	String source_dir = 
        		ensureTrailingSeparator(dataDir.trim());
        	m_log = source_dir + DEFAULT_LOG;
        	m_tmp = source_dir + DEFAULT_TMP;
        	m_ml = source_dir + DEFAULT_ML;
        }
    }

    public String getProductRoot() {
        return m_root;
    }
    
	/**
	 * True only on macOS when the absolute root ends in "/Contents/Home"; File drops the trailing
	 * slash, so a root of "/A.app/Contents/Home/" qualifies.
	 */
	public Boolean isProductBundle() {
		if (SystemUtil.isMac()) {
			File rootFile = new File(m_root);
			if (rootFile.getAbsolutePath().endsWith("/Contents/Home")) {
				return true;
			}
		}
		return false;
	}
	
    /**
     * Unlike getTemp, a relative temp path is resolved against the working directory and the
     * trailing separator is dropped.
     */
    public String getProductTemp() {
        File tmp = new File(this.m_tmp);
        
        return tmp.getAbsolutePath();
    }

    public void setBin(String path) {
        if (path == null)
            return;
        // Each setter trims and terminates its own path only, without converting backslashes or
        // updating any other path.
        m_bin = ensureTrailingSeparator(path.trim());
    }

    public String getBin() {
        return m_bin;
    }

    public void setLib(String path) {
        if (path == null)
            return;
        m_lib = ensureTrailingSeparator(path.trim());
    }

    public String getLib() {
        return m_lib;
    }

    public void setConfig(String path) {
        if (path == null)
            return;
        m_cfg = ensureTrailingSeparator(path.trim());
    }

    public String getConfig() {
        return m_cfg;
    }

    public void setLogs(String path) {
        if (path == null)
            return;
        m_log = ensureTrailingSeparator(path.trim());
    }

    public String getLogs() {
        return m_log;
    }

    public void setVdb(String path) {
        if (path == null)
            return;
        m_vdb = ensureTrailingSeparator(path.trim());
    }

    public String getVdb() {
        return m_vdb;
    }

    public File getVdbLanguageDirectory(Language.LANGUAGE lang){
    	// getVdb already ends in a separator, so this gives e.g. "/opt/x/vdb/factory" plus the
    	// platform separator and the language's VDB name.
    	return new File(getVdb() + "factory" + File.separator + lang.toVdbString());
    }
    
    public void setTemp(String path) {
        if (path == null)
            return;
        m_tmp = ensureTrailingSeparator(path.trim());
    }

    public String getTemp() {
        return m_tmp;
    }
    
    public void setKBArticles(String path) {
        if (path == null)
            return;
        m_kba = ensureTrailingSeparator(path.trim());
    }

    public String getKBArticles() {
        return m_kba;
    }
    
    public void setMl(String path) {
        if (path == null)
            return;
        m_ml = ensureTrailingSeparator(path.trim());
    }

    public String getMl() {
        return m_ml;
    }
    
    public String getAnnotation() {
    	return m_annotation;
    }

    public void setJRE(String path) {
        if (path == null)
            return;
        m_jre = ensureTrailingSeparator(path.trim());
    }
    
    public String getJRE() {
    	return m_jre;
    }
    
    public String getFIPS() {
    	return m_fips;
    }

}
