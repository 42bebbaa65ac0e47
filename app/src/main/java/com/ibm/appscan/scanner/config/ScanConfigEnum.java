/*
 * Element names (suffix _E) and attribute names (suffix _A) of the scan configuration XML.
 * ScanConfigWriter emits all of them, while ScanConfigReader matches only SourceFile,
 * ConfigurationInfo, path, src_path and scan_output_file_path. Changing a value therefore alters
 * both the written format and what reads back.
 */
package com.ibm.appscan.scanner.config;

/**
 * This object represents the static strings of the configuration file.
 * 
 */
@SuppressWarnings("PublicField")
public class ScanConfigEnum
{
	public static String SCAN_CONFIGURATION_E = "ScanConfiguration";
	public static String CONFIGURATION_INFO_E = "ConfigurationInfo";
	public static String CONFIGURATION_E = "Configuration";
	public static String SOURCE_FILES_E = "SourceFiles";
	public static String SOURCE_FILE_E = "SourceFile";
	public static String CONFIGURATION_NAME_A = "configuration_name";
	public static String PROJECT_FILE_PATH_A = "project_file_path";
	public static String SCAN_OUTPUT_FILE_PATH_A = "scan_output_file_path";
	public static String SCAN_CANCEL_FILE_PATH_A = "scan_cancel_path";
	public static String SCAN_STOP_FILE_PATH_A = "scan_stop_path";
	public static String NAME_A = "name";
	public static String PATH_A = "path";
	public static String SRC_PATH_A = "src_path";
}
