package com.ibm.appscan.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class FileUtil
{	
	/**
	 * Matches the whole name case-insensitively, with or without anything after a dot, for example
	 * "con", "Com1.txt" or "lpt9.tar.gz".
	 */
	private static String RESERVED_NAME_PATTERN="(?i)(CON|PRN|AUX|NUL|COM0|COM1|COM2|COM3|COM4|COM5|COM6|COM7|COM8|COM9|LPT0|LPT1|LPT2|LPT3|LPT4|LPT5|LPT6|LPT7|LPT8|LPT9)(\\..*)?";

    public static boolean isHidden(File file)
    {
        // Only the leading-dot convention is checked, not the file system's hidden attribute.
        return file.getName().startsWith(".");
    }

    public static boolean isValidFilename(String file) {
        // Valid here means only that getCanonicalPath does not throw.
        File f = new File(file);
        try {
            f.getCanonicalPath();
            return true;
        } catch (IOException e) {
        }
        return false;
    }
    
    public static String getBaseName(File file)
    {
        String name = file.getName();
        // Cut at the last dot: "a.tar.gz" becomes "a.tar" and ".bashrc" becomes "".
        int i = name.lastIndexOf(".");
        if (i != -1)
            name = name.substring(0, i);

        return name;
    }
    
    public static String getFileExtension(File file)
    {
        return getFileExtension(file.getName());
    }
    
    public static String getFileExtension(String fileName)
    {
        String extension = "";
        int i = fileName.lastIndexOf(".");
        
        // Text after the last dot: "a.tar.gz" gives "gz", "name." gives "", and a name with no dot
        // gives "".
        if (i != -1 && i < fileName.length())
            extension = fileName.substring(i + 1, fileName.length());

        return extension;
    }
    
    public static File getSiblingWithExt(File file, String ext)
    {
        return new File(file.getParentFile(), getBaseName(file) + ext);
    }
    
    public static ArrayList<File> getAllSubdirectories(File dir)
    {
    	return getAllSubdirectories(dir, null);
    }
    
    /**
     * Returns a list of all sub-directories, recursive
     * @param dir directory to search within
     * @param endsWithFilter if specified, filters out directories that end with the filter string
     * @return list of all recursive sub-directories
     */
    public static ArrayList<File> getAllSubdirectories(File dir, String endsWithFilter)
    {
        ArrayList<File> ret = new ArrayList<File>();
        
        if(dir.isDirectory())
        {
        	if(endsWithFilter != null && dir.getPath().endsWith(endsWithFilter))
        		return ret;
        	
        	// The starting directory is included first, followed by its subdirectories depth
        	// first.
        	ret.add(dir);
        	
        	File[] children = dir.listFiles();
        	if(children != null)
        		for(File f : children)
        			ret.addAll(getAllSubdirectories(f, endsWithFilter));
        }
        
        return ret;
    }
    
    public static File getFilesGivenRootAndRelativePath(File root, File relative)
    {
    	return getFilesGivenRootAndRelativePath(root, relative, null);
    }

    /**
     * Returns a file by finding permutations of a relative file, appended to all resursive subdirectories
     * @param root root directory to find the file within
     * @param relative relative path of the file to be found
     * @param endsWithFilter if specified, filters the directories to be searched within
     * @return permutated relative file path
     */
    public static File getFilesGivenRootAndRelativePath(File root, File relative, String endsWithFilter)
    {
    	if(root==null)
    		return null;
    	
        // Directories are tried in getAllSubdirectories order, and the first existing match wins.
        for (File path : FileUtil.getAllSubdirectories(root, endsWithFilter)) {
            File test = new File(path, relative.getPath());
            if(test.exists())
            	return test;
            
            java.nio.file.Path relative_path = Paths.get(relative.getPath());
            
            if(relative_path.getNameCount()<=1)
            	continue;
            
            // Leading segments are dropped one at a time. For "a/b/c.txt" under D this tries
            // D/b/c.txt, then D/c.txt, after D/a/b/c.txt above.
            for(int i=1; i < relative_path.getNameCount(); i++)
            {
            	test = new File(path, relative_path.subpath(i, relative_path.getNameCount()).toString());
                if(test.exists())
                	return test;
            }
        }
        
        return null;
    }
    
    public static String getByteStringFromFileSize(long size)
    {
        if(size<1024)
        	return size + " B";
        else
        {
        	// z is the highest set bit divided by 10, which picks the unit. For 1536, bit 10 gives
        	// z = 1 and "1.5 KB". Long.MAX_VALUE gives z = 6, "E". Sizes below 1024, negatives
        	// included, print as plain bytes.
        	int z = (63 - Long.numberOfLeadingZeros(size)) / 10;
        	return String.format("%.1f %sB", (double)size / (1L << (z*10)), " KMGTPE".charAt(z));
        }
    }
    
    public static boolean isWinReservedName(String name)
    {
    	return Pattern.matches(RESERVED_NAME_PATTERN, name);
    }
    
    public static boolean isWinReservedName(File filename){
    	return isWinReservedName(getBaseName(filename));
    }
    
    /** 
     * Detects if a directory or file name is a Windows reserved name and if so prefixes the directory/file.  Handles whole path, one directory,
     * or file.
     * @param path - The path whose file or directory names are to be changed
     * @return a path with prefixed directory or file names that is ok for Windows
     */
    public static File checkAndModifyWinReservedName(String path) {
    	// Pattern.quote is needed because the Windows separator "\" is a regex escape. Each
    	// reserved segment is prefixed with "_", so "out/con.txt" becomes "out/_con.txt".
    	String separator = FileSystems.getDefault().getSeparator();
    	String[] directories = path.split(Pattern.quote(separator));
		Path newPath = Paths.get(path.startsWith(separator) ? separator : "");
		for (String dirName : directories) {
			// Passing a File makes the check use the base name, so "con.tar.gz" is tested as
			// "con.tar" and still matches.
			if(isWinReservedName(new File(dirName)))
				dirName = "_" + dirName;
			
			newPath = Paths.get(newPath.toString(), dirName);
		}
		return newPath.toFile();
	}
}
