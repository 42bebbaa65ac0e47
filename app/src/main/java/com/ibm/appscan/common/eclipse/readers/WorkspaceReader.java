/*
 * Stores all Java project names of the workspace as one string under EclipseUtil.PROJECTS.
 */
package com.ibm.appscan.common.eclipse.readers;

import com.ibm.appscan.common.eclipse.handlers.WorkspaceHandler;
import com.ibm.appscan.common.eclipse.utils.EclipseUtil;

/**
 * The reader to read Java projects from the current workspace.
 */
public class WorkspaceReader extends AbstractReader {

	private WorkspaceHandler m_handler;
	
	public WorkspaceReader(){
		m_handler = new WorkspaceHandler();
	}
	
	public void read() {
		String projects = ""; //$NON-NLS-1$
		for(String project : m_handler.getJavaProjects()){
			// Every name is followed by SPLITTER, giving e.g. "a;b;", or "" when there are no
			// projects.
			projects += project + EclipseUtil.SPLITTER;
		}
		setProperty(EclipseUtil.PROJECTS, projects);
	}

}
