/*
 * Implements every scan change callback as an empty method, so a listener can extend it and
 * override only the notifications it cares about.
 */
package com.ibm.appscan.common.model.event;

/**
 * Default implementation of the {@link IScanChangedListener} interface.
 * 
 */
public class ScanChangedAdapter implements IScanChangedListener {
    
    @Override
    public void scanTargetAdded(ScanChangedEvent event) {}

    @Override
    public void scanTargetRemoved(ScanChangedEvent event) {}

    @Override
    public void scanTargetModified(ScanChangedEvent event) {}
    
    @Override
    public void scanStateChanged(ScanChangedEvent event) {}
}
