package com.ibm.appscan.common.model.validation;

import java.io.File;

/**
 * A class to hold compile status information found during scan file discovery.
 * 
 */
public class CompileError implements IValidationIssue {

	private File m_sourceFile;
	private String m_error;
	private SEVERITY m_severity;
	
	/**
	 * The values are stored unchecked. getIssueText returns the error string exactly as given.
	 */
	public CompileError(File sourceFile, String error, SEVERITY severity) {
		m_sourceFile = sourceFile;
		m_error = error;
		m_severity = severity;
	}
	
	/**
	 * @return The source file the error was reported for.
	 */
	public File getSourceFile() {
		return m_sourceFile;
	}
	
  
     @Override
    public SEVERITY getSeverity() {
        return m_severity;
    }

    @Override
    public String getIssueText() {
        return m_error;
    }
}
