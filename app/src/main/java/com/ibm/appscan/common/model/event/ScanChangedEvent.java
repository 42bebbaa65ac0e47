package com.ibm.appscan.common.model.event;

import com.ibm.appscan.common.model.IScanTarget;

import java.util.EventObject;

/**
 * A scan target condition change.
 * 
 */
public class ScanChangedEvent extends EventObject {

    
   private static final long serialVersionUID = 1L;

    /**
     * The target is stored as given and can differ from the event source.
     */
    private IScanTarget m_target;

    /**
     * Constructor
     * @param obj The event source
     * @param target The target which changed.
     */
    public ScanChangedEvent(Object obj, IScanTarget target) {
        // EventObject throws IllegalArgumentException when the source is null.
        super(obj); 
        m_target = target;
    }

    /**
     * Retrieve the target associated with this event.
     * @return The target associated with this event.
     */
    public IScanTarget getScanTarget() {
        return m_target;
    }
}
