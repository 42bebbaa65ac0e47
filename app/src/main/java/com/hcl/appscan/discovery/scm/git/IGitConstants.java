package com.hcl.appscan.discovery.scm.git;

public interface IGitConstants {
	
	String GIT = "git";
	String HTTPS = "https://"; //$NON-NLS-1$
	String GIT_AT = "git@"; //$NON-NLS-1$
	String BLOB = "blob/"; //$NON-NLS-1$
	String REFS_HEADS = "refs/heads/"; //$NON-NLS-1$
	String LINE = "#L"; //$NON-NLS-1$
	/**
	 * Matches a trimmed config line only with exactly one space before "=".
	 */
	String URL_PROP = "url ="; //$NON-NLS-1$
	String CONFIG = "config"; //$NON-NLS-1$
	String HEAD = "HEAD"; //$NON-NLS-1$
	String DOT_GIT = ".git"; //$NON-NLS-1$
	
}
