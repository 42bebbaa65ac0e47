package com.ibm.appscan.internal.common.model;

import com.hcl.appscan.common.scm.ScmUtil;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * An implementation of an IScanFile.
 */
public final class ScanFile implements IScanFile {
	private File m_file = null;
	private String m_analysisPath = null;
	private String m_sourcePath = null;
	private String m_checksum = null;
	private boolean m_excluded = false;
	private String m_fileVersion = null;
	private double m_fileSize = 0;
	
	public ScanFile(File f) {
		m_file = f;
		// The analysis path is the path as given. The staged/physical constructor leaves it null,
		// so toString then returns null.
		m_analysisPath = f.getPath();
		setFileDetails(f);
	}
	
	public ScanFile(String filePath) {
		this(new File(filePath));
	}
	
	public ScanFile(File file, String checksum) {
		this(file);
		m_checksum = checksum;
	}

	public ScanFile(String analysisPath, String sourcePath, String checksum) {
		this(new File(analysisPath));
		m_sourcePath = sourcePath;
		m_checksum = checksum;
	}
	
	/**
	 * Version and size describe physicalFile, while getFile returns stagedFile.
	 */
	public ScanFile(File stagedFile, File physicalFile) {
		m_file = stagedFile;
		setFileDetails(physicalFile);
	}

	/**
	 * @see IScanFile#getFile()
	 */
	public File getFile() {
		return m_file;
	}

	/**
	 * @see IScanFile#setSourcePath(String)
	 */
	public void setSourcePath(String path) {
		// The common engine keeps the raw path. Otherwise the staging prefix is stripped first and
		// the result is made repository-relative.
		if (SystemUtil.isCommonEngine()) {
			m_sourcePath = path;
		} else {
			path = cleanSourcePath(path);
			m_sourcePath = ScmUtil.getRepositoryRelativePath(path);  
		}
	}

	/**
	 * @see IScanFile#getSourcePath()
	 */
	public String getSourcePath() {
		return m_sourcePath;
	}
	
	/**
	 * @see IScanFile#setChecksum(String)
	 */
	public void setChecksum(String checksum){
		m_checksum = checksum;
	}
	

	/**
	 * @see IScanFile#getChecksum()
	 */
	public String getChecksum(){
		return m_checksum;
	}
	
	/**
	 * @see IScanFile#getFileVersion()
	 */
	public String getFileVersion() {
		return m_fileVersion;
	}
	
	/**
	 * @see IScanFile#setFileVersion(String)
	 */
	public void setFileVersion(String version) {
		m_fileVersion = version;
	}
	
	/**
	 * @see IScanFile#getFileSize()
	 */
	public double getFileSize() {
		return m_fileSize;
	}
	
	/**
	 * @see IScanFile#setFileSize(double)
	 */
	public void setFileSize(double size) {
		m_fileSize = size;
	}

	/**
	 * @see IScanFile#getFileId()
	 */
	public String getFileId() {
		String fileId = null;
		try {
			// The ID hashes the source path string, not the file contents. It stays null if
			// hashing throws.
			fileId = SystemUtil.calculateSHA1(m_sourcePath);
		} catch (NoSuchAlgorithmException e) {
		} catch (IOException e) {
		}
		return fileId;
	}
	
	/**
	 * @see IScanFile#toString()
	 */
	public String toString(){
		return m_analysisPath;
	}
	
	/**
	 * @see IScanFile#getAnalysisPath()
	 */
	public String getAnalysisPath(){
		return m_analysisPath;
	}

	/**
	 * @see IScanFile#setFile(String)
	 */
	public void setFile(String filename) {
		m_file = new File(filename);
	}

	public void setExcluded(boolean excluded) {
		m_excluded = excluded;
	}
	
	public boolean isExcluded() {
		return m_excluded;
	}
	
	private String cleanSourcePath(String path) {

		String[] sources = path.split(Pattern.quote(File.separator));//split the path into strings using the file separator as delimiter
		String pathStart = sources[0];
		String stagerFileSeparator = File.separator + "stage" + File.separator; //$NON-NLS-1$
		String analyzeFileSeparator = File.separator + "analyze" + File.separator; //$NON-NLS-1$
		
		switch (pathStart) {

			// "unzip" plus a separator is 6 characters: "unzip/a/B.java" becomes "a/B.java".
			case "unzip": //$NON-NLS-1$
				if (SystemUtil.isCloudIRGen()) {
					final int unzipLength = 6; 
					path = path.substring(unzipLength);
				}
				break;
			
			case "fallback": //$NON-NLS-1$
				if (SystemUtil.isWindows() && (path.endsWith(".c") || path.endsWith(".cpp"))) {
					// "fallback" plus a separator is 9 characters; this applies only to Windows .c
					// and .cpp files.
					final int fallbackLength = 9;
					path = path.substring(fallbackLength);
				}
				break;
			
			case "analyze": //$NON-NLS-1$
				if (SystemUtil.useStagerForJavaFiles()) {
					// "analyze" plus a separator is 8 characters: "analyze/a/B.java" becomes
					// "a/B.java".
					final int endAnalyzeDir = 8;
					path = path.substring(endAnalyzeDir);
				}
				break;
	
			default:
				// Keeps what follows the first analyze directory: "x/stage/analyze/a/B.java"
				// becomes "a/B.java".
				if (path.contains(stagerFileSeparator) && path.contains(analyzeFileSeparator)) {
					final int idx = path.indexOf(analyzeFileSeparator);
					path = path.substring(idx + analyzeFileSeparator.length());
				}
				// Drops the first two components when the second is "unzip": "tmp/unzip/a.c"
				// becomes "a.c".
				if (SystemUtil.isCloudIRGen() && sources.length > 2 && 
						"unzip".equalsIgnoreCase(sources[1])) { //$NON-NLS-1$
					path = path.substring(sources[0].length() + sources[1].length() + 2); // +2: two separators
				}
				break;
		}
		
		return path;
	}
	
	/**
	 * Computes the file version and file size if it can, and stores them in
	 * {@code m_fileVersion} and {@code m_fileSize}.
	 * 
	 * The file version is computed by calculating the SHA256 checksum of the file.
	 * 
	 * If the file cannot be located, or an {@link IOException} occurs, or a
	 * {@link NoSuchAlgorithmException} is thrown, {@code m_fileVersion} will remain
	 * null.
	 * 
	 * @param file The file from which the file version will be computed.
	 */
	private void setFileDetails(File file) {
		// A missing file leaves the version null and the size 0.
		if (file.exists()) {
			try {
				this.m_fileVersion = SystemUtil.calculateChecksum(file, "SHA256"); //$NON-NLS-1$
			} catch (NoSuchAlgorithmException e) {
				// expected failure condition
			} catch (IOException e) {
				// expected failure condition
			}
			// Size is in KiB: a 2048-byte file gives 2.0.
			this.m_fileSize = file.length() / 1024.0;
		}
	}
}
