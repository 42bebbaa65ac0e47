package com.ibm.appscan.common.model;

import java.io.File;

/**
 * Two files are involved: getFile returns the logical file that is uploaded, while the checksum
 * belongs to the physical file, which may be a different file. getAnalysisPath is the path on the
 * server and need not equal the local path. The size is a double, and the file ID has no setter
 * here.
 */
public interface IScanFile {

	/**
	 * Sets the logical file to be uploaded in order to kick off the scan.
	 * 
	 * @param path the path of the logical file
	 */
	public void setFile(String path);
	
	/** Returns the logical file to upload
	 * 
	 * @return the logical file
	 */
	public File getFile();
	
	/** Sets the source path
	 * 
	 * @param path the source path
	 */
	public void setSourcePath(String path);
	
	/**
	 * Returns the source path
	 * @return the source path
	 */
	public String getSourcePath();

	/**
	 * Sets the checksum of the physical file.
	 * 
	 * @param checksum the checksum value
	 */
	public void setChecksum(String checksum);
	
	/** Returns the checksum.
	 * @return the checksum value
	 */
	public String getChecksum();

	/**
	 * Returns the path that the file will take on the server during the actual scan.
	 * @return the analysis path
	 */
	public String getAnalysisPath();
	
	/**
	 * Sets whether a file is excluded from analysis
	 * @param exclude true if the file is excluded from analysis, else false
	 */
	public void setExcluded(boolean exclude);
	
	/**
	 * Returns if a file is excluded from analysis
	 * @return Whether a file is excluded from analysis
	 */
	public boolean isExcluded();
	
	/**
	 * gets the uploaded file version number
	 * @return file version number
	 */
	public String getFileVersion();
	
	/**
	 * sets the uploaded file version number
	 * @param versionNumber the version number to set 
	 */
	public void setFileVersion(String versionNumber);

	/**
	 * gets file size
	 * @return the file size
	 */
	public double getFileSize();
	
	/**
	 * sets file size
	 * @param size the file size to set 
	 */
	public void setFileSize(double size);
	
	/**
	 * gets the uploaded file ID
	 * @return the file ID
	 */
	public String getFileId();
}
