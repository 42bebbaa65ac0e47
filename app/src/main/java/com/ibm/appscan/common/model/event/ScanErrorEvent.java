package com.ibm.appscan.common.model.event;

import com.ibm.appscan.common.model.IScanTarget;

import java.util.EventObject;

/**
 * 
 * An event describing one or more errors which have occurred when extracting scan files
 * from an {@link IScanTarget}.
 * 
 */
public class ScanErrorEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * The target is stored as given and can differ from the source passed to EventObject.
     */
    private IScanTarget m_target;

    /**
     * Constructor
     * 
     * @param obj The event source.
     * @param target The scan target from which the error occurred.
     */
    public ScanErrorEvent(Object obj, IScanTarget target) {
        // A null source makes EventObject throw IllegalArgumentException.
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
