/*
 * Keeps the extension groups read from an XML file, by default file_extensions.xml in the config
 * directory, and writes them back. The groups are parsed once, on the first getGroups call, and
 * cached, so changes made to the returned map are what save writes.
 */
package com.ibm.appscan.file.extension;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.file.extension.data.ExtensionReader;
import com.ibm.appscan.file.extension.data.ExtensionWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class ExtensionManager {
    private HashMap<String, ExtensionGroup> m_groups;
    private File m_file;
    
    public ExtensionManager(){
        m_file = new File(CommonCore.getDirectoryLocator().getConfig(), "file_extensions.xml");
    }
    
    public ExtensionManager(File f){
        m_file = f;
    }
    
    public HashMap<String, ExtensionGroup> getGroups() throws FileExtensionException{
        if (m_groups == null) {
            try {
                ExtensionReader r = new ExtensionReader(m_file);
                m_groups = r.getExtensionGroups();
            } catch (FileNotFoundException e) {
                throw new FileExtensionException(e);
            } 
        }
        return m_groups;
    }
    
    public void save() throws FileExtensionException {
        save(m_file);
    }
    
    public void save(File f) throws FileExtensionException{
        // Groups must be loaded before the writer opens the target, because opening it truncates
        // the file; saving to the file just read would otherwise parse an empty file.
        getGroups();
        ExtensionWriter w = new ExtensionWriter(f);
        w.save(this);
    }
}
