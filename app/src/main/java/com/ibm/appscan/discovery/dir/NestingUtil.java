package com.ibm.appscan.discovery.dir;

/**
 * Paths of entries inside archives, such as "app.war!/WEB-INF/lib/a.jar".
 */
public class NestingUtil {

	private static final String SEPARATOR = "!"; //$NON-NLS-1$

	public static boolean isNestedPath(String path) {
		return path.contains(SEPARATOR);
	}

	/**
	 * @return the path inside the innermost archive, without a leading '/'
	 */
	public static String getNestedPart(String path) {
		String part = path.substring(path.lastIndexOf(SEPARATOR) + 1);
		return part.startsWith("/") ? part.substring(1) : part; //$NON-NLS-1$
	}
}
