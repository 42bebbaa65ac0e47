/*
 * Turns one workspace Java project into path strings: its classpath, output directories, source
 * roots, JDK location and web content folder. The constructor gets the project through the JDT
 * model built on the workspace root from ProjectHandler. getClasspath expands the raw classpath
 * through the recursive getClasspathEntries, then appends getOutputDir. getOutputDir and
 * getSourceRoots join their paths with EclipseUtil.SPLITTER. getClasspath separates its entries
 * with File.pathSeparator and adds the output string unchanged.
 */
package com.ibm.appscan.common.eclipse.handlers;

import com.ibm.appscan.common.eclipse.utils.EclipseUtil;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

/**
 * The handler for a Java project.
 */
public class JavaProjectHandler extends ProjectHandler{

	private IJavaProject m_javaProject;
	
	/**
	 * The constructor.
	 * @param	project a Java project's name
	 */
	public JavaProjectHandler(String project) {
		super(project);
		// getJavaProject returns a handle whether or not such a project exists, so callers check
		// projectExists before using it.
		m_javaProject = JavaCore.create(m_root).getJavaProject(project);
	}
	
	@Override
	public String getOutputDir() throws JavaModelException {
		return getOutputDir(m_javaProject);
	}
	
	/**
	 * Get the output path.
	 * @param	project the Java project
	 * @return	the project's output path
	 * @throws	JavaModelException
	 */
	private String getOutputDir(IJavaProject project) throws JavaModelException {
		// The default output folder comes first. Each source folder with its own output location
		// is then appended, e.g. "C:\ws\p\bin;C:\ws\p\classes". A source folder with no output
		// location of its own compiles into the default folder, which is already listed.
		String strOutPutDir = m_root.getFolder(project.getOutputLocation()).getLocation().toOSString();
		
		for (IClasspathEntry entry : project.getResolvedClasspath(false)) {
			if(entry.getEntryKind() == IClasspathEntry.CPE_SOURCE){
				
		      	String[] sourcePath = entry.getPath().segments();
		      	
		      	// A folder is skipped if any path segment equals JUNIT_TEST_FOLDER, so both
		      	// /p/test and /p/src/test/java are left out.
		      	if(!Arrays.asList(sourcePath).contains(EclipseUtil.JUNIT_TEST_FOLDER) 
		      			&& entry.getOutputLocation() != null){
		      		strOutPutDir += EclipseUtil.SPLITTER + m_root.getFolder(entry.getOutputLocation())
		      			.getLocation().toOSString();
		      	}
			}
		}
		return strOutPutDir;
	}
	
	@Override
	public String getSourceRoots() throws JavaModelException {
		String srcRoots = ""; //$NON-NLS-1$
		for (IClasspathEntry entry : m_javaProject.getResolvedClasspath(false)) {
			if(entry.getEntryKind() == IClasspathEntry.CPE_SOURCE){
				// Each folder gets a trailing SPLITTER. If there are no source entries, the result
				// is the empty string.
				srcRoots += m_root.getFolder(entry.getPath()).getLocation().toOSString() + EclipseUtil.SPLITTER;
			}
		}
		
		// Dropping one character removes exactly the trailing separator, because SPLITTER is a
		// single character.
		if (srcRoots.endsWith(EclipseUtil.SPLITTER))
			srcRoots = srcRoots.substring(0, srcRoots.length() -1);
		return srcRoots;
	}
	
	/**
	 * Get the classpath of this project, including all its referred projects.
	 * @return	the classpath
	 * @throws	JavaModelException
	 * @throws	CoreException
	 */
	public String getClasspath() throws JavaModelException, CoreException {
		String classpath = "";
		for (String entry : getClasspathEntries(m_javaProject.getRawClasspath(), true)){
			classpath += entry + File.pathSeparator;
		}		
		// The output string is appended as one entry and may itself hold several SPLITTER-joined
		// folders.
		return classpath + getOutputDir() + File.pathSeparator;
	}
		
	/**
	 * Get the classpath entries.
	 * @param	entries the classpath entries
	 * @param	processProjects whether or not to process projects
	 * @return	a set 
	 * @throws	JavaModelException
	 * @throws	CoreException
	 */
	private Set<String> getClasspathEntries(IClasspathEntry[] entries, boolean processProjects) throws JavaModelException, CoreException {
		// The LinkedHashSet keeps paths in first-seen order and drops repeats. For example, an
		// output folder reached both directly and through a referenced project is listed once.
		LinkedHashSet<String> classpath = new LinkedHashSet<String>();
		for (IClasspathEntry entry : entries) {
			switch (entry.getEntryKind()){
				case IClasspathEntry.CPE_LIBRARY : { //jars
					// A library path that is not on the file system is resolved as a workspace
					// resource. If nothing is found, it is silently skipped.
					if (!entry.getPath().toFile().exists()){ // this path may be a resource path
						IResource resource = m_root.findMember(entry.getPath());
						if (resource != null)
							classpath.add(resource.getLocation().toOSString());
					}
					else
						classpath.add(entry.getPath().toOSString());
					break;
				}
				case IClasspathEntry.CPE_PROJECT : { 
					// Nested calls pass false, so the project and container entries of a
					// referenced project are not expanded. Each referenced project is opened
					// before its classpath is read.
					if (processProjects) {
						IJavaProject project = JavaCore.create(m_root).getJavaProject(entry.getPath().toOSString()); 
						if (project != null && project.exists()){ 
							project.open(null); 
							classpath.add(getOutputDir(project)); 
							classpath.addAll(getClasspathEntries(project.getRawClasspath(), false));
						} 
					}
					break;
				}
				case IClasspathEntry.CPE_SOURCE: {
					// Only source folders with their own output location add a path here; the
					// default output is added by getClasspath.
					if(entry.getOutputLocation() != null){
				      	classpath.add(m_root.getFolder(entry.getOutputLocation()).getLocation().toOSString());
					}
					break;	
				}
				case IClasspathEntry.CPE_VARIABLE : {
					// A variable that cannot be resolved yields null and adds nothing.
					IClasspathEntry resolved = JavaCore.getResolvedClasspathEntry(entry);
					if (resolved != null)
						classpath.add(resolved.getPath().toOSString());
					break;
				}
				case IClasspathEntry.CPE_CONTAINER: {
					if (processProjects) {
						// The container is always resolved against this handler's project. JRE and
						// JUnit containers are left out by matching their path text. Any other
						// container is expanded with project processing still on.
						IClasspathContainer container = JavaCore.getClasspathContainer(entry.getPath(), m_javaProject);
						if (container != null){
							if (!container.getPath().toString().contains("JRE_CONTAINER")  //$NON-NLS-1$
							  && !container.getPath().toString().contains("JUNIT_CONTAINER")){	 //$NON-NLS-1$
								classpath.addAll(getClasspathEntries(container.getClasspathEntries(), true));
							}
						}
					}
					break;
				}
			}
		}	
		return classpath;
	}
		
	/**
	 * Get the JDK path.
	 * @return	a JDK path
	 * @throws	CoreException
	 */
	public String getJDK() throws CoreException {
		IVMInstall install = JavaRuntime.getVMInstall(m_javaProject);
		// Returns an empty string when no VM install or install location is found.
		if (install != null && install.getInstallLocation() != null){
			return install.getInstallLocation().getAbsolutePath();
		}
		return  ""; //$NON-NLS-1$
	}
	

	/**
	 * @return the Web Content directory, if it exists
	 */
	public String getWebContent() {
		String webContent = ""; //$NON-NLS-1$
		// The web root is looked up only when the WST module core bundle is installed; otherwise,
		// or with no existing component, the result is the empty string.
		if (Platform.getBundle("org.eclipse.wst.common.modulecore")!=null) { //$NON-NLS-1$
			IVirtualComponent component = ComponentCore.createComponent(m_javaProject.getProject()); 
			if (component!=null && component.exists()) {
				webContent = component.getRootFolder().getUnderlyingFolder().getLocation().toOSString();   
			}
		}
		return webContent;
	}
}
