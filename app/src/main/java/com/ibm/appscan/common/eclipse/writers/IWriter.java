/*
 * Output contract for Properties sets; EclipsePropertyWriter prints them to standard output.
 */
package com.ibm.appscan.common.eclipse.writers;

import java.util.Properties;

public interface IWriter {

    /**
     * Write given Properties
     */
    public void write(Properties props);
}
