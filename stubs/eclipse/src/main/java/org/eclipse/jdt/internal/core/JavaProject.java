/*
 * Stand-in for the Eclipse platform: a Java project read from its .classpath file, whose
 * <classpathentry kind= path= output=/> elements give the entries and the output folder. Kinds: "src"
 * (a source folder of the project; with a path "/name", another project), "lib", "var", "con" and
 * "output". The file is read on each call.
 */
package org.eclipse.jdt.internal.core;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.internal.resources.WorkspaceRoot;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JavaProject implements IJavaProject {

	private final IProject m_project;

	public JavaProject(IProject project) {
		m_project = project;
	}

	@Override
	public IProject getProject() {
		return m_project;
	}

	@Override
	public boolean exists() {
		return m_project.exists() && new File(m_project.getLocation().toFile(), ".classpath").isFile();
	}

	@Override
	public void open(IProgressMonitor monitor) throws JavaModelException {
		if (!m_project.exists())
			throw new JavaModelException("Project " + m_project.getName() + " does not exist.");
	}

	/**
	 * @return	the <classpathentry> elements of the .classpath file
	 */
	private List<Element> entries() throws JavaModelException {
		File file = new File(m_project.getLocation().toFile(), ".classpath");
		NodeList nodes;
		try {
			nodes = WorkspaceRoot.read(file).getElementsByTagName("classpathentry");
		} catch (IOException e) {
			throw new JavaModelException(e.getMessage());
		}
		List<Element> entries = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++)
			entries.add((Element) nodes.item(i));
		return entries;
	}

	/**
	 * @return	the workspace path of a path relative to the project
	 */
	private IPath inProject(String path) {
		return new Path("/" + m_project.getName() + "/" + path);
	}

	@Override
	public IPath getOutputLocation() throws JavaModelException {
		for (Element entry : entries()) {
			if (entry.getAttribute("kind").equals("output"))
				return inProject(entry.getAttribute("path"));
		}
		// No output entry: the classes go to the project folder.
		return inProject("");
	}

	@Override
	public IClasspathEntry[] getRawClasspath() throws JavaModelException {
		List<IClasspathEntry> classpath = new ArrayList<IClasspathEntry>();
		for (Element entry : entries()) {
			String path = entry.getAttribute("path");
			String output = entry.getAttribute("output");
			switch (entry.getAttribute("kind")) {
				case "src" -> {
					if (path.startsWith("/"))
						classpath.add(new ClasspathEntry(IClasspathEntry.CPE_PROJECT, new Path(path), null));
					else
						classpath.add(new ClasspathEntry(IClasspathEntry.CPE_SOURCE, inProject(path),
								output.isEmpty() ? null : inProject(output)));
				}
				// A library on disk or in the workspace ("/project/lib/a.jar"), or in this project.
				case "lib" -> classpath.add(new ClasspathEntry(IClasspathEntry.CPE_LIBRARY,
						path.startsWith("/") || new File(path).isAbsolute() ? new Path(path) : inProject(path), null));
				case "var" -> classpath.add(new ClasspathEntry(IClasspathEntry.CPE_VARIABLE, new Path(path), null));
				case "con" -> classpath.add(new ClasspathEntry(IClasspathEntry.CPE_CONTAINER, new Path(path), null));
			}
		}
		return classpath.toArray(new IClasspathEntry[0]);
	}

	/**
	 * Entries that the stand-in can't resolve (unset variables, containers other than the JRE's) are
	 * left out whatever ignoreUnresolvedEntry says, so that a project using, say, the JUnit container
	 * can still be read.
	 */
	@Override
	public IClasspathEntry[] getResolvedClasspath(boolean ignoreUnresolvedEntry) throws JavaModelException {
		List<IClasspathEntry> classpath = new ArrayList<IClasspathEntry>();
		for (IClasspathEntry entry : getRawClasspath()) {
			if (entry.getEntryKind() == IClasspathEntry.CPE_CONTAINER) {
				IClasspathContainer container = JavaCore.getClasspathContainer(entry.getPath(), this);
				if (container != null)
					classpath.addAll(Arrays.asList(container.getClasspathEntries()));
			} else {
				IClasspathEntry resolved = JavaCore.getResolvedClasspathEntry(entry);
				if (resolved != null)
					classpath.add(resolved);
			}
		}
		return classpath.toArray(new IClasspathEntry[0]);
	}
}
