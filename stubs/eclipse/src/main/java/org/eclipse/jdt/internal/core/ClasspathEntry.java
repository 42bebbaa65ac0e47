/*
 * Stand-in for the Eclipse platform: a classpath entry as the stand-in reads it.
 */
package org.eclipse.jdt.internal.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;

public record ClasspathEntry(int kind, IPath path, IPath outputLocation) implements IClasspathEntry {

	@Override
	public int getEntryKind() {
		return kind;
	}

	@Override
	public IPath getPath() {
		return path;
	}

	@Override
	public IPath getOutputLocation() {
		return outputLocation;
	}
}
