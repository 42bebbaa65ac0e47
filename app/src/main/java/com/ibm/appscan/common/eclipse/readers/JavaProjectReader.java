/*
 * Fills the inherited properties with one Java project's classpath, output folders, web content,
 * JDK path and source roots, each taken from a JavaProjectHandler.
 */
package com.ibm.appscan.common.eclipse.readers;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.eclipse.Messages;
import com.ibm.appscan.common.eclipse.handlers.JavaProjectHandler;
import com.ibm.appscan.common.eclipse.utils.EclipseUtil;
import com.ibm.appscan.common.logging.Message;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.JavaModelException;

/**
 * The Java project reader.
 */
public class JavaProjectReader extends AbstractReader {
	
	private JavaProjectHandler m_handler;
	
	/**
	 * The constructor.
	 * @param	project the Java project
	 */
	public JavaProjectReader(String project){
		m_handler = new JavaProjectHandler(project);	
	}
	
	public void read() {
		// For a missing project, nothing is set and the properties stay empty.
		if(m_handler.projectExists()){
			try {
				// The project is opened before any JDT query reads its classpath.
				m_handler.openProject();
				setProperty(EclipseUtil.CLASSPATH, m_handler.getClasspath());
				setProperty(EclipseUtil.OUTPUT_DIR, m_handler.getOutputDir());
				setProperty(EclipseUtil.WEB_CONTENT, m_handler.getWebContent());
				setProperty(EclipseUtil.JDK_PATH, m_handler.getJDK());
				setProperty(EclipseUtil.SRC_ROOT, m_handler.getSourceRoots());
			} catch (JavaModelException e) {
				CommonCore.getLogManager().log(new Message(Messages.getMessage("read.project.error"), e)); //$NON-NLS-1$
			} catch (CoreException e) {
				CommonCore.getLogManager().log(new Message(Messages.getMessage("read.project.error"), e)); //$NON-NLS-1$
			}
				
		}
	}
}
