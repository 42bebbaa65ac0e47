/*
 * Reads the default extension file afresh on each call and returns the extension texts of the
 * named group.
 */
package com.ibm.appscan.file.extension;

import java.util.Set;

public class ExtensionHelper {
    
    public static Set<String> getFileExtensions(String name)
    throws FileExtensionException
    {
        ExtensionManager extMgr = new ExtensionManager();
        ExtensionGroup group = extMgr.getGroups().get(name);
        // An unknown name yields null here and throws NullPointerException.
        return group.getExtensions().keySet();
    }
}
