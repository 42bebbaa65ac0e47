package com.hcl.appscan.discovery.java.utils;

public class Util {

	/**
	 * The extension of a class file.
	 */
	private final static String CLASS_EXT = "class"; //$NON-NLS-1$ 
	
	private final static String JAVA_EXT = "java"; //$NON-NLS-1$
	
	private final static String DOLLAR = "$"; //$NON-NLS-1$
	
	private final static String DOT = "."; //$NON-NLS-1$
	
	
	/**
	 * 
	 * This static method will return a Java file name for a given class file name which being referenced.
	 * 
	 * @param classFileName The class file name
	 * @return The Java file which corresponding to the class file
	 */
	public static String getJavaFile(String classFileName) {
		// Cuts at the first '$' anywhere in the path. For example, "a/Functor$1.class" becomes
		// "a/Functor." and then "a/Functor.java".
		if (classFileName.contains(DOLLAR)) {
			//for some inner class, the class file name format is org/apache/struts/internal/functor/Functor$1.class, 
			//the Java file name should be org/apache/struts/internal/functor/Functor.java.
			classFileName = classFileName.substring(0,classFileName.indexOf(DOLLAR)) + DOT;
		}
		else {
			// Keeps the dot before "class", so "a/Foo.class" becomes "a/Foo.". The name must
			// contain "class".
			classFileName = classFileName.substring(0, classFileName.lastIndexOf(CLASS_EXT));
		}
		
		classFileName += JAVA_EXT;
		return classFileName;

	}
}
