/*
 * Stand-in for the Eclipse platform: a Java project, a project whose folder holds a .classpath file.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IJavaProject {

	IProject getProject();

	/**
	 * @return	whether the project exists and is a Java project
	 */
	boolean exists();

	/**
	 * @throws	JavaModelException when the project does not exist
	 */
	void open(IProgressMonitor monitor) throws JavaModelException;

	/**
	 * @return	the workspace path of the project's output folder
	 */
	IPath getOutputLocation() throws JavaModelException;

	/**
	 * @return	the entries as the .classpath file gives them
	 */
	IClasspathEntry[] getRawClasspath() throws JavaModelException;

	/**
	 * @return	the entries with variables resolved and containers replaced by their entries
	 */
	IClasspathEntry[] getResolvedClasspath(boolean ignoreUnresolvedEntry) throws JavaModelException;
}
