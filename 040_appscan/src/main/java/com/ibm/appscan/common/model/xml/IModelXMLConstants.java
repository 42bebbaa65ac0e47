package com.ibm.appscan.common.model.xml;

/**
 * Common scanning XML data model constants.
 */
public interface IModelXMLConstants {
	////////////////////////
	// File Extensions
	////////////////////////
	public static final String CONFIGURED_SCAN = "ConfiguredScan" ;
	/**
	 * Plain scan name with no leading dot, unlike the DOT_ extensions below, so it is not appended
	 * to a base name as is.
	 */
	public static final String TRANSFORMED_SCAN = "TransformedScan" ;
	
	/**
	 * Hyphenated name rather than an extension; it carries no leading dot.
	 */
	public static final String APPSCAN_CONFIG = "appscan-config" ;  
	
	/**
	 * ".arsa" - analysis file
	 */
	public static final String DOT_ARSA = ".arsa" ; //$NON-NLS-1$

	/**
	 * ".irx" - compiled analysis file
	 */
	public static final String DOT_IRX = ".irx" ; //$NON-NLS-1$

	/**
	 * ".failed" - compiled analysis failed file
	 */
	public static final String DOT_FAILED = ".failed" ; //$NON-NLS-1$

	/**
	 * ".ozasmt" - packaged scan analysis file
	 */
	public static final String DOT_OZASMT = ".ozasmt" ; //$NON-NLS-1$

	/**
	 * ".staticanalyzerlogs" - static analyzer logs captured files
	 */
	public static final String DOT_SA_LOGS = ".staticanalyzerlogs";
	
	/**
	 * ".scan" - scan configuration file
	 */
	public static final String DOT_SCAN = ".scan" ; //$NON-NLS-1$

	/**
	 * ".targets" - scan targets configuration file
	 */
	public static final String DOT_TARGETS = ".targets" ; //$NON-NLS-1$

	/**
	 * ".targetinfo" - scan target information file
	 */
	public static final String DOT_TARGET_INFO = ".targetinfo" ; //$NON-NLS-1$
	
	/**
	 * ".customtargetinfo" - custom target type information file
	 */
	public static final String DOT_CUSTOM_TARGET_INFO = ".customtargetinfo";

	/**
	 * ".result" - scan execution result file
	 */
	public static final String DOT_RESULT = ".result" ; //$NON-NLS-1$

	/**
	 * ".appscanstaging" - target staging directory marker
	 */
	public static final String DOT_STAGING = ".appscanstaging" ; //$NON-NLS-1$

	/**
	 * ".transformed" - ozsmt folder marker indicating files have been
	 * transformed
	 */
	public static final String DOT_TRANSFORMED = ".transformed" ; //$NON-NLS-1$

	/**
	 * ".xml" - scan descriptor file, used by the API to run a scan
	 */
	public static final String DOT_XML = ".xml" ; //$NON-NLS-1$

	/**
	 * ".xsd" - scan descriptor schema, used by the API to validate a scan
	 * descriptor
	 */
	public static final String DOT_XSD = ".xsd" ; //$NON-NLS-1$
	
	/**
	 * Extensions from here on carry their leading dot, so they are appended to a base name as is,
	 * e.g. "scan" + DOT_ZIP gives "scan.zip".
	 */
	public static final String DOT_ZIP = ".zip"; //$NON-NLS-1$
	
	public static final String DOT_STATS = ".stats";
	
	public static final String DOT_LOG = ".log";
	
	public static final String DOT_HTML = ".html";
	
	public static final String DOT_SOURCES = ".sources";
	
	////////////////////////////
	// Element names
	////////////////////////////

	/**
	 * "Scan" - root element
	 */
	public static final String E_SCAN = "Scan" ; //$NON-NLS-1$ //

	/**
	 * "Targets" - scan target file root element
	 */
	public static final String E_TARGETS = "Targets" ; //$NON-NLS-1$

	/**
	 * "Target" - target folder element, recursive use
	 */
	public static final String E_TARGET = "Target" ; //$NON-NLS-1$

	/**
	 * "BuildInfo" - target folder build information <br>
	 * .scan and .targets files include common build information <br>
	 * .targetinfo and .result include the specific target build information
	 */
	public static final String E_BUILD_INFO = "BuildInfo" ; //$NON-NLS-1$

	/**
	 * "ScanFile" - target folder file reference
	 */
	public static final String E_SCAN_FILE = "ScanFile" ; //$NON-NLS-1$

	/**
	 * Element names are matched by exact, case-sensitive local name, so this spelling must match
	 * the files being read.
	 */
	public static final String E_CUSTOM_TARGET_INFO = "CustomTargetInfo" ;
	
	/**
	 * "Configuration" - target folder configuration
	 */
	public static final String E_CONFIGURATION = "Configuration" ; //$NON-NLS-1$

	/**
	 * "Settings" - common project settings element
	 */
	public static final String E_SETTINGS = "Settings" ; //$NON-NLS-1$

	/**
	 * "TargetSettings" - specific target settings
	 */
	public static final String E_TARGET_SETTINGS = "TargetSettings" ; //$NON-NLS-1$

	/**
	 * "CustomBuildInfo" - custom build information <br>
	 * custom build information is settings specific to a target type that is
	 * fixed to name/value
	 */
	public static final String E_CUSTOM_BUILD_INFO = "CustomBuildInfo" ; //$NON-NLS-1$

	// IPVA

	public static final String E_INCLUDE = "Include"; //$NON-NLS-1$

	public static final String E_EXCLUDE = "Exclude"; //$NON-NLS-1$

	// IRS
	
	public static final String E_IRS_FILES = "IRFiles";
	
	/**
	 * E_IRS_FILES is the container and E_IRS_FILE each entry; the values read "IRFiles" and
	 * "IRFile", not "IRS", so always match on the constants.
	 */
	public static final String E_IRS_FILE = "IRFile";
	

	////////////////////////////
	// Attribute Names
	////////////////////////////

	/**
	 * "state" - target folder current scan state
	 */
	public static final String A_STATE = "state" ; //$NON-NLS-1$

	/**
	 * "name" - target folder name, formatted for display
	 */
	public static final String A_NAME = "name" ; //$NON-NLS-1$

	/**
	 * "type" - target folder type
	 */
	public static final String A_TYPE = "type" ; //$NON-NLS-1$

	/**
	 * "strategy" - target folder scan strategy
	 */
	public static final String A_STRATEGY = "strategy" ; //$NON-NLS-1$

	/**
	 * "language_type" - target folder main language type
	 */
	public static final String A_LANGUAGE_TYPE = "language_type" ; //$NON-NLS-1$

	/**
	 * "path" - target folder path
	 */
	public static final String A_PATH = "path" ; //$NON-NLS-1$

	/**
	 * "analysis_path" - scan file relative destination path
	 */
	public static final String A_ANALYSIS_PATH = "analysis_path" ; //$NON-NLS-1$

	/**
	 * "src_path" - scan file relative source path
	 */
	public static final String A_SRC_PATH = "src_path" ; //$NON-NLS-1$

	/**
	 * "checksum" - scan file checksum
	 */
	public static final String A_CHECKSUM = "checksum" ; //$NON-NLS-1$

	/**
	 * "src_root" - source root <br>
	 * <em><strong>workingDir</strong></em> for J2EE analysis parameters and
	 * <em><strong>sourceCodeDir</strong></em> for .NET analysis parameters
	 */
	public static final String A_SRC_ROOT = "src_root" ; //$NON-NLS-1$

	/**
	 * "dir" - .scan <em>&lt;Target&gt;</em> relative directory used as source
	 * root to calculate relative paths
	 */
	public static final String A_DIR = "dir" ; //$NON-NLS-1$

	/**
	 * "working_directory" - source root
	 */
	public static final String A_WORKING_DIR = "working_directory" ; //$NON-NLS-1$

	/**
	 * "jsp_compiler" - JSP compiler version
	 */
	public static final String A_JSP_COMPILER = "jsp_compiler" ; //$NON-NLS-1$

	/**
	 * "compiler_version" - Dotnet compiler version
	 */
	public static final String A_COMPILER_VERSION = "compiler_version" ; //$NON-NLS-1$

	/**
	 * "classpath" - classpath string delimited with the path separator
	 * <br>
	 * used to resolve JAR dependencies
	 */
	public static final String A_CLASSPATH = "classpath" ; //$NON-NLS-1$
	/**
	 * Same value as ClasspathUtil.ADDITIONAL_CP, as A_CLASSPATH matches ClasspathUtil.CLASSPATH;
	 * changing only one side makes them name different properties.
	 */
	public static final String A_ADDITIONAL_CLASSPATH = "additional_classpath"; //$NON-NLS-1$

	/**
	 * "outputs-only" - FWA static analysis setting
	 */
	public static final String A_OUTPUTS_ONLY = "outputs-only" ; //$NON-NLS-1$

	/**
	 * Attribute names from here to A_SECRETS_ONLY are camelCase, unlike the snake_case names
	 * above; XML attribute names are case-sensitive, so keep each spelling exactly.
	 */
	public static final String A_THIRD_PARTY = "thirdParty";
	
	public static final String A_OPEN_SOURCE_ONLY = "openSourceOnly";
	
	public static final String A_SOURCE_CODE_ONLY = "sourceCodeOnly";
	
	public static final String A_STATIC_ANALYSIS_ONLY = "staticAnalysisOnly";
	
	public static final String A_DISABLE_SECRETS = "disableSecrets";
	
	public static final String A_NO_SECRETS = "noSecrets";
	
	public static final String A_ENABLE_SECRETS = "enableSecrets";
	
	public static final String A_NO_CONFIG_FILES = "noConfigFiles";
	
	public static final String A_SECRETS_ONLY = "secretsOnly";
	
	// IPVA
	
	public static final String A_FORMAT_TYPE = "format_type";
	
	/**
	 * IPVA attributes: two file locations, then separate include and exclude filters at package,
	 * class and method level.
	 */
	public static final String A_IPVA_FILE = "ipva_file";
	
	public static final String A_METRICS_FILE = "metrics_file";
	
	public static final String A_PACKAGE_INCLUDES = "package_includes";
	
	public static final String A_PACKAGE_EXCLUDES = "package_excludes";
	
	public static final String A_CLASS_INCLUDES = "class_includes";
	
	public static final String A_CLASS_EXCLUDES = "class_excludes";
	
	public static final String A_METHOD_INCLUDES = "method_includes";
	
	public static final String A_METHOD_EXCLUDES = "method_excludes";
	
	// Transformed
	
	public static final String A_MINOR_CACHE_HOME = "irx_minor_cache_home";

	// Misc
	///////
	
	public static final String UND_FAILED = "_failed";
	
	/**
	 * CATEGORY_THIRDPARTYLIB is built from this value, giving "category.thirdpartylib"; changing
	 * it changes both.
	 */
	public static final String THIRDPARTYLIB = "thirdpartylib";
	
	public static final String CATEGORY_THIRDPARTYLIB = "category." + THIRDPARTYLIB;
	
	/**
	 * Upper-case marker with a leading '#', distinct from the lower-case THIRDPARTYLIB value.
	 */
	public static final String THIRDPARTYLIB_SUFFIX = "#THIRDPARTYLIB";
	
	/**
	 * Each value already starts with '.', so it is appended directly; IPVA_FILE is a double
	 * extension, e.g. "app" + IPVA_FILE gives "app.ipva.xml".
	 */
	public static final String IRS_FILE = ".irs";
	
	public static final String IPVA_FILE = ".ipva.xml";
	
	public static final String BYTECODE = "bytecode";
	
	/**
	 * A full file name, not an extension.
	 */
	public static final String SCAN_OZSCAN = "scan.ozscan";
	
	/**
	 * No one of the three secrets suffixes ends with another, so an endsWith test for one never
	 * matches a name carrying a different one.
	 */
	public static final String SECRETS_EXT = ".secrets";
	
	public static final String NOSECRETS_EXT = ".nosecrets";
	
	public static final String SECRETS_ONLY_EXT = ".secretsonly";
	
	public static final String SCM_SETTINGS_EXT = ".scmsettings";
	
}
