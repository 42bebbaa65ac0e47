/*
 * Keeps log messages in memory and writes them to a file chosen by a subclass, holding anything
 * logged before init in a backlog. init opens the file in append mode and replays the backlog.
 * After init the backlog is dropped, so messages go to the file or, if opening failed, to the
 * subclass's fallbackLog. close returns to the pre-init state with an empty backlog, so messages
 * are buffered again until the next init.
 */
package com.ibm.appscan.common.logging;

import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.common.utils.StringUtil;
import com.ibm.security.annotation.SuppressSecurityTrace;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public abstract class LogManager implements ILogManager{

    private List<Message> m_messages = new ArrayList<Message>();
    private PrintWriter m_out = null;
    private List<Message> m_backlog = new ArrayList<Message>();
    
    @Override
    final public synchronized void init(){
        if(m_out != null)
            return;
        
        File log = getLogFile();
        if(log == null)
            return;
        
        log.getParentFile().mkdirs();

        try{
            // Append mode keeps the content of earlier sessions; the dashed line marks where this
            // session starts.
            m_out = new PrintWriter(new BufferedWriter(new FileWriter(log, true)));
            m_out.println("--------------------------------------------------"); //$NON-NLS-1$
        
            if(m_backlog != null){
                for(Message message : m_backlog){
                    message.printTo(m_out);
                }
            }
        }catch(IOException e){
            fallbackLog(new Message(e));
        }finally{
            // The backlog is cleared even when opening fails, so later messages are routed to
            // fallbackLog instead of piling up unread.
            m_backlog = null;
        }
    }
    
    abstract public File getLogFile();
    
    @Override
    @SuppressSecurityTrace
    final public void log(Message message){
        String text = message.getText();
        // Messages carrying either of these prefixes are dropped entirely, before any untagging.
        if(text.startsWith("<ozscan>") || text.startsWith("<ozipva>")) //$NON-NLS-1$ //$NON-NLS-2$
            return;
        
        int severity = message.getSeverity();
        // The message is rebuilt with its tags stripped, and one that ends up blank is not stored
        // anywhere.
        message = new Message(severity, StringUtil.untagMessage(text));
        text = message.getText();
        if(text == null || text.trim().isEmpty())
            return;
        
        synchronized(this){
            // Each accepted message is also kept in memory, whatever the state of the file.
            m_messages.add(message);
            if(m_out != null)
                message.printTo(m_out);
            else if(m_backlog != null)
                m_backlog.add(message);
            else{
                fallbackLog(message);
            }
        }
    }
    
    @Override
    public void log(Exception e){
        log(new Message(e));
    }
    
    abstract protected void fallbackLog(Message message);

    @Override
    final public List<Message> getMessages(){
        return m_messages;
    }
    
    public final synchronized void flush(){
        if(m_out != null)
            m_out.flush();
    }
    
    @Override
    final public synchronized void close(){
        IOUtil.close(m_out);
        m_out = null;
        m_backlog = new ArrayList<Message>();
    }
}
