package com.ibm.appscan.common.model.event;

/**
 * 
 * Listener for errors that appear during the retrieval of scan files.  
 * 
 */
public interface IScanErrorListener {

    /**
     * An error has occurred which should be reported.
     * @param event An event holding error information.
     */
    public void errorOccurred(ScanErrorEvent event);
    
    /**
     * The errors rendered by the target have been fixed or are no longer valid.
     * @param event The event carrying specifics.
     */
    public void errorsCleared(ScanErrorEvent event);
}
