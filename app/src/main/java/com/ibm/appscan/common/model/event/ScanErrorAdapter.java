package com.ibm.appscan.common.model.event;

/**
 * A starting place for {@link IScanErrorListener} implementations. 
 *
 */
public class ScanErrorAdapter implements IScanErrorListener {

    /**
     * Both callbacks do nothing, so a subclass overrides only the one it needs.
     */
    @Override
    public void errorOccurred(ScanErrorEvent event) {}

    @Override
    public void errorsCleared(ScanErrorEvent event) {}
    
}
