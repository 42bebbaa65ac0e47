/*
 * Prints a Properties set to standard output in the standard Properties text format, and logs any
 * write failure instead of throwing it to the caller.
 */
package com.ibm.appscan.common.eclipse.writers;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.eclipse.Messages;
import com.ibm.appscan.common.logging.Message;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

/**
 * Eclipse property print writer
 */
public class EclipsePropertyWriter implements IWriter {
	public EclipsePropertyWriter() {
	}

    @Override
    public void write(Properties props) {
        PrintWriter w = new PrintWriter(System.out);
        try {
        // A null comments argument means no comment line is written, though store still emits its
        // timestamp line.
        props.store(w, null);
        } catch (IOException e) {
            CommonCore.getLogManager().log(new Message(Messages.getMessage("write.error"), e));
        }
        if (w != null)
            w.flush();
    }
}
