package com.ibm.appscan.internal.common.model;

import com.hcl.appscan.common.scm.ScmUtil;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.File;
import java.util.regex.Pattern;

public final class ScanFile implements IScanFile {

	private File m_file = null;
	private String m_analysisPath = null;
	private String m_sourcePath = null;
	private String m_checksum = null;
	private boolean m_excluded = false;
	/**
	 * Create a ScanFile from a File object.
	 * analysis path will be file.getPath()
	 * @param f File to create
	 */
	public ScanFile(File f) {
		m_file = f;
		m_analysisPath = f.getPath();
	}
	
	/**
	 * Create a ScanFile from a String.
	 * analysis path will be filePath
	 * @param filePath
	 */
	public ScanFile(String filePath) {
		m_analysisPath = filePath;
		m_file = new File(filePath);
	}
	
	/**
	 * 
	 * @param f File to add
	 * @param checksum Checksum for file
	 */
	public ScanFile(File f, String checksum) {
		this(f);
		m_checksum = checksum;
	}
	
	/**
	 * Constructor for ScanFile.
	 * 
	 * @param analysisPath This is the path that will be used during analysis.
	 * @param sourcePath This is the source/repository label.
	 * @param checksum
	 */
	public ScanFile(String analysisPath, String sourcePath, String checksum) {
		m_analysisPath = analysisPath;
		m_file = new File(analysisPath);
		m_sourcePath = sourcePath;
		m_checksum = checksum;
	}
	
	@Override
	public File getFile() {
		return m_file;
	}
	
	@Override
	public void setSourcePath(String sourcePath) {
		if(SystemUtil.isCommonEngine()){
			m_sourcePath = sourcePath;
		}else{
			// Outside the common engine, the staging prefix is stripped before the path is made
			// repository-relative. A null sourcePath fails in split.
			String cleanPath = cleanSourcePath(sourcePath);
			m_sourcePath = ScmUtil.getRepositoryRelativePath(cleanPath);
		}
	}
	
	@Override
	public String getSourcePath() {
		return m_sourcePath;
	}
	
	@Override
	public void setChecksum(String checksum) {
		m_checksum = checksum;
	}
	
	@Override
	public String getChecksum() {
		return m_checksum;
	}
	
	/**
	 * @return Path used during analysis, 
	 * this should be an absolute path for normal use cases
	 */
	@Override
	public String toString () {
		return m_analysisPath;
	}

	/**
	 * @return Path used during analysis, 
	 * this should be an absolute path for normal use cases
	 * @see #toString()
	 */
	@Override
	public String getAnalysisPath () {
		return m_analysisPath;
	}
	
	@Override
	public void setFile(String file) {
		// Only the file changes; the analysis path keeps its constructor value.
		m_file = new File(file);
	}
	
	@Override
	public void setExcluded(boolean shouldExclude) {
		m_excluded = shouldExclude;
	}
	
	@Override
	public boolean isExcluded() {
		return m_excluded;
	}
	
	private String cleanSourcePath(String path){
		// The separator is quoted because a Windows backslash is a regex metacharacter.
		String[] parts = path.split(Pattern.quote(File.separator));
		String root = parts[0];
		
		switch(root){
		case "unzip": //$NON-NLS-1$
			if(SystemUtil.isCloudIRGen()){
				// Each substring length is the root name plus one separator, e.g.
				// "unzip/src/A.java" becomes "src/A.java".
				path = path.substring(6);
			}
			break;
		case "analyze": //$NON-NLS-1$
			if(SystemUtil.useStagerForJavaFiles()){
				path = path.substring(8);
			}
			break;
		case "fallback": //$NON-NLS-1$
			if(SystemUtil.isWindows() && (path.endsWith(".c") || path.endsWith(".cpp"))) { //$NON-NLS-1$ //$NON-NLS-2$
				path = path.substring(9);
			}
			break;
		default:
			// Drops the first two segments when the second is unzip, e.g. "x/unzip/a/B.java" loses
			// 1+5+2 = 8 characters, leaving "a/B.java".
			if(SystemUtil.isCloudIRGen() && parts.length > 2 && "unzip".equalsIgnoreCase(parts[1])){ //$NON-NLS-1$
				path = path.substring(parts[0].length() + parts[1].length() + 2);
			}
			break;
			
		}
		
		return path;
	}
	
}
