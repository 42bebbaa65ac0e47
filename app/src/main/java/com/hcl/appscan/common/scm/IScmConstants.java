/*
 * Holds the property keys written to and read from SCM settings files, such as name, baseUrl,
 * branch and commitId, plus shared string constants.
 */
package com.hcl.appscan.common.scm;

public interface IScmConstants {
	public static final String ROOT_DIRECTORY = "rootDirectory";
	public static final String NAME = "name";
	public static final String BASE_URL = "baseUrl";
	public static final String COMMIT_ID = "commitId";
	public static final String BRANCH = "branch";
	public static final String SLASH = "/";
	public static final String EMPTY = "";
	
	public static final String PROP_GIT_ZIP = "GIT_ZIP";
	
}
