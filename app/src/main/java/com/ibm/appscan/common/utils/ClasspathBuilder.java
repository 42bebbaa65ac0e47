package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.common.model.xml.IModelXMLConstants;
import com.ibm.appscan.internal.common.model.BuildInfoProxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.Manifest;

/**
 * Utility class to assist with building class paths.
 * <p>
 * Resolves paths relative to the target directory. <br>
 * Allows for appending to the class path at any time, to configure a new
 * target. <br>
 * Allows to commit changes to the target build information to support a
 * multi-pass configuration, on a need to basis.
 */
public class ClasspathBuilder {
	private static final String MANIFEST_PATH = "META-INF/MANIFEST.MF";
	private static final String CLASS_PATH = "Class-Path";
	
	private IScanTargetMinProxy m_proxy;
	/**
	 * Insertion-ordered set: keeps classpath order and drops duplicates.
	 */
	private Set<String> m_paths = new LinkedHashSet<String>();
	private int m_size;
	
	/**
	 * Constructor
	 * 
	 * @param proxy
	 *            Target folder proxy
	 */
	public ClasspathBuilder(IScanTargetMinProxy proxy) {
		m_proxy = proxy;
		
		IBuildInfo info = m_proxy.getBuildInfo();
		// The starting classpath is read from the inner build info, while commit writes through
		// the proxy's own build info.
		if (info instanceof BuildInfoProxy) info = ((BuildInfoProxy) info).getInnerBuildInfo();
		
		appendToClasspath(info.getProperty(IModelXMLConstants.A_CLASSPATH));
		// Baseline count; commit writes only when paths were added or prepended after this.
		m_size = m_paths.size();
	}
	
	private Manifest readManifest(File file) {
		InputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(file));
			return new Manifest(is);
		} catch (IOException e) {
			// Ignore
		} finally {
			IOUtil.close(is);
		}
		return null;
	}
	
	private boolean appendToClasspath(Manifest manifest, String relativeTo) {
		boolean appended = false;
		
		Object obj = manifest.getMainAttributes().getValue(CLASS_PATH);
		if (obj != null) {
			// Class-Path entries are whitespace-separated; the empty piece from leading whitespace
			// is skipped.
			String[] paths = obj.toString().split("\\s+");
			for (String relPath : paths) {
				if (!relPath.isEmpty()) {
					m_paths.add(PathUtil.makeAbsolute(relPath, relativeTo));
					appended = true;
				}
			}
		}
		
		return appended;
	}
	
	/**
	 * Appends classes exported in the Manifest file, Class-Path entry, to the 
	 * target classpath. If a manifest file is not found, or if no classpath 
	 * entries are found, no classes are added.
	 * 
	 * @param directory
	 *            The temporary directory where the target is staged
	 * @param relativeTo
	 *            The relative location that the directory entry is relative in
	 *            the build defined unpack location, files in same directory by
	 *            default
	 * @return True if something was added to the classpath
	 */
	public boolean appendToClasspath(File directory, String relativeTo) {
		File manifestFile = new File(directory, MANIFEST_PATH);
		if (manifestFile.exists()) {
			Manifest manifest = readManifest(manifestFile);
			if (manifest != null) return appendToClasspath(manifest, relativeTo);
		}
		
		return false;
	}

	/**
	 * Appends the given classpath string to the target classpath property.
	 * 
	 * @param value
	 *            Raw classpath string, without relative/bounds resolution
	 * @param prepend
	 * 				Appends to the beginning or to the end, at the end by default
	 */
	public void appendToClasspath(String value, boolean prepend) {
		if (value == null) return;
		
		Set<String> paths = resolve(null, value);
		if (paths.isEmpty()) return;
		
		if (prepend) {
			// New paths come first; a path already present keeps its new, earlier position.
			paths.addAll(m_paths);
			m_paths = paths;
			// Reset the baseline so that commit writes the new order.
			m_size = -1;
		} else {
			m_paths.addAll(paths);
		}
	}

	/**
	 * Appends the given classpath string to the target classpath property.
	 * Appends to the end by default
	 * 
	 * @param value
	 *            Raw classpath string, without relative/bounds resolution
	 */
	public void appendToClasspath(String value) {
		appendToClasspath(value, false);
	}
	
	/**
	 * Updates the target build classpath property.
	 */
	public void commit() {
		int size = m_paths.size();
		// A growth in size triggers a write; a prepend resets the baseline, so a reorder is also
		// committed.
		if (m_size < size) {
			// substring(1) drops the leading separator from combine, e.g. {a, b} gives ":a:b" and
			// is stored as "a:b" (';' on Windows).
			m_proxy.getBuildInfo().setProperty(IModelXMLConstants.A_CLASSPATH, combine(m_paths).substring(1));
			m_size = size;
		}
	}
	
	// Resolve glob paths
	static Set<String> resolve(String relativeTo, String... values) {
		Set<String> set = new LinkedHashSet<String>();
		
		for (String value : values) {
			if (value == null) continue;
			for (String path : value.split(File.pathSeparator)) {
				if ((path = path.trim()).isEmpty()) continue;
				String parentPath;
				if (!path.endsWith("*")) {
					parentPath = PathUtil.makeAbsolute(path, relativeTo);
					set.add(parentPath);
					continue;
				} else parentPath = PathUtil.makeAbsolute(path.substring(0, path.length() - 1), relativeTo);
				File[] files = new File(parentPath).listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.getName().toLowerCase().endsWith(".jar")) set.add(file.getAbsolutePath());
					}
				}
			}
		}
		return set;
	}
	
	// Prefixes each path with the path separator
	static StringBuffer combine(Set<String> paths) {
		// Every path, including the first, is prefixed with the separator, so callers strip the
		// first character.
		StringBuffer buffer = new StringBuffer();
		for (String path : paths) {
			buffer.append(File.pathSeparator).append(path);
		}
		return buffer;
	}
}
