/*
 * Stand-in for the Eclipse platform: gives the workspace, a folder on disk that the host sets before
 * use. Each sub-folder holding a .project file is a project, named by the file's <name> (else the
 * folder name); it is a Java project when it also holds a .classpath file.
 */
package org.eclipse.core.resources;

import java.io.File;

import org.eclipse.core.internal.resources.WorkspaceRoot;

public final class ResourcesPlugin {

	private static File s_location;

	private ResourcesPlugin() {
	}

	/**
	 * The host's part: set the workspace folder.
	 * @param	folder the workspace folder
	 */
	public static void setWorkspaceLocation(File folder) {
		s_location = folder;
	}

	public static IWorkspace getWorkspace() {
		if (s_location == null)
			throw new IllegalStateException("No workspace folder set (ResourcesPlugin.setWorkspaceLocation)");
		WorkspaceRoot root = new WorkspaceRoot(s_location);
		return () -> root;
	}
}
