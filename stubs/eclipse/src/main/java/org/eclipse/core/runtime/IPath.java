/*
 * Stand-in for the Eclipse platform: a path, either in the workspace ("/project/folder", first segment
 * the project name) or on disk.
 */
package org.eclipse.core.runtime;

import java.io.File;

public interface IPath {

	/**
	 * @return the names of the path, first to last
	 */
	String[] segments();

	File toFile();

	/**
	 * @return the path with the platform's separator
	 */
	String toOSString();
}
