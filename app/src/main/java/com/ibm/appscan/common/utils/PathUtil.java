package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.Messages;
import com.ibm.security.annotation.SuppressSecurityTrace;
import com.ibm.security.annotation.ValidatorMethod;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

public class PathUtil {
	
	/**
	 * Add a trailing {@link java.io.File#separator File.separator} to a path, if one does not already exist.
	 */
	private static String addTrailingSeparator(String path)
	{
		return path.endsWith(File.separator)? path: path+File.separator;
	}
	
	/**
	 * @return The canonical paths of f1 and f2 respectively if f1 is a parent
	 *   of f2, or null if not.
	 */
	private static String[] checkIsParent(File f1, File f2)
	{
		try {
			String p1 = addTrailingSeparator(f1.getCanonicalPath());
			String p2 = addTrailingSeparator(f2.getCanonicalPath());
			if (!p2.startsWith(p1))
				return null;
			return new String[]{p1,p2};
		}
		catch(IOException ex)
		{
			return null;
		}
	}

	/**
	 * Create a file from a file name and parent directory path, ensuring that
	 * the result is a valid descendent of the parent directory. Otherwise, an
	 * exception is thrown.
	 * </p>
	 * 
	 * <p>
	 * In particular, this will prevent absolute path names and names containing
	 * parent path notation ("..").
	 * </p>
	 * 
	 * @param parentDir The path of the parent directory
	 * @param fileName The file name to sanitize
	 * @return {@code new File(parentDirName, fileName)}, if and only if the
	 *   result is a valid descendent of parent.
	 * @throws IOException If fileName cannot be converted to a path that is a
	 *   descendent of parentDirName.
	 */
	@ValidatorMethod
	public static File getSanitizedFile(String parentDir, String fileName)
		throws IOException
	{
		File ret = new File(parentDir, fileName);
		if (!isParent(new File(parentDir), ret))
			throw new IOException(Messages.getMessage("err.file.name.invalid", fileName, parentDir)); //$NON-NLS-1$
		return ret;
	}

	/**
	 * Test whether a path is a child of another path.
	 * 
	 * @return True if f1 is a parent of f2, false otherwise.
	 */
	@ValidatorMethod
	public static boolean isParent(File f1, File f2)
	{
		return checkIsParent(f1,f2) != null;
	}
	
	/**
	 * Turn a given {@code file}, which is assumed to be a child {@code parent},
	 * into a relative path relative to the {@code current} directory. In
	 * particular, the common prefix of the {@code current} directory and
	 * {@code file} is removed, then the remaining elements of {@code current}
	 * below the common prefix are converted to "..". If the {@code file} is not
	 * relative to the {@code parent} directory, then the {@code file} is
	 * returned unmodified.
	 * 
	 * </p>
	 * <b>Example</b><br/>
	 * Let {@code p="/path/to"} (the parent directory) <br>
	 *     {@code c="/path/to/current/very/deep"} (the current directory) <br>
	 *     {@code f="/path/to/some/destination"} (the file to point to) <br>
	 * Then this method will return "../../../some/destination"
	 * @param parent The parent directory of both {@code c} and {@code f}
	 * @param current The current working directory
	 * @param file The file being pointed to
	 * @returns The relative path from {@code current} to {@code file}
	 */
	public static File makeRelative(File parent, File current, File file)
	{
		if (parent == null || !isParent(parent, file))
			return file;
		
		File prefix = null;
		String paths[] = null;
		while (current != null && (paths = checkIsParent(current, file)) == null)
		{
			current = current.getParentFile();
			prefix = new File(prefix, ".."); //$NON-NLS-1$
		}
		if(current != null)
			return new File(prefix, paths[1].substring(paths[0].length()));
		
		return file;
	}
	
	public static String makeRelative(File parent, File current, String path)
	{
		return makeRelative(parent, current, new File(path)).getPath();
	}
	
	/**
	 * Converts a relative path to an absolute one by setting the specified base path
	 * @param relPath A relative path. An absolute path is returned unchanged
	 * @param relativeTo Base path
	 */
	
	@SuppressSecurityTrace
	public static String makeAbsolute(String relPath, String relativeTo)
	{
		File file = new File(relPath);
		if(!file.isAbsolute() && relativeTo != null)
		{
			String path = relativeTo;
			if (!".".equals(relPath)) { //$NON-NLS-1$
				path += File.separator + relPath;
			}
			return path;
		}
		else
			return relPath;
	}
	
	/**
	 * computes the common path prefix of two locations
	 * 
	 * @param path0	The base location
	 * @param path1 Other location
	 * @return The greatest common path prefix of path0 and path1
	 */
	public static Path commonPath(Path path0, Path path1) {
		if (path0.equals(path1))
			return path0;
		// normalize to canonical form before comparing the name elements
		path0 = path0.normalize();
		path1 = path1.normalize();

		int minCount = Math.min(path0.getNameCount(), path1.getNameCount());
		for (int i = minCount; i > 0; i--) {
			Path sp0 = path0.subpath(0, i);
			if (sp0.equals(path1.subpath(0, i))) {
				String root = Objects.toString(path0.getRoot(), ""); //$NON-NLS-1$
				return Paths.get(root, sp0.toString());
			}
		}
		// No common name elements, e.g. when one path is relative and the other absolute.
		// In this case, return the root of path0.
		
		return path0.getRoot();
	}

    /**
     * Replace all the backslashes in the given path with forward slashes
     * @param path original path
     * @return new path with all backslashes replaced with forward slashes
     */
    public static String replaceBackslashes(String path) {
        return path.replaceAll("\\\\", "/"); //$NON-NLS-1$  //$NON-NLS-2$
    }    
}
