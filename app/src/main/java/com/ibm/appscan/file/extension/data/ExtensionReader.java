/*
 * Builds the groups while streaming through the XML, handling each start element as it arrives. A
 * set element creates a group that becomes current, and each extension element after it is added
 * to that current group. All parsing happens in the constructor, so getExtensionGroups only
 * returns the filled map.
 */
package com.ibm.appscan.file.extension.data;

import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.common.xml.XMLStreamReader;
import com.ibm.appscan.file.extension.Extension;
import com.ibm.appscan.file.extension.ExtensionGroup;
import com.ibm.appscan.file.extension.FileExtensionException;
import com.ibm.appscan.file.extension.FileExtensionXml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;

public class ExtensionReader extends XMLStreamReader {
    private HashMap<String, ExtensionGroup> m_groups;
    private ExtensionGroup m_current_group;
    
    public ExtensionReader(File f) throws FileExtensionException, FileNotFoundException{
        this(new BufferedInputStream(new FileInputStream(f)));
    }
    
    public ExtensionReader(InputStream inputStream) throws FileExtensionException {
        init(inputStream);
    }
    
    public HashMap<String, ExtensionGroup> getExtensionGroups() throws FileExtensionException{
        return m_groups;
    }
    
    @Override
    protected boolean process(StartElement element) {
        // An extension element must come after some set element; with no current group yet, adding
        // to it throws NullPointerException.
        if (element.getName().getLocalPart().equals(FileExtensionXml.EXTENSION_GROUP)){
            m_current_group =new ExtensionGroup(getAttribute(element, FileExtensionXml.NAME), getAttribute(element, FileExtensionXml.DISPLAY_NAME));
            // A later set with the same name replaces the earlier one in the map, and extensions
            // already added to the earlier set are lost with it.
            m_groups.put(m_current_group.getName(), m_current_group);
        } else if (element.getName().getLocalPart().equals(FileExtensionXml.EXTENSION))
            m_current_group.addExtension(new Extension(getAttribute(element, FileExtensionXml.EXTENSION_ATT), Boolean.parseBoolean(getAttribute(element, FileExtensionXml.PBSA)), Boolean.parseBoolean(getAttribute(element, FileExtensionXml.ASSESS))));
        // Flags are read with parseBoolean, so any text other than a case-insensitive "true" gives
        // false.
        return super.process(element);
    }
    
    protected void init(InputStream in) throws FileExtensionException{
        // The map must exist before read starts, because the process callbacks fill it during
        // parsing.
        m_groups = new HashMap<String, ExtensionGroup>();    
        try {
            read(in);        
        } catch (XMLStreamException e) {
           throw new FileExtensionException(e);
        } finally {
            // The input is closed whether parsing succeeds or fails.
            IOUtil.close(in);
        }
    }
}
