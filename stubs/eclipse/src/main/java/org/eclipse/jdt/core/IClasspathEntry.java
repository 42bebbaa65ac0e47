/*
 * Stand-in for the Eclipse platform: one entry of a Java project's classpath, from its .classpath file.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IPath;

public interface IClasspathEntry {

	/** A library: a jar or class folder, on disk or in the workspace. */
	int CPE_LIBRARY = 1;
	/** Another project of the workspace. */
	int CPE_PROJECT = 2;
	/** A source folder of the project. */
	int CPE_SOURCE = 3;
	/** A library named from a classpath variable: "VARIABLE/rest". */
	int CPE_VARIABLE = 4;
	/** A container of entries, such as the JRE. */
	int CPE_CONTAINER = 5;

	int getEntryKind();

	/**
	 * @return	the workspace path of a source folder or project, the path of a library, or the name
	 * 			path of a variable or container
	 */
	IPath getPath();

	/**
	 * @return	the workspace path of a source folder's own output folder, or null when it uses the
	 * 			project's
	 */
	IPath getOutputLocation();
}
