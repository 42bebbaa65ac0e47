/*
 * String constants shared by the Android discovery classes: the category key, the collector type
 * name, the language type, the extension group name, the manifest file name and the Java and
 * Kotlin source extensions.
 */
package com.ibm.appscan.discovery.android;

public interface IAndroidConstants 
{

	public static final String CATEGORY_ANDROID = "category.android"; //$NON-NLS-1$
	
	public static final String ANDROID_COLLECTOR = "AndroidCollector"; //$NON-NLS-1$
	
	public static final String ANDROID = "Android-Java"; //$NON-NLS-1$
	
	public static final String ANDROID_EXTGROUP = "android-java"; //$NON-NLS-1$
	
	public static final String ANDROID_MANIFEST = "AndroidManifest.xml"; //$NON-NLS-1$
	
	public static final String JAVA_EXT = ".java"; //$NON-NLS-1$
	
	public static final String KT_EXT = ".kt"; //$NON-NLS-1$
	
}
