package com.hcl.appscan.discovery.java.utils;

/**
 * Interface for the Java strategies
 */
public interface IJavaStrategy
{
	/**
	 * Adds an {@link IClasspathContributor} to the strategy.
	 * During execution, all contributors will be queried for the list of jars on which they depend.
	 *  
	 * @param contributor
	 */
	public void addClasspathContributor(IClasspathContributor contributor);
}
