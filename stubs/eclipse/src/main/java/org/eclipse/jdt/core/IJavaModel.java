/*
 * Stand-in for the Eclipse platform: the Java projects of the workspace.
 */
package org.eclipse.jdt.core;

public interface IJavaModel {

	/**
	 * @return	the Java projects, sorted by name
	 * @throws	JavaModelException when the workspace folder does not exist
	 */
	IJavaProject[] getJavaProjects() throws JavaModelException;

	/**
	 * @param	name a project name (or its workspace path, "/name")
	 * @return	the Java project, or null when there is no such Java project
	 */
	IJavaProject getJavaProject(String name);
}
