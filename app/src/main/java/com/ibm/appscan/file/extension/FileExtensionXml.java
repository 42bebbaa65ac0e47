/*
 * Element and attribute names shared by the reader and the writer; the pbsa attribute carries an
 * extension's regex flag.
 */
package com.ibm.appscan.file.extension;

public class FileExtensionXml {
    public static String EXTENSION_MAP = "FileExtensionSets";
    public static String EXTENSION_GROUP = "FileExtensionSet";
    public static String EXTENSION = "FileExtension";
    
    public static String NAME = "name";
    public static String DISPLAY_NAME = "display_name";
    public static String EXTENSION_ATT = "extension";
    public static String ASSESS = "assess";
    public static String PBSA = "pbsa";
}
