/*
 * Contract for a logger that is initialised, takes exceptions or messages, keeps them for
 * retrieval and is finally closed.
 */
package com.ibm.appscan.common.logging;

import com.ibm.security.annotation.SuppressSecurityTrace;

import java.util.List;

public interface ILogManager{

    void init();
    
    @SuppressSecurityTrace
    void log(Exception e);
    
    @SuppressSecurityTrace
    void log(Message message);
    
    List<Message> getMessages();
    
    void close();
}
