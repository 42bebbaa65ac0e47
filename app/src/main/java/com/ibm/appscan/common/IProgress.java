package com.ibm.appscan.common;

import com.ibm.appscan.common.logging.Message;

/**
 * Status reporting together with a cancel flag that callers check.
 */
public interface IProgress {

    /**
     * Set the status.
     * @param s the status message
     */
    public void setStatus(Message s);
    
    /**
     * Reset the status.
     */
    public void resetStatus();
    
    
    /**
     * Did the user cancel?
     * @return true if so. false otherwise,
     */
    public boolean isCanceled();
}
