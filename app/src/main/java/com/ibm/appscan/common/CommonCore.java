package com.ibm.appscan.common;

import com.ibm.appscan.common.build.IBuildManager;
import com.ibm.appscan.common.logging.ILogManager;
import com.ibm.appscan.common.model.IConsole;

/**
 * A static class for retrieving information about the current enviroment.
 */
public final class CommonCore {
    /**
     * Must stay declared before directoryLocator. Static fields initialize in textual order, and
     * the DirectoryLocator constructor calls setVersionInfo, so a later "= null" would wipe out
     * the value it set.
     */
    private static VersionInfo           versionInfo      = null;
    private static DirectoryLocator      directoryLocator = new DirectoryLocator();
    private static IBuildManager         buildManager     = null;
    /**
     * Read only when the default log manager is first created, so changing it after getLogManager
     * has no effect on the open log.
     */
    private static String                logName          = "client.log";
    private static ILogManager           logManager       = null;
    private static Configuration         configuration    = new Configuration();
    private static IConsole              m_console        = null;


    private CommonCore() {
    }

    /**
     * Returns the directory locator for the current instance.
     * 
     * @return DirectoryLocator
     */
    public static DirectoryLocator getDirectoryLocator() {
        return directoryLocator;
    }

    public static Configuration getConfiguration() {
    	return configuration;
    }
    
    /**
     * Convenience method for retrieving the build manager, which this class
     * will create if necessary.
     * 
     * @return IBuildManager
     */
    public static synchronized IBuildManager getBuildManager() {
        if (buildManager == null) {
            buildManager = new com.ibm.appscan.internal.common.build.BuildManager();
        }
        
        return buildManager;
    }
    
    /**
     * Set the name of the log file.  This only matters if getLogManager()
     * has NOT been called yet, as the file is opened then and not
     * closed until shutdown.
     * 
     * @param name the name of the log file.
     */
    public static void setLogName(String name) {
        logName = name;
    }
    
    /**
     * Convenience method for retrieving the log manager, which this class
     * will create if necessary.
     * 
     * @return ILogManager
     */
    public static synchronized ILogManager getLogManager() {
        if (logManager == null) {
            logManager = new com.ibm.appscan.internal.common.logging.DefaultLogManager(logName);
            logManager.init();
          
            // The hook reads the field at shutdown, so it closes whichever manager is current
            // then, including one installed later through setLogManager.
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() { public void run() { logManager.close(); } }));
        }
        
        return logManager;
    }
    
    /**
     * Set a different log manager.
     * @param mgr the log manager
     */
    public static synchronized void setLogManager(ILogManager mgr) {
        // The old manager is not closed here. If this is called before getLogManager, the default
        // manager is never created and no shutdown hook is registered.
        logManager = mgr;
    }
   
    /**
     * Convenience method for retrieving the IO console
     * @return the console
     */
    public static synchronized IConsole getIOConsole() {
        if (m_console == null) {
            m_console = new com.ibm.appscan.internal.common.model.Console();  
                  
            // Registered once, because m_console is only assigned here and never reset.
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() { public void run() { m_console.close(); } }));
        }
        
        return m_console;
    }
    
    /**
     * Sets the version information for this product.
     * 
     * @param vi  The version information object
     */
    static synchronized void setVersionInfo(VersionInfo vi) {
        // Called from DirectoryLocator.setProductRoot, so each new product root replaces the
        // version info.
        versionInfo = vi;
    }
    
    /**
     * Returns the version information.
     * 
     * @return VersionInfo
     */
    public static synchronized VersionInfo getVersionInfo() {
        return versionInfo;
    }
}
