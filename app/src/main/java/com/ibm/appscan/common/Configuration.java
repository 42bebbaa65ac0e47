/*
 * Loads settings from each file in the config directory whose path ends in "apsettings" into one
 * map, then answers typed lookups with fallbacks. The map is built once, on the first call, under
 * the object's lock, and each matching file's ConfigReader fills that same map. A file that cannot
 * be found or parsed is logged as an error and skipped, so the map may end up partial or empty.
 */
package com.ibm.appscan.common;

import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.xml.ConfigReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import javax.xml.stream.XMLStreamException;

public class Configuration {
    private HashMap<String, String> m_config;
    
    public Configuration() {
        
    }
    
    public synchronized HashMap<String,String> getConfiguration() {
        // Built once only; later edits to the files on disk are not seen. If the config directory
        // does not exist, the map stays empty and every lookup falls back.
        if (m_config == null) {
        
            m_config = new HashMap<String,String>();
            
            File config = new File(CommonCore.getDirectoryLocator().getConfig());
            if (config.exists()) {
                for (File f : config.listFiles()) {
                    if (f.getPath().endsWith("apsettings")) {
                        ConfigReader r = new ConfigReader(f, m_config);
                        
                        try {
                            r.read();
                        } catch (FileNotFoundException e) {
                            CommonCore.getLogManager().log(new Message(Message.ERROR, Messages.getMessage("err.load.config.file.not.found", f.getPath())));
                        } catch (XMLStreamException e) {
                            CommonCore.getLogManager().log(new Message(Message.ERROR, Messages.getMessage("err.load.config.stream.exception", f.getPath(), e.getLocalizedMessage())));
                        }
                    }
                }
            }
            
        }
        
        return m_config;
    }
    
    public String getSettingValue(String name) {
        return getConfiguration().get(name);
    }
    
    public String getSettingValue(String name, String default_value) {
        // A key present with a null value returns null, not the default.
        if (getConfiguration().containsKey(name)) {
            return getConfiguration().get(name);
        }
        
        return default_value;
    }
    
    public long getSettingValueLong(String name, long default_value) {
        try {
            // A missing key makes Long.parseLong get null, which throws NumberFormatException, so
            // it falls back. For example, "42" gives 42, while "4.2" gives the default.
            return Long.parseLong(getConfiguration().get(name));
        } catch (NumberFormatException nme) {
            return default_value;
        }
    }
    
    public double getSettingValueDouble(String name, double default_value) {
        try {
            return Double.parseDouble(getConfiguration().get(name));
        } catch (Exception nme) {
            return default_value;
        }
    }
    
    public int getSettingValueInt(String name, int default_value) {
        try {
            return Integer.parseInt(getConfiguration().get(name));
        } catch (Exception nme) {
            return default_value;
        }
    }
    
    public boolean getSettingValueBooleanDefaultFalse(String name) {
        // A missing key gives false; only "true", in any letter case, gives true.
        return "true".equalsIgnoreCase(getConfiguration().get(name));
    }
    
    public boolean getSettingValueBooleanDefaultTrue(String name) {
        // A missing key, or any value other than "false" in any case, gives true. For example,
        // "no" gives true.
        return !"false".equalsIgnoreCase(getConfiguration().get(name));
    }
}
