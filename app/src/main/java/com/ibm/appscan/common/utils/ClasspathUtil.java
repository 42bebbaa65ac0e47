package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.security.annotation.SuppressSecurityTrace;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility class to assist with common class path operations.
 */
public class ClasspathUtil {
	
	/**
	 * Same values as IModelXMLConstants.A_CLASSPATH and A_ADDITIONAL_CLASSPATH; they must change
	 * together.
	 */
	public static final String CLASSPATH = "classpath"; //$NON-NLS-1$
	public static final String ADDITIONAL_CP = "additional_classpath"; //$NON-NLS-1$
	public static final String BOOTSTRAP_CLASSPATH = "bootstrap_classpath"; //$NON-NLS-1$
	public static final String EXTENSION_JARS = "extension_jars"; //$NON-NLS-1$

	/**
	 * Joins multiple class paths paths together into a single class path, using
	 * the system-specified separator, resolving <em><strong>*</strong></em>
	 * globs if possible.
	 * 
	 * @param paths
	 *            Class paths to join
	 * @return One single class path
	 */
	@SuppressSecurityTrace
	public static String joinPaths(String... paths) {
		// Same as joinRelativePaths with no base path.
		return joinRelativePaths(null, paths);
	}
	
	/**
	 * Joins one or more class paths together into a single class path, using
	 * the system-specified separator, resolving relative paths and
	 * <em><strong>*</strong></em> globs if possible - result is normalized and
	 * de-duped.
	 * 
	 * @param basePath
	 *            Base path for file resolution
	 * @param paths
	 *            Class paths to join
	 * @return String A single OS formatted class path
	 */
	public static String joinRelativePaths(String basePath, String... paths) {
		if (paths != null) {
			Set<String> set = ClasspathBuilder.resolve(basePath, paths);
			// Returns an empty string, never null, when nothing resolves.
			if (!set.isEmpty()) return ClasspathBuilder.combine(set).substring(1);
		}
		return "";
	}
	
	/**
	 * Appends the given classpath string to the target classpath property.
	 * 
	 * @param path
	 *            Raw classpath string, without relative/bounds resolution
	 * @param proxy
	 *            Target proxy to apply the classpath
	 * @param prepend
	 * 				Appends to the beginning or to the end, at the end by default
	 */
	public static void appendToClasspath(String path, IScanTargetMinProxy proxy, boolean prepend) {
		// A blank path returns before any builder is made, so the proxy is left untouched.
		if (path == null || path.trim().isEmpty()) return;
		
		ClasspathBuilder builder = new ClasspathBuilder(proxy);
		builder.appendToClasspath(path, prepend);
		builder.commit();
	}

	/**
	 * Appends the given classpath string to the target classpath property.
	 * Classpath will be appended to the end
	 * 
	 * @param path
	 *            Raw classpath string, without relative/bounds resolution
	 * @param proxy
	 *            Target proxy to apply the classpath
	 */
	public static void appendToClasspath(String path, IScanTargetMinProxy proxy) {
		appendToClasspath(path, proxy, false);
	}
	
	/**
	 * On Scan side, turn an absolute classpath into relative ones
	 * @param parent parent directory
	 * @param current current directory
	 * @param classpath absolute class path
	 * @return relative class path
	 */
	public static String makeRelative(File parent, File current, String classpath){
		String[] entries = classpath.split(File.pathSeparator);
		for (int i = 0; i < entries.length; i++) {
			String entry = PathUtil.makeRelative(parent, current, entries[i]);
			// An empty entry becomes "." because resolve drops empty entries.
			entries[i] = entry.isEmpty() ? "." : entry; //Empty class path entry may mean nothing.
		}
		return joinPaths(entries);
	}

  /*
   * Finds out all the parent folders of JARs from the class path, so that many similar JARs under one folder
   * don't make the generated DOT file huge. This method has some limitations: 1, we don't know which would be used in
   * the end, thus unused JARs will be analyzed too. For example, some JAR brought in the JAVA/J2EE platform will be
   * included into the DOT file, 2, the path separator is still broken if there is a separator in the folder name. For
   * example, a folder named "a;b" will be broken to "a" and "b" in DOT file.
   */
	public static String generateSmallClassPath(String classpath) {
		StringBuilder ret = new StringBuilder();
		String[] entries = classpath.split(File.pathSeparator);
		// A HashSet collapses duplicates, but the output order is not the input order.
		HashSet<String> cp_entries = new HashSet<String>();
		for (int i = 0; i < entries.length; i++) {
			File entry = new File(entries[i]);
			if (entry.getParentFile() != null && entry.getName().endsWith(".jar")) { //$NON-NLS-1$
				cp_entries.add(entry.getParentFile().getAbsolutePath() + File.separator + "*"); //$NON-NLS-1$
			} else {
				cp_entries.add(entry.getAbsolutePath());
			}
		}
		for (String entry : cp_entries) {
			ret.append(entry);
			ret.append(File.pathSeparator);
		}
		if (ret.length() > 0) {
			// Drops the trailing separator. An empty input yields one entry, the absolute current
			// directory.
			ret.deleteCharAt(ret.length() - 1);
		}
		return ret.toString();
	}
}
