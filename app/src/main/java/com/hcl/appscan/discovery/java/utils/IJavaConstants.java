/*
 * Shared constants: file extensions for class, jar and war files, and the JDK-path build-info key.
 */
package com.hcl.appscan.discovery.java.utils;

public interface IJavaConstants {

	//File Extention
	public static final String CLASS_EXT = ".class";
	
	public static final String JAR_EXT = ".jar";
	
	public static final String WAR_EXT = ".war";
	
	// Jdk path
	public static final String JDK_PATH = "jdk_path";
}
