/*
 * Holds the fixed names used to store scan models: base names of packages and files, file
 * extensions, XML element and attribute names, and suffixes. Element names are PascalCase, while
 * attribute names are mostly lower snake_case with some camelCase or hyphenated exceptions.
 * Because XML names and most file systems are case-sensitive, each constant's exact spelling is
 * part of the stored format.
 */
package com.ibm.appscan.common.model.xml;

public interface IModelXMLConstants {
	
	// package and file names
	public static final String CONFIGURED_SCAN		= "ConfiguredScan";
	public static final String TRANSFORMED_SCAN		= "TransformedScan";
	public static final String APPSCAN_CONFIG		= "appscan-config";
	
	/**
	 * Every DOT_ constant includes its leading dot, so appending one to a base name forms a file
	 * name; for example, CONFIGURED_SCAN + DOT_XML is "ConfiguredScan.xml".
	 */
	public static final String DOT_ARSA				= ".arsa";
	public static final String DOT_IRX				= ".irx";
	public static final String DOT_FAILED			= ".failed";
	public static final String DOT_OZASMT			= ".ozasmt";	
	public static final String DOT_SA_LOGS			= ".staticanalyzerlogs";
	public static final String DOT_SCAN				= ".scan";
	public static final String DOT_TARGETS			= ".targets";
	public static final String DOT_TARGET_INFO		= ".targetinfo";
	public static final String DOT_CUSTOM_TARGET_INFO		= ".customtargetinfo";
	public static final String DOT_RESULT			= ".result"; 
	public static final String DOT_STAGING			= ".appscanstaging";
	public static final String DOT_TRANSFORMED		= ".transformed";
	public static final String DOT_XML				= ".xml";
	public static final String DOT_XSD				= ".xsd";
	public static final String DOT_ZIP				= ".zip";
	public static final String DOT_STATS			= ".stats";
	public static final String DOT_LOG				= ".log";
	public static final String DOT_HTML				= ".html";
	public static final String DOT_SOURCES			= ".sources";
	
	// element names
	public static final String E_SCAN				= "Scan";
	/**
	 * Element names are PascalCase and XML matches them case-sensitively, so changing any letter's
	 * case produces a different element.
	 */
	public static final String E_TARGETS			= "Targets";
	public static final String E_TARGET				= "Target";
	public static final String E_BUILD_INFO			= "BuildInfo";
	public static final String E_SCAN_FILE			= "ScanFile";
	public static final String E_CUSTOM_TARGET_INFO = "CustomTargetInfo";
	public static final String E_CONFIGURATION		= "Configuration";
	public static final String E_SETTINGS			= "Settings";
	public static final String E_TARGET_SETTINGS	= "TargetSettings";
	public static final String E_CUSTOM_BUILD_INFO	= "CustomBuildInfo";
	public static final String E_INCLUDE			= "Include";
	public static final String E_EXCLUDE			= "Exclude";
	public static final String E_IRS_FILES			= "IRFiles";
	public static final String E_IRS_FILE			= "IRFile";
	
	// attribute names
	public static final String A_STATE				= "state";
	/**
	 * Attribute names from here through the compiler settings use lower snake_case.
	 */
	public static final String A_NAME				= "name";
	public static final String A_TYPE				= "type";
	public static final String A_STRATEGY			= "strategy";
	public static final String A_LANGUAGE_TYPE		= "language_type";
	public static final String A_PATH				= "path";
	public static final String A_ANALYSIS_PATH		= "analysis_path";
	public static final String A_SRC_PATH			= "src_path";
	public static final String A_CHECKSUM			= "checksum";
	public static final String A_VERSION			= "file_version";
	public static final String A_SIZE				= "file_size";
	public static final String A_SRC_ROOT			= "src_root";
	public static final String A_DIR				= "dir";
	public static final String A_WORKING_DIR		= "working_directory";
	public static final String A_JSP_COMPILER		= "jsp_compiler";
	public static final String A_COMPILER_VERSION	= "compiler_version";
	public static final String A_CLASSPATH			= "classpath";
	public static final String A_ADDITIONAL_CLASSPATH= "additional_classpath";
	/**
	 * A_OUTPUTS_ONLY is hyphenated and the attributes after it are camelCase, unlike the
	 * snake_case attributes above, so their spellings cannot be derived from one shared rule.
	 */
	public static final String A_OUTPUTS_ONLY		= "outputs-only";
	public static final String A_THIRD_PARTY		= "thirdParty";
	public static final String A_OPEN_SOURCE_ONLY	= "openSourceOnly";
	public static final String A_SOURCE_CODE_ONLY	= "sourceCodeOnly";
	public static final String A_STATIC_ANALYSIS_ONLY	= "staticAnalysisOnly";
	/**
	 * Disable, no, enable and only secrets are four distinct attribute names, each with its own
	 * value.
	 */
	public static final String A_DISABLE_SECRETS    = "disableSecrets";
	public static final String A_NO_SECRETS         = "noSecrets";
	public static final String A_ENABLE_SECRETS     = "enableSecrets";
	public static final String A_SECRETS_ONLY       = "secretsOnly";
	public static final String A_NO_CONFIG_FILES		= "noConfigFiles";
	
	/**
	 * This second group of attributes returns to lower snake_case.
	 */
	public static final String A_FORMAT_TYPE		= "format_type";
	public static final String A_IPVA_FILE			= "ipva_file";
	public static final String A_METRICS_FILE		= "metrics_file";
	public static final String A_PACKAGE_INCLUDES	= "package_includes";
	public static final String A_PACKAGE_EXCLUDES	= "package_excludes";
	public static final String A_CLASS_INCLUDES		= "class_includes";
	public static final String A_CLASS_EXCLUDES		= "class_excludes";
	public static final String A_METHOD_INCLUDES	= "method_includes";
	public static final String A_METHOD_EXCLUDES	= "method_excludes";
	
	public static final String A_MINOR_CACHE_HOME	= "irx_minor_cache_home";
	public static final String A_NEW_DOTNET_FE		= "NewDotNetEngine";
	
	/**
	 * UND_FAILED uses an underscore where DOT_FAILED uses a dot, so they produce different names
	 * when appended.
	 */
	public static final String UND_FAILED			= "_failed";
	public static final String THIRDPARTYLIB        = "thirdpartylib";
	/**
	 * CATEGORY_THIRDPARTYLIB is derived from THIRDPARTYLIB and yields "category.thirdpartylib".
	 * THIRDPARTYLIB_SUFFIX repeats the word in upper case after '#' as its own literal, so
	 * renaming the base updates the category but not the suffix.
	 */
	public static final String CATEGORY_THIRDPARTYLIB = "category." + THIRDPARTYLIB;
	public static final String THIRDPARTYLIB_SUFFIX = "#THIRDPARTYLIB";
	/**
	 * Despite the _FILE in their names, IRS_FILE and IPVA_FILE are extensions. IPVA_FILE holds two
	 * dots, so "x" + IPVA_FILE gives "x.ipva.xml", and stripping only the last extension still
	 * leaves ".ipva".
	 */
	public static final String IRS_FILE				= ".irs";
	public static final String IPVA_FILE			= ".ipva.xml";
	public static final String BYTECODE            = "bytecode";
	
	/**
	 * SCAN_OZSCAN is a full file name, not an extension, so it is used without a base name.
	 */
	public static final String SCAN_OZSCAN = "scan.ozscan";
	
	/**
	 * These extensions include their leading dot, like the DOT_ constants above.
	 */
	public static final String SECRETS_EXT = ".secrets";
	public static final String NOSECRETS_EXT = ".nosecrets";
	public static final String SECRETS_ONLY_EXT = ".secretsonly";
	public static final String SCM_SETTINGS_EXT = ".scmsettings";
}
