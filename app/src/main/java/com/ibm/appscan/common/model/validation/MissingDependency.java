package com.ibm.appscan.common.model.validation;

import com.ibm.appscan.common.Messages;

import java.io.File;

/**
 * A class to represent a compile error indicating a missing dependency found
 * during scan file discovery.
 * 
 */
public class MissingDependency implements IValidationIssue {

	/**
	 * Both files are stored unchecked. getIssueText and toString call getName on the missing
	 * dependency, so it must not be null.
	 */
	private File m_source, m_missingDependency;
	private SEVERITY m_severity;
	
	public MissingDependency(File source, File missingDep, SEVERITY severity) {
		m_source = source;
		m_missingDependency = missingDep;
		m_severity = severity;
	}
	
	/**
	 * @return The file containing the missing dependency reference or statement.
	 */
	public File getSourceFile() {
		return m_source;
	}
	
	/**
	 * @return The file which is absent.
	 */
	public File getMissingDependency() {
		return m_missingDependency;
	}
	
    @Override
    public SEVERITY getSeverity() {
        return m_severity;
    }

    @Override
    public String getIssueText() {
        // The text names only the missing file's name, not its path.
        return Messages.getMessage("missing.reference", m_missingDependency.getName()); //$NON-NLS-1$
    }

    @Override
    public String toString() {
        // This text is not localized, unlike getIssueText.
        return "MissingDependency [m_missingDependency=" + m_missingDependency.getName() + ", m_severity=" + m_severity //$NON-NLS-1$ //$NON-NLS-2$
                    + "]"; //$NON-NLS-1$
    }
}
