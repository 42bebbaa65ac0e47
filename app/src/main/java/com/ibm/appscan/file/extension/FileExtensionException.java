/*
 * Checked exception that wraps the I/O, XML and parser configuration failures of this package.
 */
package com.ibm.appscan.file.extension;

public class FileExtensionException extends Exception {

    private static final long serialVersionUID = -6498917195936170938L;

    public FileExtensionException(Throwable e) {
        super(e);
    }
}
