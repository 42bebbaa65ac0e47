package com.ibm.appscan.common.model.validation;

import com.ibm.appscan.common.IProgress;

import java.util.Collection;

/**
 * An interface to enable a {@link TargetStrategy} instance to validate a file (or list of source)
 * before including it in the list of scan files.
 * 
 */
public interface IScanTargetValidator {
    /**
     * Runs the validation logic relating to this object. All errors encountered should be reported
     * via an error message and then returned as a collection.
     * 
     * @param progress A mechanism to report progress and offer cancelation. May be asynchronously monitored. 
     * @return A collection of messages to remember in the scan.
     */
    public Collection<IValidationIssue> validate(IProgress progress);
}
