/*
 * Turns a manager's groups into an XML tree and writes it to a file as indented, standalone XML
 * with two-space indentation. The constructor opens the output file and sets up the document
 * builder and transformer. save then emits one root element, one set element for each group with
 * its name and display name, and one extension element for each extension with its text and both
 * flags. Because save closes the stream, each writer instance serves a single save.
 */
package com.ibm.appscan.file.extension.data;

import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.common.xml.DOMWriter;
import com.ibm.appscan.file.extension.Extension;
import com.ibm.appscan.file.extension.ExtensionGroup;
import com.ibm.appscan.file.extension.ExtensionManager;
import com.ibm.appscan.file.extension.FileExtensionException;
import com.ibm.appscan.file.extension.FileExtensionXml;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

public class ExtensionWriter {
    private DOMWriter m_writer;
    private DocumentBuilder m_builder;
    private Transformer m_transformer;
    private OutputStream m_stream;
    
    public ExtensionWriter(File f) throws FileExtensionException{
        try {
            // Opening the file here truncates it at construction time, before anything is saved.
            m_stream = new BufferedOutputStream(new FileOutputStream(f));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                m_builder = factory.newDocumentBuilder();
                TransformerFactory transform_factory = TransformerFactory.newInstance();
                m_transformer = transform_factory.newTransformer();
                m_transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                // The width needs this vendor-specific key; the standard INDENT property only
                // turns indentation on.
                m_transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                m_transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
                m_writer = new DOMWriter(m_stream, m_builder);
            } catch (ParserConfigurationException e) {
                throw new FileExtensionException(e);
            } catch (TransformerConfigurationException e) {
                throw new FileExtensionException(e); 
            }
        } catch (FileNotFoundException e) {
            throw new FileExtensionException(e);
        }
    }

    
    public void save(ExtensionManager m) throws FileExtensionException{
        try {
            // Each beginElement below is matched by an endElement, so the extensions nest inside
            // their set and the sets nest inside this root.
            m_writer.beginElement(FileExtensionXml.EXTENSION_MAP);
            // Sets and extensions come out in HashMap iteration order, which can differ from the
            // order in the file they were read from.
            for (ExtensionGroup g : m.getGroups().values()){
                m_writer.beginElement(FileExtensionXml.EXTENSION_GROUP);
                m_writer.setAttribute(FileExtensionXml.NAME, g.getName());
                m_writer.setAttribute(FileExtensionXml.DISPLAY_NAME, g.getDisplayName());
                for (Extension e : g.getExtensions().values()){
                    m_writer.beginElement(FileExtensionXml.EXTENSION);
                    m_writer.setAttribute(FileExtensionXml.EXTENSION_ATT, e.getExtension());
                    // The regex flag is written under pbsa, the same attribute the reader parses
                    // it back from.
                    m_writer.setAttribute(FileExtensionXml.PBSA, Boolean.toString(e.isRegex()));
                    m_writer.setAttribute(FileExtensionXml.ASSESS, Boolean.toString(e.isAssess()));
                    m_writer.endElement();
                }
                m_writer.endElement();
            }
            m_writer.endElement();
            m_writer.write(m_transformer);
        } catch (TransformerException e) {
            throw new FileExtensionException(e);            
        } finally{
            // The stream is closed even when the transform fails, leaving whatever had been
            // written.
            IOUtil.close(m_stream);
        }
    }
}
