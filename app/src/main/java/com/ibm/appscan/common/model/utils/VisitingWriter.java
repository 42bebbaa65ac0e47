/*
 * Writes a scan model to a directory through a ModelWriter. The first call to write initializes
 * the writer for that directory and has the model accept it as a visitor; every later call only
 * asks the writer to write again. write is synchronized, so concurrent callers run one after
 * another.
 */
package com.ibm.appscan.common.model.utils;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.model.IScanModelVisitable;
import com.ibm.appscan.common.model.SaveLocation;
import com.ibm.appscan.common.model.xml.ModelWriter;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

/**
 * A thread safe means of writing the scan model in a format the scanner can process. 
 *
 */
public class VisitingWriter {

    private IScanModelVisitable m_visitable;
    private File m_directory;
    private ModelWriter m_writer;
    /**
     * Set only after initialize and accept both succeed, so the model is visited once per
     * instance; if either throws, it stays false and the next write repeats both steps.
     */
    private boolean m_initialized;
    
    public VisitingWriter(IScanModelVisitable visitable, SaveLocation savePath, ModelWriter writer){
        m_initialized = false;
        m_visitable = visitable;
        m_directory = savePath.getWorkLocation(); // Always write to the work area.
        m_writer = writer;
    }
   
    public VisitingWriter(IScanModelVisitable visitable, File savePath, ModelWriter writer){
        m_initialized = false;
        m_visitable = visitable;
        m_directory = savePath; 
        m_writer = writer;
    }
   
    public synchronized void write(IProgress progress) throws IOException {
        
    	 try  {
            if(!m_initialized){
                m_writer.initialize(m_directory);
                m_visitable.accept(m_writer);
                m_initialized = true;
            }
            m_writer.write();
        } catch (ParserConfigurationException e){             
            throw new IOException(e);                                
        } catch (TransformerException e){
            throw new IOException(e);
        }
    }
}
