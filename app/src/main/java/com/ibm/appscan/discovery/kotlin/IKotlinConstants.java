package com.ibm.appscan.discovery.kotlin;

/**
 * Kotlin discover constants.
 * 
 *
 */
public interface IKotlinConstants {
	
    /**
     * The Kotlin category
     */
    public static final String CATEGORY_KOTLIN = "category.kotlin"; //$NON-NLS-1$
    
    /**
     * The KOTLIN Collector type.
     */
    public static final String KOTLIN_COLLECTOR = "KotlinCollector"; //$NON-NLS-1$
    
    public static final String KOTLIN = "Kotlin";

    /**
     * Shared by collector and strategy so both select the same files.
     */
    public static final String KOTLIN_EXTGROUP = "kotlin";
    
    /**
     * Accepted by file name in any case, even though it lacks a Kotlin extension.
     */
    public static final String ANDROID_MANIFEST = "AndroidManifest.xml";
}
