package com.ibm.appscan.file.extension;

import java.io.File;

public class Extension {
    private String m_extension;
    private boolean m_regex = false;
    private boolean m_assess = false;
    
    public Extension(String extension, boolean regex, boolean assess){
        m_extension = extension;
        m_regex = regex;
        m_assess = assess;
    }
    
    public String getExtension(){
        return m_extension;
    }
    
    public boolean isRegex(){
        return m_regex;
    }
    
    public boolean isAssess(){
        return m_assess;
    }
    
    /**
     * True only when the regex flag is set and the file name matches this extension.
     */
    public boolean regexApplies(File f){
        return (isRegex() && appliesToFile(f));
    }
    
    public boolean assessApplies(File f){
        return (isAssess() && appliesToFile(f));
    }
    
    /**
     * "*" matches every file. Otherwise the name from its last dot must equal the stored text, with or without the dot:
     * "a.tar.gz" gives ".gz", matched by "gz" or ".gz" but not "tar.gz".
     */
    private boolean appliesToFile(File f){
        if (getExtension().equals("*"))
            return true;
        int dot = f.getName().lastIndexOf(".");
        if (dot < 0)
            return false;
        String ext = f.getName().substring(dot);
        return ext.equals(getExtension()) || ext.substring(1).equals(getExtension());
    }
}
