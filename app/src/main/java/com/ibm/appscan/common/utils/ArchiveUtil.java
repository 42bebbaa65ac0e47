package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.xml.IModelXMLConstants;
import com.ibm.security.annotation.ValidatorMethod;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Enhanced archive (zip/jar) utility methods, used to supplement zip version, used to handle zip format
 * for packaging, static analysis execution, and export/import operations
 */
public class ArchiveUtil {
	/** Refuse to extract archives larger than 8 GB. */
	private static final double TOO_BIG = 8e9;

	/** Copies in to file, stopping with an error once limit bytes are reached. Does not close in. */
	private static long writeLimited(InputStream in, File file, double limit) throws IOException, AppScanException {
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			byte[] buffer = new byte[8192];
			long total = 0L;
			int read;
			while ((read = in.read(buffer)) != -1) {
				total += read;
				if (total >= limit) {
					throw new AppScanException(Messages.getMessage("err.too.big"));
				}
				out.write(buffer, 0, read);
			}
			out.flush();
			return total;
		} finally {
			IOUtil.close(out);
		}
	}
	
	/**
	 * Returns matches in the order the ZipFile enumerates them; an empty list, never null, when
	 * none match.
	 */
	public static final List<ZipEntry> getZipEntries(ZipFile zipFile, Predicate<ZipEntry> match){
		
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		List<ZipEntry> lst = new ArrayList<ZipEntry>();
		while(entries.hasMoreElements()){
			ZipEntry entry = entries.nextElement();
			if(match.test(entry)){
				lst.add(entry);
			}
		}
		return lst;
	}

	/**
	 * Zip source files into a zip archive file
	 * 
	 * @param files
	 *            Files to zip
	 * @param dest
	 *            Output zip file
	 * @throws IOException
	 *             If we can't write the archive file
	 */
	public static void zip(File[] files, File dest) throws IOException {
		ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dest)));
		try {
			for (File file : files) {
				// Entry names use only the file name, so two files with the same name from
				// different folders give the same entry name, which ZipOutputStream rejects with a
				// ZipException.
				zip.putNextEntry(new ZipEntry(file.getName()));
				try {
					IOUtil.write(file, zip);
				} finally {
					// Runs even when the copy fails, so the entry is closed before the stream is.
					zip.closeEntry();
				}
			}
		} finally {
			// Also closes the FileOutputStream wrapped inside.
			IOUtil.close(zip);
		}
	}

	/**
	 * Recursively zips a directory, then writes it to the given stream.
	 * The stream is finished and flushed but not closed.
	 * 
	 * @param source
	 *            Directory to zip
	 * @param dest
	 *            Stream to write the zip data
	 * @throws IOException
	 *             If we can't write the archive to the stream
	 */
	public static void zip(final File source, OutputStream dest) throws IOException {
		// The caller owns dest: the zip stream is finished and flushed but never closed, since
		// closing it would close dest.
		final ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(dest));
		try {
			DirectoryUtil.walk(source, new DirectoryUtil.TreeVisitor() {
				@Override
				protected boolean preVisitDirectory(File directory) throws IOException {
					// Handle staging directories
					if (new File(directory, IModelXMLConstants.DOT_STAGING).exists()) return false;
					// Add directory entry to the zip
					String path = getCurrentPath();
					// The walk root has an empty path and gets no entry; other directories get one
					// so empty folders are kept.
					if (path.length() > 0) {
						zip.putNextEntry(new ZipEntry(path));
						zip.closeEntry();
					}
					return true;
				}

				@Override
				protected boolean visitFile(File file) throws IOException {
					// Add file to the zip
					zip.putNextEntry(new ZipEntry(getCurrentPath()));
					try {
						IOUtil.write(file, zip);
					} finally {
						zip.closeEntry();
					}
					return true;
				}
			});
		} finally {
			// Runs even if the walk failed, so the entries written so far are still finished with
			// a central directory.
			zip.finish();
			zip.flush();
		}
	}

	/**
	 * Recursively zips a directory, then writes it to the given zip file.
	 * 
	 * @param source
	 *            Directory to zip
	 * @param dest
	 *            Output zip file
	 * @throws IOException
	 *             If we can't write the archive file
	 */
	public static void zip(File source, File dest) throws IOException {
		FileOutputStream output = new FileOutputStream(dest);
		try {
			zip(source, output);
		} finally {
			IOUtil.close(output);
		}
	}

	/**
	 * Unzips the given zip stream to the given output directory, optionally
	 * skipping all files except those listed.
	 * 
	 * @param source
	 *            A stream pointer to a zip archive
	 * @param dest
	 *            Output location
	 * @param files
	 *            Zip entries to extract, all entries if none are given
	 * @return List&lt;Message&gt; A list of messages occurred during the unzip operation (warnings)
	 * @throws IOException
	 *             If there is an error reading the zip or writing an output file
	 * @throws AppScanException 
	 */
	@ValidatorMethod
	public static List<Message> unzip(InputStream source, File dest, String... files) throws IOException, AppScanException {
		return unzip(source, dest, false, files);
	}
	
	/**
	 * Unzips the given zip stream to the given output directory, optionally
	 * skipping all files except those listed and optionally setting executable,
	 * readable and writable file permissions recursively.
	 * 
	 * @param source
	 *            A stream pointer to a zip archive
	 * @param dest
	 *            Output location
	 * @param setPermissions
	 *            Set file permissions if true
	 * @param files
	 *            Zip entries to extract, all entries if none are given
	 * @throws IOException
	 *             If there is an error reading the zip or writing an output
	 *             file
	 * @throws AppScanException 
	 */
	@ValidatorMethod
	public static List<Message> unzip(InputStream source, File dest, boolean setPermissions, String... files) throws IOException, AppScanException {
		List<Message> messages = new ArrayList<Message>();
		// ZipInputStream reads entries in sequence, so each one is checked against the include
		// list as it streams past.
		ZipInputStream zip = new ZipInputStream(new BufferedInputStream(source));
		dest.mkdirs();
		List<File> includes = new ArrayList<File>();
		if (files != null) {
			for (String file : files) {
				// Names are wrapped in File so matching uses File equality, which follows the
				// platform's separator and case rules.
				includes.add(new File(file));
			}
		}
		ZipEntry entry = null;
		long bytesWritten = 0L;
		try {
			while ((entry = zip.getNextEntry()) != null) {
				String path = entry.getName();
				File newFile = new File(dest, path);
				// An entry resolving outside dest, e.g. "../x", aborts the whole extraction, not
				// just that entry.
				if (!PathUtil.isParent(dest, newFile)) {
					throw new IOException(Messages.getMessage("err.invalid.path", path));
				}
				if (entry.isDirectory()) {
					// With an include list no directory entries are created; parents of included
					// files are made below as needed.
					if (includes.isEmpty()) {
						newFile.mkdirs();
					}
				} else if (includes.isEmpty() || includes.contains(new File(path))) {
					File parent = newFile.getParentFile();
					parent.mkdirs();
					// mkdirs can fail, e.g. when a plain file already holds the parent's name;
					// that entry is then skipped with a level 2 message instead of aborting.
					if (parent.isDirectory()) {
						bytesWritten += writeLimited(zip, newFile, TOO_BIG - bytesWritten);
					} else {
						messages.add(new Message(Message.WARNING, Messages.getMessage("file.skipped", newFile)));
					}
				}
				// The total counts bytes across all entries and is checked while and after each
				// entry is written.
				if (bytesWritten >= TOO_BIG) {
					throw new AppScanException(Messages.getMessage("err.too.big"));
				}
				// Applied to every entry path, including directories and skipped files: readable
				// and executable for all users, writable for the owner only.
				if (setPermissions) {
					newFile.setExecutable(true, false);
					newFile.setReadable(true, false);
					newFile.setWritable(true);
				}
			}
		} finally {
			IOUtil.close(zip);
		}
		
		return messages;
	}
	
	/**
	 * Unzips the given zip file to the given output directory,
	 * optionally setting executable, readable and writable file
	 * permissions recursively. This is only implemented for source of 
	 * type ZipFile since this can read the zip structure by random access.
	 * 
	 * An IllegalArgumentException while reading the next entry is logged
	 * and the extraction continues with the following entry.
	 * 
	 * @param zipFile
	 *            The local zipped file
	 * @param dest
	 *            Output location
	 * @param setPermissions
	 *            Set file permissions if true
	 * @throws IOException
	 *             If there is an error reading the zip or writing an output file
	 *             Note: Extracting archive will continue if IllegalArgument error when reading ZipEntry  
	 * @throws AppScanException 
	 */
	@ValidatorMethod
	public static List<Message> unzip(ZipFile zipFile, File dest, boolean setPermissions) throws IOException, AppScanException {
		List<Message> messages = new ArrayList<Message>();
		ZipEntry entry = null;
		long bytesWritten = 0L;
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		try {
			while (entries.hasMoreElements()) {
				try {
					// nextElement can throw IllegalArgumentException for a malformed entry; that
					// entry is logged and skipped.
					entry = entries.nextElement();
					}catch (IllegalArgumentException e) {
						CommonCore.getLogManager().log(new Message(Messages.getMessage("err.extract.entry", zipFile.getName()), e));
						continue; // skip ZipEntry on exception reading next ZipEntry   
					}
				String path = entry.getName();
				File newFile = new File(dest, path);
				if (!PathUtil.isParent(dest, newFile)) {
					throw new IOException(Messages.getMessage("err.invalid.path", path));
				}
				if (entry.isDirectory()) {
					// No include filter here; every entry is extracted.
					newFile.mkdirs();
				} else  {
					File parent = newFile.getParentFile();
					parent.mkdirs();
					if (parent.isDirectory()) {
						bytesWritten += writeLimited(zipFile.getInputStream(entry), newFile, TOO_BIG - bytesWritten);
					} else {
						messages.add(new Message(Message.WARNING, Messages.getMessage("file.skipped", newFile)));
					}
				}
				if (bytesWritten >= TOO_BIG) {
					throw new AppScanException(Messages.getMessage("err.too.big"));
				}
				if (setPermissions) {
					newFile.setExecutable(true, false);
					newFile.setReadable(true, false);
					newFile.setWritable(true);
				}
			}
		} finally {
			// The ZipFile is closed even on error, so callers must not use it after this returns.
			IOUtil.close(zipFile);
		}
		return messages;
	}
	
	/**
	 * Unzips the given zip file to the given output directory,
	 * optionally skipping all files except those listed.
	 * 
	 * @param source
	 *            The local zipped file
	 * @param dest
	 *            Output location
	 * @param files
	 *            Zip entries to extract, all entries if none are given
	 * @throws IOException
	 *             If there is an error reading the zip or writing an output file
	 * @throws AppScanException
	 */
	public static List<Message> unzip(File source, File dest, String... files) throws IOException, AppScanException {
		return unzip(source, dest, false, files);
	}
	
	/**
	 * Unzips the given zip file to the given output directory,
	 * optionally skipping all files except those listed and
	 * optionally setting executable, readable and writable
	 * file permissions recursively.
	 * 
	 * @param source
	 *            The local zipped file
	 * @param dest
	 *            Output location
	 * @param setPermissions
	 *            Set file permissions if true
	 * @param files
	 *            Zip entries to extract, all entries if none are given
	 * @throws IOException
	 *             If there is an error reading the zip or writing an output
	 *             file
	 * @throws AppScanException
	 */
	public static List<Message> unzip(File source, File dest, boolean setPermissions, String... files) throws IOException,
			AppScanException {
		FileInputStream input = new FileInputStream(source);
		try {
			return unzip(input, dest, setPermissions, files);
		} finally {
			// The stream is opened and closed here; the stream overload only closes its own
			// wrapper around it.
			IOUtil.close(input);
		}
	}

	/**
	 * Checks if the given file is a zip archive.
	 * 
	 * @param file
	 *            File to test
	 * @return boolean If the file looks like a zip file
	 */
	public static boolean isZip(File file) {
		try {
			// True only if the archive can be opened as a zip; any IOException, including a
			// missing file, gives false.
			new ZipFile(file).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Adds a file to an existing archive
	 * 
	 * @param archive File containing the archive file
	 * @param sourceFile File to add to the archive
	 * @param destination Path to store the file inside the archive
	 * @throws IOException if the archive could not be found, or if the archive doesn't follow a valid format
	 */
	public static void addFileToArchive(File archive, File sourceFile,
			String destination) throws IOException {
		addFileToArchive(archive, Files.readAllBytes(sourceFile.toPath()), destination);
	}
	
	/**
	 * Adds a string to an archive by writing its bytes to the given path
	 * inside the archive
	 * 
	 * @param archive File containing the archive
	 * @param content String content of the file to add
	 * @param destination Path to store the content inside the archive
	 * @throws IOException if the archive could not be found, or if it doesn't follow a valid format
	 */
	public static void addFileToArchive(File archive, String content,
			String destination) throws IOException {
		// Encoded with the platform default charset.
		addFileToArchive(archive, content.getBytes(), destination);
	}
	
	private static void addFileToArchive(File archive, byte[] bytes, String destination) throws IOException {
			// The jar: scheme opens the archive as a zip file system; changes are written back
			// when it is closed, so the close in finally is what saves them.
			URI uri = URI.create("jar:" + archive.toURI());
		    // An empty environment map does not set "create", so the archive must already exist.
		    FileSystem fs = FileSystems.newFileSystem(uri, new HashMap<>());
		    try {
		        Path dest = fs.getPath(destination);
		        // Parent folders of destination inside the archive must already exist.
		        Files.write(dest, bytes, StandardOpenOption.CREATE);
		    } finally {
		    	IOUtil.close(fs);
		    }
	}
	
	/**
	 * Removes a file from an archive
	 * 
	 * @param archive File containing the archive
	 * @param fileToRemove Name of the file inside the archive to delete
	 * @throws IOException if the archive could not be found, or if it doesn't follow a valid format
	 */
	public static void removeFileFromArchive(File archive, String fileToRemove) throws IOException {
		URI uri = URI.create("jar:" + archive.toURI());
		FileSystem fs = FileSystems.newFileSystem(uri, new HashMap<>());
		try {
			Path dest = fs.getPath(fileToRemove);
			// Throws NoSuchFileException if the entry is absent.
			Files.delete(dest);
		} finally {
			IOUtil.close(fs);
		}
	}
}
