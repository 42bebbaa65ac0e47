package com.ibm.appscan.common.eclipse.handlers;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * The abstract handler for Eclipse project.
 *
 */
public abstract class ProjectHandler {
	
	/**
	 * Fetched at construction. Subclass constructors rely on it already being set.
	 */
	protected IWorkspaceRoot m_root = ResourcesPlugin.getWorkspace().getRoot();
	private IProject m_project;
	
	/**
	 * The constructor.
	 * @param	project the project name
	 */
	public ProjectHandler(String project) {
		// getProject returns a handle even when no such project exists, so callers check
		// projectExists first.
		m_project = m_root.getProject(project);
	}

	/**
	 * Determine if the project exists based on its name.
	 * @return	true if the project exists
	 */
	public boolean projectExists() {
		return m_project.exists() ? true : false;
	}
	
	/**
	 * Open the project.
	 * @throws	CoreException
	 */
	public void openProject() throws CoreException {
		// Opens with no progress monitor. The project must be open before its classpath or outputs
		// are read.
		m_project.open(null);
	}
	
	/**
	 * Get the output path of this project.
	 * @return	the output path
	 * @throws	Exception
	 */
	public abstract String getOutputDir() throws Exception;
	
	/**
	 * Get all source roots of this project.
	 * @return	the source roots
	 * @throws	Exception
	 */
	public abstract String getSourceRoots() throws Exception;

}
