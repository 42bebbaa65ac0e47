package com.ibm.appscan.common.model.validation;

import com.ibm.appscan.common.Messages;

/**
 * 
 * Any issue identified during a validation step will have an issue text and a severity.
 * 
 */
public interface IValidationIssue {


    /**
     * This is the severity of the error that is reported back to the scanner.
     * 
     * @return The severity.
     */
    public SEVERITY getSeverity();
    
    /**
     * @return The issue text.
     */
    public String getIssueText();
    
    /**
     * The various severity settings for validation errors. Each renders as a localized message.
     */
    enum SEVERITY {
        
        /**
         * Each constant's toString returns a localized message looked up by key. The text depends
         * on the locale and cannot be passed to valueOf, which uses name().
         */
        SEVERE {
            @Override
            public String toString() {
                return Messages.getMessage("severity.severe"); //$NON-NLS-1$
            }            
        },
        
        MAJOR {
            @Override
            public String toString() {
                return Messages.getMessage("severity.major"); //$NON-NLS-1$
            }
            
        },
        
        MINOR {
            @Override
            public String toString() {
                return Messages.getMessage("severity.minor"); //$NON-NLS-1$
            }
           
        },
        
        INFO {
            @Override
            public String toString() {
                return Messages.getMessage("severity.info"); //$NON-NLS-1$
            } 
            
        };
        
        /**
         * Declaring toString abstract forces every new constant to supply its own localized text.
         */
        @Override
        public abstract String toString();
        
    }

}
