/*
 * String constants shared by the IaC collector, its factory and its strategy: the category key,
 * type labels, the extension group name, and the file names and name fragments the collector
 * compares without regard to case.
 */
package com.hcl.appscan.discovery.iac;

public interface IaCConstants {
	public final static String CATEGORY_IAC = "category.iac"; //$NON-NLS-1$
	public final static String IAC_COLLECTOR = "IaCCollector"; //$NON-NLS-1$
	public final static String IAC = "Infrastructure-As-Code"; //$NON-NLS-1$
	public final static String IAC_EXTGROUP = "iac"; //$NON-NLS-1$
	public final static String DOCKER_FILE = "DockerFile"; //$NON-NLS-1$
	public final static String DOCKER_COMPOSE = "docker-compose"; //$NON-NLS-1$
	public final static String TF_JSON = "tf.json"; //$NON-NLS-1$
	
	public final static String PS1 = "ps1"; //$NON-NLS-1$
	public final static String DEFAULT_JSON = "default.json"; //$NON-NLS-1$
	public final static String CONFIG_JSON = "config.json"; //$NON-NLS-1$
	public final static String CREDENTIALS_JSON = "credentials.json"; //$NON-NLS-1$
	/**
	 * Used with DOT_JSON as prefix and suffix, so a name like appsettings.Production.json matches.
	 */
	public final static String APPSETTINGS_DOT = "appsettings."; //$NON-NLS-1$
	public final static String DOT_JSON = ".json"; //$NON-NLS-1$
}
