/*
 * Shared names for stats files and for the slices/Java directory the writers treat specially.
 */
package com.ibm.appscan.common.logging.stats;

public interface StatsConstants {
	public final static String DOT_STATS = ".stats";
	public final static String JAVA_STATS = "java.stats";
	public final static String SLICES = "slices";
	public final static String JAVA = "Java";

}
