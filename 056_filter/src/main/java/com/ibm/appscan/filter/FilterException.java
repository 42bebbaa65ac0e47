/*
 * Checked exception carrying only a wrapped cause, used here for file read failures.
 */
package com.ibm.appscan.filter;

public class FilterException extends Exception
{
    private static final long serialVersionUID = -1915688325760981617L;
    public FilterException(Throwable cause)
    {
        super(cause);
    }
}
