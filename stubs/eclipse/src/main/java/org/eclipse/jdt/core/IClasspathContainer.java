/*
 * Stand-in for the Eclipse platform: a named set of classpath entries.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IPath;

public interface IClasspathContainer {

	IPath getPath();

	IClasspathEntry[] getClasspathEntries();
}
