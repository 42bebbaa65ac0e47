/*
 * Stand-in for the Eclipse platform: the path the stand-in hands out. toString gives it with '/'.
 */
package org.eclipse.core.runtime;

import java.io.File;
import java.util.Arrays;

public class Path implements IPath {

	private final String m_path;

	public Path(String path) {
		String p = path.replace('\\', '/');
		// A trailing separator names the same folder.
		while (p.length() > 1 && p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		m_path = p;
	}

	@Override
	public String[] segments() {
		return Arrays.stream(m_path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
	}

	@Override
	public File toFile() {
		return new File(toOSString());
	}

	@Override
	public String toOSString() {
		return m_path.replace('/', File.separatorChar);
	}

	@Override
	public String toString() {
		return m_path;
	}
}
