package com.ibm.appscan.discovery.scala;

/**
 * Scala discovery constants
 *
 */
public interface IScalaConstants {
	
	/** The Scala category */
	public static final String CATEGORY_SCALA = "category.scala"; //$NON-NLS-1$
	
	/** The custom Scala collector (directory collection) */
	public static final String SCALA_COLLECTOR = "ScalaCollector";
	
	/** The type of a Scala strategy (dir source collection) */
	public static final String SCALA = "Scala";

	/** Scala extension group */
	public static final String SCALA_EXTGROUP = "scala";

}
