/*
 * Walks file trees depth-first with an overridable visitor, and builds deletion and listing
 * helpers on top of it. Each walk call creates a fresh DirectoryUtil whose set of canonical paths
 * stops a directory from being entered twice, e.g. through links that form a cycle. The visitor
 * tracks the relative path by pushing and popping directory names around each recursion, so
 * getCurrentPath is meaningful only while a callback runs. delete removes files first and each
 * directory after its contents, logging every failure and throwing the first one at the end.
 */
package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.functional.ThrowableBox;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DirectoryUtil
{
    public static class TreeVisitor
    {
        /**
         * Directory names below the walk root, deepest first, because push adds at the head.
         */
        private LinkedList<String> m_segments = new LinkedList<String>();
        private String m_currentFile = "";

        protected final String getCurrentPath()
        {
            StringBuffer buffer = new StringBuffer();

            // Iterates from the shallowest segment to the deepest, e.g. segments [b, a] with
            // current file f give "a/b/f"; the root's own name is never included, and inside
            // directory callbacks the result ends with "/".
            for (int i = m_segments.size() - 1; i >= 0; i--)
            {
                buffer.append(m_segments.get(i)).append('/');
            }

            return buffer.append(m_currentFile).toString();
        }

        /**
         * Returning false skips this directory's contents and its postVisitDirectory without
         * stopping the walk.
         */
        protected boolean preVisitDirectory(File directory) throws IOException
        {
            return true;
        }

        /**
         * Returning false stops the whole walk, and no further callbacks run.
         */
        protected boolean visitFile(File file) throws IOException
        {
            return true;
        }

        /**
         * Returning false also stops the walk, because internalWalk passes this result up to the
         * parent.
         */
        protected boolean postVisitDirectory(File directory) throws IOException
        {
            return true;
        }

        private boolean internalVisitFile(File file) throws IOException
        {
            m_currentFile = file.getName();
            try
            {
                return visitFile(file);
            }
            finally
            {
                // Reset in finally so directory callbacks never see a stale file name in
                // getCurrentPath, even after visitFile throws.
                m_currentFile = "";
            }
        }
    }

    /**
     * Canonical paths already entered during this walk; only membership is used.
     */
    private Set<String> m_directories = new LinkedHashSet<String>();

    private DirectoryUtil()
    {
        super();
    }

    private boolean internalWalk(File directory, TreeVisitor visitor) throws IOException
    {
        // Returning true treats a repeated directory as done and continues with its siblings.
        if (!m_directories.add(directory.getCanonicalPath())) return true;

        // A skipped directory does not stop the walk.
        if (!visitor.preVisitDirectory(directory)) return true;

        File[] files = directory.listFiles();

        // listFiles returns null on an I/O error or when access is denied; the directory is then
        // treated as empty, and postVisitDirectory still runs.
        if (files == null)
        {
            CommonCore.getLogManager().log(new Message(Message.WARNING, directory.getName() + " is not readable."));
            files = new File[0];
        }
        
        for (File file : files)
        {
            if (file.isDirectory())
            {
                visitor.m_segments.push(file.getName());

                try
                {
                    if (!internalWalk(file, visitor)) return false;
                }
                finally
                {
                    // pop in finally keeps m_segments matched to the current depth even when the
                    // recursion throws or returns early.
                    visitor.m_segments.pop();
                }
            }
            else if (!visitor.internalVisitFile(file))
            {
                return false;
            }
        }

        return visitor.postVisitDirectory(directory);
    }

    public static void walk(File input, TreeVisitor visitor) throws IOException
    {
        if (input.isDirectory())
        {
            // A new instance gives each walk its own visited set.
            new DirectoryUtil().internalWalk(input, visitor);
        }
        else
        {
            // A plain file, or a path that does not exist, gets one visitFile call with an empty
            // segment path.
            visitor.internalVisitFile(input);
        }
    }

    public static void delete(File input) throws IOException
    {
        // Keeps only the first failure; later failures are logged but not thrown.
        final ThrowableBox<IOException> firstException = new ThrowableBox<IOException>();

        walk(input, new TreeVisitor()
        {
            private void deleteIt(File target) throws IOException
            {
                // A directory delete fails while anything inside remains, so one undeletable file
                // also causes failures for each of its ancestor directories.
                if (!target.delete())
                {
                    IOException e = new IOException(Messages.getMessage("failed.to.delete", target));

                    CommonCore.getLogManager().log(e);
                    firstException.setIfEmpty(e);
                }
            }

            @Override
            protected boolean preVisitDirectory(File directory) throws IOException
            {
                // A symbolic link is removed itself and never entered.
                if (Files.isSymbolicLink(directory.toPath()))
                {
                    deleteIt(directory);
                    // Returning false skips the contents and postVisitDirectory, so files under
                    // the link's target are left in place.
                    return false;
                }
                return true;
            }

            @Override
            protected boolean visitFile(File file) throws IOException
            {
                deleteIt(file);
                return true;
            }

            @Override
            protected boolean postVisitDirectory(File directory) throws IOException
            {
                deleteIt(directory);
                return true;
            }
        });

        // Everything else has already been attempted before the first error is thrown.
        firstException.throwIfPresent();
    }

    public static File[] getFiles(File directory, String dotExtension)
    {
        // Both sides are lowercased, so ".TXT" matches "a.txt"; this is a plain suffix test, so
        // "txt" without the dot also matches "atxt".
        final String ext = dotExtension.toLowerCase();

        File[] files = directory.listFiles(new FileFilter()
        {
            public boolean accept(File file)
            {
                return file.isFile() && file.getName().toLowerCase().endsWith(ext);
            }
        });

        return files == null ? new File[0] : files;
    }
    
    /**
     * Returns array of files that match the specified filename
     * @param directory directory to search in
     * @param filename filename to search for
     * @return array of found files
     */
    public static File[] getMatchingFiles(File directory, String filename)
    {
    	final String searchString = filename;
    	// Compares whole names case-insensitively within this directory only, and directories with
    	// that name match too.
    	File[] files = directory.listFiles(new FilenameFilter()
        {
			public boolean accept(File dir, String name) {
				if(name.equalsIgnoreCase(searchString))
					return true;
				else
					return false;
			}
        });
    	
    	return files == null ? new File[0] : files;
    }
    
    /**
     * Lists all the files in a directory by recursively going though all of the children of the directory.
     * @param root Directory to find children files of.
     * @return Returns all of the children files.
     */
    public static List<File> listFiles(File root) {
    	List<File> fileList = new ArrayList<File>();
    	
    	if (root.isDirectory()) {
	    	File[] files = root.listFiles();
	    	// Unreadable directories contribute nothing; only non-directory entries are added,
	    	// depth-first in listFiles order.
	    	if (files == null) files = new File[0];
	    	
	    	for (int i = 0; i < files.length; i++) {
	    		if (files[i].isDirectory()) {
	    			fileList.addAll(listFiles(files[i]));
	    		} else {
	    			fileList.add(files[i]);
	    		}
	    	}
    	}
    	
    	return fileList;    	
    }
}
