/*
 * Stand-in for the Eclipse platform: the workspace root over a workspace folder. The projects are read
 * from disk on each call, so it sees the folder as it is now.
 */
package org.eclipse.core.internal.resources;

import java.io.File;
import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class WorkspaceRoot implements IWorkspaceRoot {

	private final File m_folder;

	public WorkspaceRoot(File folder) {
		m_folder = folder.getAbsoluteFile();
	}

	/**
	 * @return	the workspace folder
	 */
	public File location() {
		return m_folder;
	}

	/**
	 * @return	the folders of the projects by project name, sorted by name
	 */
	public SortedMap<String, File> projects() {
		SortedMap<String, File> projects = new TreeMap<String, File>();
		File[] folders = m_folder.listFiles(f -> new File(f, ".project").isFile());
		if (folders != null) {
			for (File folder : folders)
				projects.put(projectName(folder), folder);
		}
		return projects;
	}

	/**
	 * The <name> of the folder's .project file; the folder name when it has none or can't be read.
	 */
	private static String projectName(File folder) {
		try {
			String name = XPathFactory.newInstance().newXPath()
					.evaluate("/projectDescription/name", read(new File(folder, ".project"))).trim();
			if (!name.isEmpty())
				return name;
		} catch (IOException | XPathExpressionException e) {
			// falls back to the folder name
		}
		return folder.getName();
	}

	/**
	 * Parse one of the workspace's XML files.
	 */
	public static Document read(File file) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("Cannot read " + file + ": " + e.getMessage(), e);
		}
	}

	/**
	 * @return	the place on disk of a workspace path, or null when its project does not exist
	 */
	private File location(IPath path) {
		String[] segments = path.segments();
		if (segments.length == 0)
			return m_folder;
		File file = projects().get(segments[0]);
		for (int i = 1; file != null && i < segments.length; i++)
			file = new File(file, segments[i]);
		return file;
	}

	private static IResource resource(File file) {
		return () -> file == null ? null : new Path(file.getPath());
	}

	@Override
	public IProject getProject(String name) {
		// A project named by its workspace path ("/name") is the same project.
		String projectName = String.join("/", new Path(name).segments());
		File folder = projects().get(projectName);
		return new IProject() {
			@Override
			public String getName() {
				return projectName;
			}

			@Override
			public boolean exists() {
				return folder != null;
			}

			@Override
			public void open(IProgressMonitor monitor) throws CoreException {
				if (folder == null)
					throw new CoreException("Project " + projectName + " does not exist.");
			}

			@Override
			public IPath getLocation() {
				return resource(folder).getLocation();
			}
		};
	}

	@Override
	public IResource getFolder(IPath path) {
		return resource(location(path));
	}

	@Override
	public IResource findMember(IPath path) {
		File file = location(path);
		return file != null && file.exists() ? resource(file) : null;
	}
}
