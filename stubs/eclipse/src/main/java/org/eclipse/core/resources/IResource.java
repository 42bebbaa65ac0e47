/*
 * Stand-in for the Eclipse platform: a file or folder of the workspace.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IResource {

	/**
	 * @return the resource's place on disk
	 */
	IPath getLocation();
}
