package com.ibm.appscan.common.model.event;

/**
 * A listener to changes in {@link IScanTarget} associations or states. 
 *
 */
public interface IScanChangedListener {
   
    /**
     * {@link IScanTarget}s have been added.
     * @param event An event holding information about the change.
     */
    public void scanTargetAdded(ScanChangedEvent event);
    
    /**
     * {@link IScanTarget}s have been removed.
     * @param event An event holding information about the change.
     */
    public void scanTargetRemoved(ScanChangedEvent event);
    
    /**
     * A {@link IScanTarget} has been modified.
     * @param event An event holding information about the change.
     */
    public void scanTargetModified(ScanChangedEvent event);
    
    /**
     * A {@link IScanTarget} state has changed.
     * Callback to notify listeners of changes in {@link IScanTarget} states, modified source locations,
     * staging process results, or if scan files have been discovered by the associated {@link TargetStrategy}. 
     * Note the for creation and deletion operations, the corresponding added/removed operations should be 
     * used by clients.
     *
     * @param event An event holding the associated scan target.
     */
    public void scanStateChanged(ScanChangedEvent event);
    
}
