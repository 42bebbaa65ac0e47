/*
 * Finds every file with a given name in a directory tree and joins them into one merged file, each
 * behind a header; the merged name replaces the last extension with .slice.log. The constructors
 * do the work: they store their arguments and then walk from the merged file's grandparent
 * directory at once. append writes the header and then the file's bytes, appending both to the
 * merged file. hasEntriesToMerge repeats the walk only to test whether any match exists. The
 * nested Unzipper expands .zip archives into directories next to them.
 */
package com.ibm.appscan.common.logging;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.common.utils.IOUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class LogMerger {

    private String m_file_name;
    private File m_merged_file;
    private boolean m_has_log_file_to_merge = false;
    private ILogManager m_logManager;
    private File m_workLocation;
    private IScan m_scan;

    public LogMerger(File destination, String fileName, IScan scan) throws IOException {
        // The log manager and the work location both come from the scan.
        this(destination, fileName, scan.getLogManager(), scan.getSaveLocation().getWorkLocation(), scan);
    }

    /**
     * This constructor leaves the scan null, so getScan returns null for instances created through
     * it.
     */
    public LogMerger(File destination, String fileName, ILogManager logManager, File workLocation) throws IOException {
        m_file_name = fileName;
        // For example, "trace.log" becomes "trace.slice.log" inside destination. A name with no
        // dot makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        m_merged_file = new File(destination, getNewFileName(fileName));
        m_logManager = logManager;
        m_workLocation = workLocation;
        visitAndMergeFile();
    }

    public LogMerger(File destination, String fileName, ILogManager logManager, File workLocation, IScan scan) throws IOException {
        m_scan = scan;
        m_file_name = fileName;
        m_merged_file = new File(destination, getNewFileName(fileName));
        m_logManager = logManager;
        m_workLocation = workLocation;
        visitAndMergeFile();
    }

    protected ILogManager getLogManager() {
        return m_logManager;
    }

    protected File getWorkLocation() {
        return m_workLocation;
    }

    protected String getFileName() {
        return m_file_name;
    }

    protected String getNewFileName(String supplied_name) {
        return supplied_name.substring(0, supplied_name.lastIndexOf(".")) + ".slice.log"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    protected IScan getScan() {
        return m_scan;
    }

    public File getMergedFile() throws IOException {
        return m_merged_file;
    }

    protected void visitAndMergeFile() throws IOException {
        try {
            // The walk starts two levels above the merged file, which is the parent of
            // destination, so sibling directories of destination are searched too; destination
            // /w/out gives the root /w.
            Path path = getMergedFile().getParentFile().getParentFile().toPath();
            Files.walkFileTree(path, new FileVisitor<Path>() {

                @Override
                public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) throws IOException {
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    // Matches on the exact file name anywhere in the tree and appends each match
                    // in walk order. The merged file never matches, because its generated name
                    // always differs from the supplied one.
                    if (file.toFile().getName().equals(m_file_name)) {
                        m_has_log_file_to_merge = true;
                        append(file.toFile());
                    }
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path path, IOException exc) throws IOException {
                    // Entries that cannot be read are skipped, so one failure does not stop the
                    // whole walk.
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                    return FileVisitResult.CONTINUE;
                }

            });
        } catch (IOException exp) {
            // Walk errors go to the global log manager, not the injected one, and construction
            // still finishes.
            CommonCore.getLogManager().log(exp);
        }
    }

    public boolean hasEntriesToMerge() throws IOException {
        // Reset so that the result reflects only this walk.
        m_has_log_file_to_merge = false;
        try {

            Files.walkFileTree(getMergedFile().getParentFile().getParentFile().toPath(), new FileVisitor<Path>() {

                @Override
                public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) throws IOException {
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    if (file.toFile().getName().equals(m_file_name))
                        m_has_log_file_to_merge = true;

                    // The walk stops at the first match, since only existence matters here.
                    return m_has_log_file_to_merge ? FileVisitResult.TERMINATE : FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path path, IOException exc) throws IOException {
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                    return FileVisitResult.CONTINUE;
                }

            });
        } catch (IOException exp) {
            m_logManager.log(exp);
        }
        return m_has_log_file_to_merge;
    }

    protected void append(File file) throws IOException {
        // A missing, non-regular or empty file adds nothing, not even a header.
        if (file.exists() && file.isFile() && file.length() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(Messages.getMessage("slice.log.boundary")); //$NON-NLS-1$
            builder.append(System.lineSeparator());
            // The header names the match's grandparent directory: .../slice3/logs/trace.log gives
            // slice3.
            builder.append(Messages.getMessage("slice.log", file.getParentFile().getParentFile().getName())); //$NON-NLS-1$
            builder.append(System.lineSeparator());
            String path = file.getAbsolutePath();
            if (file.getAbsolutePath().startsWith(m_workLocation.getAbsolutePath())) {
                // The path is shown relative to the work location, and the +1 skips the separator;
                // work /w and file /w/a/trace.log give a/trace.log.
                path = file.getAbsolutePath().substring(m_workLocation.getAbsolutePath().length() + 1);
            }
            builder.append(Messages.getMessage("slice.log.location", path)); //$NON-NLS-1$
            builder.append(System.lineSeparator());

            // The header is appended first and the raw bytes after it, so repeated calls stack the
            // sections in order.
            IOUtil.write(builder.toString(), m_merged_file, true);

            BufferedInputStream log_file = null;
            try {
                log_file = new BufferedInputStream(new FileInputStream(file));
                IOUtil.write(log_file, m_merged_file, true);
            } finally {
                // The input is closed in finally even when the copy fails.
                IOUtil.close(log_file);
            }
        }
    }

    /**
     * Helper class to extract zip files.
     */
    public static class Unzipper {

        /**
         * Zip file extension in upper case (".ZIP").
         */
        public static final String DOT_ZIP = ".ZIP"; //$NON-NLS-1$

        /**
         * Filter to ignore non-zip files.
         */
        public final FilenameFilter DOT_ZIP_FILTER = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toUpperCase().endsWith(DOT_ZIP);
            }
        };

        /**
         * Recurses depth-first through subdirectories; only names ending in lowercase ".zip" are
         * extracted here.
         */
        public void unzipDir(File dir) {
            File[] files = dir.listFiles();

            for (File file : files) {
                if (file.isDirectory())
                    unzipDir(file);
                else if (file.getName().endsWith(".zip")) //$NON-NLS-1$
                    unzip(file);
            }

        }

        /**
         * Unzip the supplied file where it exists.
         *
         * @param file
         */
        protected void unzip(File file) {
            // An archive named foo.zip is extracted into the sibling directory foo.
            File dir = getZipDir(file);
            ZipFile zip = null;

            try {
                dir.mkdirs();
                // The trailing separator stops a sibling such as foo2 from passing the prefix
                // check meant for foo.
                String dirPath = dir.getCanonicalPath() + File.separator;
                zip = new ZipFile(file, Charset.defaultCharset());
                Enumeration<? extends ZipEntry> zipEntries = zip.entries();
                while (zipEntries.hasMoreElements()) {
                    ZipEntry zipEntry = zipEntries.nextElement();

                    // Write the file
                    File outputFile = new File(dir, zipEntry.getName());
                    // skip entries that would land outside the target directory
                    if (!outputFile.getCanonicalPath().startsWith(dirPath))
                        continue;
                    // Parents are created for each entry because an archive may list files without
                    // separate directory entries.
                    outputFile.getParentFile().mkdirs();

                    if (!zipEntry.isDirectory())
                        write(zip, zipEntry, outputFile);
                }
            } catch (Exception e) {
                CommonCore.getLogManager().log(e);
                // File.delete cannot remove a non-empty directory, so this succeeds only if
                // nothing had been extracted yet.
                dir.delete();// delete directory on error
            } finally {
                IOUtil.close(zip);
            }
        }

        /**
         * Copies one entry's bytes into outputFile through a 1024-byte buffer, overwriting any
         * existing file.
         */
        protected void write(ZipFile zip, ZipEntry zipEntry, File outputFile) throws IOException {
            BufferedInputStream input = null;
            final int buffsize = 1024;
            byte[] buffer = new byte[buffsize];
            BufferedOutputStream output = null;
            try {
                input = new BufferedInputStream(zip.getInputStream(zipEntry));
                output = new BufferedOutputStream(new FileOutputStream(outputFile));
                while (input.available() > 0) {
                    int read = input.read(buffer, 0, buffsize);
                    if (read > 0)
                        output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                // Output is closed before input, and both are closed in finally.
                IOUtil.close(output);
                IOUtil.close(input);
            }
        }

        protected File getZipDir(File zip) {
            File dir = zip.getParentFile();
            // Finds the last ".zip" ignoring case, so Data.ZIP gives Data; a name without it gives
            // index -1, and substring then throws.
            int index = zip.getName().toUpperCase().lastIndexOf(DOT_ZIP);
            String zipPath = zip.getName().substring(0, index);
            return new File(dir, zipPath);
        }
    }
}
