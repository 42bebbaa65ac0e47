/*
 * Stand-in for the Eclipse platform: the Java model over the workspace folder. Classpath variables are
 * read from the workspace's JDT preferences; the only container known is the JRE's.
 */
package org.eclipse.jdt.core;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.internal.resources.WorkspaceRoot;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.internal.core.ClasspathEntry;
import org.eclipse.jdt.internal.core.JavaProject;

public final class JavaCore {

	private static final String VARIABLES = ".metadata/.plugins/org.eclipse.core.runtime/.settings/org.eclipse.jdt.core.prefs";
	private static final String VARIABLE_KEY = "org.eclipse.jdt.core.classpathVariable.";
	private static final String JRE_CONTAINER = "org.eclipse.jdt.launching.JRE_CONTAINER";

	private JavaCore() {
	}

	public static IJavaModel create(IWorkspaceRoot root) {
		WorkspaceRoot workspace = (WorkspaceRoot) root;
		return new IJavaModel() {
			@Override
			public IJavaProject[] getJavaProjects() throws JavaModelException {
				if (!workspace.location().isDirectory())
					throw new JavaModelException("The workspace folder " + workspace.location() + " does not exist.");
				List<IJavaProject> projects = new ArrayList<IJavaProject>();
				for (String name : workspace.projects().keySet()) {
					IJavaProject project = getJavaProject(name);
					if (project != null)
						projects.add(project);
				}
				return projects.toArray(new IJavaProject[0]);
			}

			@Override
			public IJavaProject getJavaProject(String name) {
				IProject project = root.getProject(name);
				if (project.exists() && new File(project.getLocation().toFile(), ".classpath").isFile())
					return new JavaProject(project);
				return null;
			}
		};
	}

	/**
	 * @return	a variable entry as the library its variable points at, null when the variable is not
	 * 			set; other entries as they are
	 */
	public static IClasspathEntry getResolvedClasspathEntry(IClasspathEntry entry) {
		if (entry.getEntryKind() != IClasspathEntry.CPE_VARIABLE)
			return entry;
		String[] segments = entry.getPath().segments();
		String value = variables().getProperty(VARIABLE_KEY + segments[0]);
		if (value == null)
			return null;
		String rest = String.join("/", Arrays.copyOfRange(segments, 1, segments.length));
		return new ClasspathEntry(IClasspathEntry.CPE_LIBRARY, new Path(value + "/" + rest), null);
	}

	private static Properties variables() {
		Properties prefs = new Properties();
		File file = new File(((WorkspaceRoot) ResourcesPlugin.getWorkspace().getRoot()).location(), VARIABLES);
		if (file.isFile()) {
			try (Reader reader = new FileReader(file)) {
				prefs.load(reader);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return prefs;
	}

	/**
	 * @return	the container, or null when the stand-in does not know it (only the JRE's is known: the
	 * 			running JVM, whose classes are in its modules, so it has no entries)
	 */
	public static IClasspathContainer getClasspathContainer(IPath path, IJavaProject project) {
		if (path.segments().length == 0 || !path.segments()[0].equals(JRE_CONTAINER))
			return null;
		return new IClasspathContainer() {
			@Override
			public IPath getPath() {
				return path;
			}

			@Override
			public IClasspathEntry[] getClasspathEntries() {
				return new IClasspathEntry[0];
			}
		};
	}
}
