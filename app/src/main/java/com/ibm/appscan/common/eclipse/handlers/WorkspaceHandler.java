/*
 * Lists the names of all Java projects in the current workspace by asking the JDT model built on
 * the workspace root.
 */
package com.ibm.appscan.common.eclipse.handlers;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.eclipse.Messages;
import com.ibm.appscan.common.logging.Message;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * The workspace handler.
 */
public class WorkspaceHandler {

	/**
	 * Get all Java projects in the workspace.
	 * @return	a list containing all Java project names
	 */
	public List<String> getJavaProjects() {
		IJavaModel model = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot());
		IJavaProject[] javaProjects = null;
		ArrayList<String> projects = new ArrayList<String>();
		try {
			javaProjects = model.getJavaProjects();
		} catch (JavaModelException e) {
			// A failure to read the model is logged, not thrown, and the method then returns an
			// empty list.
			CommonCore.getLogManager().log(new Message(Messages.getMessage("read.workspace.error"), e)); //$NON-NLS-1$
		}
		if(javaProjects != null){
			for(IJavaProject project : javaProjects){
				projects.add(project.getProject().getName());
			}
		}
		return projects;
	}
}
