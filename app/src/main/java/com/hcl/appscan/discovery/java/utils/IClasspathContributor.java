package com.hcl.appscan.discovery.java.utils;

/**
 * Interface implemented by objects wishing to contribute their classpath contents.
 */
public interface IClasspathContributor
{
	/**
	 * Returns a fully qualified path to a contiguous chunk of java dependencies which are to be included on the classpath provided to javap runtime.
	 * @return the classpath contributed by this object
	 */
	public String getClasspath();
}
