/*
 * Holds a named set of extensions keyed by their stored text and answers whether any member
 * matches a file for the regex or the assess flag. The map is created on first access, and for
 * each key the first extension added wins.
 */
package com.ibm.appscan.file.extension;

import java.io.File;
import java.util.HashMap;

public class ExtensionGroup {
    private HashMap<String, Extension> m_extensions;
    private String m_name;
    private String m_display_name;
    
    public ExtensionGroup(String name, String display_name){
        m_name = name;
        m_display_name = display_name;
    }
    
    public String getName(){
        return m_name;
    }
    
    public String getDisplayName(){
        return m_display_name;
    }
    
    public HashMap<String, Extension> getExtensions(){
        if (m_extensions == null)
            m_extensions = new HashMap<String, Extension>();
        return m_extensions;
    }
    
    /**
     * A later extension with the same text is ignored, so its flags are dropped as well.
     */
    public void addExtension(Extension e){
        if (!getExtensions().containsKey(e.getExtension()))
            getExtensions().put(e.getExtension(), e);
    }
    
    public boolean regexApplies(File f){
        for (Extension e : getExtensions().values())
            if (e.regexApplies(f))
                return true;
        return false;
    }
    
    public boolean assessApplies(File f){
        for (Extension e : getExtensions().values())
            if (e.assessApplies(f))
                return true;
        return false;
    }
}
