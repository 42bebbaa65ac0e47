/*
 * Stand-in for the Eclipse platform: the workspace folder, which maps workspace paths
 * ("/project/folder") to places on disk.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IWorkspaceRoot {

	/**
	 * @param	name a project name
	 * @return	the project, which need not exist
	 */
	IProject getProject(String name);

	/**
	 * @param	path a workspace path
	 * @return	the folder, which need not exist
	 */
	IResource getFolder(IPath path);

	/**
	 * @param	path a workspace path
	 * @return	the existing file or folder, or null
	 */
	IResource findMember(IPath path);
}
