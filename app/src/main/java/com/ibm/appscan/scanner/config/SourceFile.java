package com.ibm.appscan.scanner.config;

/**
 * This object represents a source file tag.
 */
public class SourceFile{
	
	/* Represents the full path to the source file */
	private String	m_path;
	
	/* Represents the logical path within the source container */
	private String m_src_path;


	/**
	 * Constructor
	 * 
	 * @param path The full path to the source file
	 * @param src_path The logical path of the source file
	 */
	public SourceFile(String path, String src_path){
		// Neither value is checked here. The reader can pass a null path when the attribute is
		// absent.
		m_path = path;
		m_src_path = src_path;
	}
	
	/**
	 * Constructor
	 * 
	 * @param path The path of the source file
	 */
	public SourceFile(String path){
		// The logical path defaults to the empty string rather than null.
		this(path, "");
	}

	/**
	 * Sets the source path of this file.
	 * 
	 * @param path the source path for this file.
	 */
	public void setSourcePath(String path){
		// Only the logical path can change after construction.
		m_src_path = path;
	}

	/**
	 * Gets the full path to the source file.
	 * 
	 * @return The full path to the source file.
	*/
	
	public String getPath(){
		return m_path;
	}
	
	/**
	 * Gets the logical path of the source file. 
	 * 
	 * @return The logical path of the source file.
	 */
	
	public String getSrcPath(){
		return m_src_path;
	}
}
