package com.ibm.appscan.common.eclipse.utils;

import java.io.File;
import java.io.FilenameFilter;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * This class defines utils for a Eclipse workspace or a Java project.
 */
public class EclipseUtil {
	/**
	 * Property keys filled by the readers. SPLITTER separates several values within one property.
	 */
	public static final String CLASSPATH = "additional_classpath"; //$NON-NLS-1$
	public static final String OUTPUT_DIR = "output_dir"; //$NON-NLS-1$
	public static final String WEB_CONTENT = "web_content"; //$NON-NLS-1$
	public static final String PROJECTS = "projects"; //$NON-NLS-1$
	public static final String SPLITTER = ";"; //$NON-NLS-1$
	public static final String META_DATA = ".metadata"; //$NON-NLS-1$
	public static final String WORKSPACE = "workspace"; //$NON-NLS-1$
	public static final String JDK_PATH = "jdk_path"; //$NON-NLS-1$
	public static final String SRC_ROOT = "src_root"; //$NON-NLS-1$
	/**
	 * A source folder with a path segment equal to this is treated as test sources and kept out of
	 * the output dirs.
	 */
	public static final String JUNIT_TEST_FOLDER = "test"; //$NON-NLS-1$

	/**
	 * Determine if a folder is a valid Eclipse workspace.
	 * @param 	workspace
	 * @return	true if it is a valid Eclipse workspace
	 */
	public static final boolean isWorkspace(File workspace){
		// A folder counts as a workspace when it directly holds an entry whose name matches
		// META_DATA.
		if(workspace.isDirectory() && workspace.exists()){
			String[] files = workspace.list(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.equals(EclipseUtil.META_DATA);
				}
			});
			return files.length > 0 ? true : false;
		}
		return false;
	}
	
	/**
	 * Determine if a provided project name is a Java project.
	 * @param	project
	 * @return	true if it is a Java project
	 */
	public static final boolean isJavaProject(String project){
		// Looks the name up in the current workspace's Java model.
		IJavaModel model = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot());
		IJavaProject javaProject = model.getJavaProject(project);
		return javaProject != null && javaProject.exists() ? true : false;
	}
}
