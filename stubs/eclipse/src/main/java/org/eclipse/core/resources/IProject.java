/*
 * Stand-in for the Eclipse platform: a project, a workspace sub-folder holding a .project file.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IProject extends IResource {

	String getName();

	boolean exists();

	/**
	 * @throws	CoreException when the project does not exist
	 */
	void open(IProgressMonitor monitor) throws CoreException;
}
