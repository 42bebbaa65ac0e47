/*
 * Gathers the literal strings the CLI matches against: command keywords and their short aliases,
 * short and long option names, accepted option values, report defaults and launcher script names.
 * DefaultShell reads COMMAND_HELP both for its welcome line and as the command it falls back to
 * when a typed key is unknown. These are compile-time String constants in an interface, so the
 * compiler copies each value into every class that uses it. A changed value therefore reaches
 * those classes only after they are recompiled.
 */
package com.ibm.appscan.cli.common;

/**
 * Provides constants for command names, as well as common option names.
 */
public interface CLIConstants {
	// The design of this provider class is to standardize the commands in a place
	// where all other classes can refer to the same labels. This way, if a label
	// needs to be changed, only one place needs to be changed. The classes that
	// use these constants should be using them by reference so that they don't
	// have to worry about changes being made.
	
	// Commands
	// =====================================================================================
	public static final String COMMAND_ANALYZE =			"analyze";
	public static final String COMMAND_CANCEL =				"cancel";
	/**
	 * Multi-word command keys join their words with an underscore (get_result, list_apps,
	 * queue_analysis), whereas checkUpdate further down uses camel case.
	 */
	public static final String COMMAND_GET_RESULT = 		"get_result";
	public static final String COMMAND_GET_REPORT = 		"get_report";
	public static final String COMMAND_GET_LOGS =			"get_logs";
	public static final String COMMAND_INFO =				"info";
	public static final String COMMAND_LIST =				"list";
	public static final String COMMAND_LIST_APPS =			"list_apps";
	public static final String COMMAND_QUEUE_ANALYSIS =		"queue_analysis";
	public static final String COMMAND_STATUS =				"status";
	
	// Special Commands
	public static final String COMMAND_DUMP =				"dump";
	public static final String COMMAND_UNPACK =				"unpack";
	
	// Syntactic Commands
	public static final String COMMAND_EXIT =				"exit";
	public static final String COMMAND_QUIT =				"quit";
	/**
	 * DefaultShell.parseCommand switches to this key whenever the command manager has no command
	 * for the typed key, and run names it in the welcome line; the same string is also
	 * OPTION_HELP_ALIAS.
	 */
	public static final String COMMAND_HELP =				"help";
	/**
	 * A second key for help. In DefaultShell, an unknown key that HelpCommand.isHelpAlias accepts
	 * falls back to help silently, while any other unknown key first prints the invalid-command
	 * message.
	 */
	public static final String COMMAND_HELP_ALIAS =			"?";
	public static final String COMMAND_VERSION = 			"version";
	public static final String COMMAND_UPDATE =				"update";
	public static final String COMMAND_CHECK_UPDATE =		"checkUpdate";
	public static final String COMMAND_LOGIN =				"login";
	public static final String COMMAND_SCX_LOGIN =			"scx_login";
	public static final String COMMAND_API_LOGIN =			"api_login";
	public static final String COMMAND_GET_PUBKEY =			"get_pubkey";
	public static final String COMMAND_PACKAGE =			"package";
	public static final String COMMAND_PREPARE =			"prepare";

	// File Manager
	public static final String COMMAND_ADD =				"add";
	public static final String COMMAND_BUILDINFO =			"buildinfo";
	public static final String COMMAND_BUILDINFO_ALIAS =	"bi";
	public static final String COMMAND_CHANGE_TARGET =		"chtar";
	public static final String COMMAND_CHANGE_TARGET_ALIAS ="ct";
	public static final String COMMAND_CLOSE =				"close";
	public static final String COMMAND_CREATE =				"create";
	/**
	 * Short key for COMMAND_LIST, kept here beside the other file manager keys.
	 */
	public static final String COMMAND_LIST_ALIAS =			"ls";
	public static final String COMMAND_OPEN =				"open";
	public static final String COMMAND_PWT =				"pwt";
	public static final String COMMAND_REMOVE =				"remove";
	/**
	 * The same string serves as a command key here and as an option name in OPTION_REMOVE.
	 */
	public static final String COMMAND_REMOVE_ALIAS =		"rm";
	public static final String COMMAND_SAVE =				"save";
	public static final String COMMAND_TRANSFORM =			"transform";
	public static final String COMMAND_VALIDATE =			"validate";

	//report command
	public static final String COMMAND_REPORT =				"report";
	
	// Common Options
	// =====================================================================================
	public static final String OPTION_PRESET =				"preset"; // SAST-specific
	public static final String OPTION_SINGLEPASS =			"singlePass"; // SAST-specific
	/**
	 * Short names here are mostly single letters, paired where present with a longer _ALIAS
	 * spelling; OPTION_JOBID and OPTION_JSON have no alias.
	 */
	public static final String OPTION_JOBID =				"i";
	public static final String OPTION_JSON =				"json";
	/**
	 * 't' and 'type' are the same strings as OPTION_REPORTTYPE and OPTION_REPORTTYPE_ALIAS, and
	 * 't' is also used by OPTION_TARTGET, OPTION_THIRDPARTY and OPTION_TIMEOUT.
	 */
	public static final String OPTION_TYPE =				"t";
	public static final String OPTION_TYPE_ALIAS =			"type";

	// Default Properties
	// =====================================================================================
	public static final String OPTION_DEBUG =				"X";
	public static final String OPTION_DEBUG_ALIAS =			"debug";
	public static final String OPTION_HELP =				"h";
	public static final String OPTION_HELP_ALIAS =			"help";
	public static final String OPTION_VERBOSE =				"v";
	public static final String OPTION_VERBOSE_ALIAS =		"verbose";
	public static final String OPTION_ACCEPTSSL =			"acceptssl";
	/**
	 * 'u' is also OPTION_UPDATE.
	 */
	public static final String OPTION_USERNAME =			"u";
	/**
	 * 'P' is also OPTION_PROPERTY and differs from OPTION_PATH ('p') only in letter case.
	 */
	public static final String OPTION_PASSWORD =			"P";
	public static final String OPTION_URI =					"uri";
	public static final String OPTION_PERSIST =				"persist";
	public static final String OPTION_SERVICE_URL =			"service_url";

	// CLI-Specific Options
	// =====================================================================================
	public static final String OPTION_APP =					"a";
	/**
	 * OPTION_APP, OPTION_ADD and OPTION_ALL all use 'a'. A string comparison cannot tell such
	 * constants apart, so which meaning a shared short name carries is settled by the command that
	 * reads it; the same holds for the other shared letters below.
	 */
	public static final String OPTION_APP_ALIAS =			"appID";
	public static final String OPTION_ADD =					"a";
	public static final String OPTION_ADD_ALIAS =			"add";
	public static final String OPTION_ALL =					"a";
	public static final String OPTION_ALL_ALIAS =			"all";
	public static final String OPTION_NAME =				"n";
	public static final String OPTION_NAME_ALIAS =			"name";
	/**
	 * 'c' is shared with OPTION_COMMENT.
	 */
	public static final String OPTION_CONFIGFILE = 			"c";
	public static final String OPTION_CONFIGFILE_ALIAS=		"config";
	/**
	 * 'd' is shared with OPTION_SAVELOCATION; neither has a long alias.
	 */
	public static final String OPTION_DIRECTORY =			"d";
	/**
	 * A two-letter short name, like nen, ne, ps, rs and sp below.
	 */
	public static final String OPTION_DRY_RUN =				"dr";
	public static final String OPTION_DRY_RUN_ALIAS =		"dryRun";
	public static final String OPTION_EMAIL_NOTIFY =		"e";
	public static final String OPTION_EMAIL_NOTIFY_ALIAS =	"email-notification";
	public static final String OPTION_NO_EMAIL_NOTIFY = 	"nen";
	public static final String OPTION_NO_EMAIL_NOTIFY_ALIAS ="no-email-notify";
	/**
	 * 'f' serves OPTION_FILE, OPTION_FORCE and OPTION_FORMAT; only the last two have aliases.
	 */
	public static final String OPTION_FILE =				"f";
	public static final String OPTION_FORCE =				"f";
	public static final String OPTION_FORCE_ALIAS =			"force";
	public static final String OPTION_FORMAT=				"f";
	public static final String OPTION_FORMAT_ALIAS=			"format";
	/**
	 * Same string as COMMAND_INFO.
	 */
	public static final String OPTION_INFO =				"info";
	public static final String OPTION_JDK =					"jdk";
	/**
	 * 'l' is shared with OPTION_LOGLOCATION.
	 */
	public static final String OPTION_LIST =				"l";
	public static final String OPTION_LIST_ALIAS =			"list";
	public static final String OPTION_LOGLOCATION =			"l";
	public static final String OPTION_NOENCRYPT =			"ne";
	/**
	 * 'o' is shared with OPTION_OUTPUTSONLY.
	 */
	public static final String OPTION_OUTPUT =				"o";
	public static final String OPTION_OUTPUT_ALIAS =		"output";
	public static final String OPTION_OUTPUTSONLY =			"o";
	public static final String OPTION_OUTPUTSONLY_ALIAS =	"outputs-only";
	public static final String OPTION_PATH =				"p";
	public static final String OPTION_PATH_ALIAS =			"path";
	public static final String OPTION_PERSONAL_SCAN =		"ps";
	public static final String OPTION_PERSONAL_SCAN_ALIAS =	"personal-scan";
	public static final String OPTION_PROPERTY =			"P";
	public static final String OPTION_PROPERTY_ALIAS =		"property";
	public static final String OPTION_QUIET =				"quiet";
	public static final String OPTION_REMOVE =				"rm";
	public static final String OPTION_REMOVE_ALIAS =		"remove";
	public static final String OPTION_RESTORE =				"rs";
	public static final String OPTION_RESTORE_ALIAS =		"restore";
	public static final String OPTION_SAVELOCATION =		"d";
	/**
	 * The alias is declared before its short name here; the order of constants has no effect.
	 */
	public static final String OPTION_SHOW_PROGRESS_ALIAS =	"show-progress";
	public static final String OPTION_SHOW_PROGRESS =		"sp";
	/**
	 * 's' is also OPTION_SCAN_SPEED and OPTION_REPORTSCOPE.
	 */
	public static final String OPTION_SILENT =				"s";
	public static final String OPTION_TARTGET =				"t";
	public static final String OPTION_TARGET_ALIAS =		"target";
	public static final String OPTION_THIRDPARTY =			"t";
	public static final String OPTION_THIRDPARTY_ALIAS =	"thirdParty";
	public static final String OPTION_UPDATE =				"u";
	public static final String OPTION_UPDATE_ALIAS =		"update";

	// DAST-Specific Options
	// =====================================================================================
	public static final String OPTION_SCAN_SPEED =			"s";
	public static final String OPTION_SCAN_SPEED_ALIAS =	"scanSpeed";

	// QAC Options
	// =====================================================================================
	public static final String OPTION_COMMENT =				"c";
	public static final String OPTION_COMMENT_ALIAS =		"comment";
	/**
	 * 'r' is not used by any other constant in this interface.
	 */
	public static final String OPTION_RESULT =				"r";
	public static final String OPTION_RESULT_ALIAS =		"result";
	
	// Third party options
	// =====================================================================================
	public static final String OPTION_APPLY_POLICIES		= "applyPolicies";
	
	// Report commmand options
	// ======================================================================================
	public static final String OPTION_REG_TYPE =				"rt";
	public static final String OPTION_REG_TYPE_ALIAS =			"regReportType";
	public static final String OPTION_REPORTTYPE =				"t";
	public static final String OPTION_REPORTTYPE_ALIAS =		"type";
	/**
	 * Has no short form, as does OPTION_LOCALE; REPORT_DEFAULT_TITLE and REPORT_DEFAULT_LOCALE
	 * below are listed among the default option values.
	 */
	public static final String OPTION_TITLE =					"title";
	public static final String OPTION_REPORTSCOPE =				"s";
	public static final String OPTION_REPORTSCOPE_ALIAS =		"scope";
	public static final String OPTION_TIMEOUT =					"t";
	public static final String OPTION_TIMEOUT_ALIAS =			"timeout";
	public static final String OPTION_LOCALE =					"locale";
	
	// Additional report options for ASoC-based reports
	public static final String OPTION_OPENSOURCE_ONLY_ALIAS =	"openSourceOnly";
	/**
	 * Each filter has a short name and a camel-case alias, and in every pair here the alias is
	 * declared first.
	 */
	public static final String OPTION_OPENSOURCE_ONLY = 		"oso";
	public static final String OPTION_SOURCECODE_ONLY_ALIAS =	"sourceCodeOnly";
	public static final String OPTION_SOURCECODE_ONLY = 		"sco";
	public static final String OPTION_STATIC_ONLY_ALIAS = 		"staticAnalysisOnly";
	public static final String OPTION_STATIC_ONLY = 			"sao";
	public static final String OPTION_SECRETS_ONLY_ALIAS =		"secretsOnly";
	public static final String OPTION_SECRETS_ONLY = 			"so";   
	public static final String OPTION_ENABLE_SECRETS_ALIAS = 	"enableSecrets";
	public static final String OPTION_ENABLE_SECRETS = 			"es";
	public static final String OPTION_DISABLE_SECRETS_ALIAS = 	"disableSecrets";
	public static final String OPTION_DISABLE_SECRETS = 		"ds";
	public static final String OPTION_NO_SECRETS_ALIAS = 		"noSecrets";
	/**
	 * Secrets handling has enable, disable and no-secrets forms, each its own option name rather
	 * than one option with a value.
	 */
	public static final String OPTION_NO_SECRETS = 				"ns";
	public static final String OPTION_NO_CONFIG_FILES_ALIAS =	"noConfigFiles";
	public static final String OPTION_NO_CONFIG_FILES =			"nc";
	
	// Report options values
	public static final String OPTION_ISSUES_TYPE =				"issues";
	/**
	 * Values for the report type option (OPTION_REPORTTYPE), not option names.
	 */
	public static final String OPTION_SECURITY_TYPE =			"security";
	public static final String OPTION_REGULATION_TYPE =			"regulation";
	public static final String OPTION_LICENSE_TYPE =			"license";
	
	/**
	 * Values for the report scope option (OPTION_REPORTSCOPE).
	 */
	public static final String OPTION_APPLICATION_SCOPE =		"application";
	public static final String OPTION_SCAN_SCOPE =				"scan";

	// Output Formats
	public static final String OPTION_EXT_PDF =			"pdf";
	/**
	 * Lower-case format names that also match the usual file extensions.
	 */
	public static final String OPTION_EXT_HTML =		"html";
	public static final String OPTION_EXT_XML =			"xml";
	public static final String OPTION_EXT_CSV =			"csv";
	
	//default option values
	public static final String REPORT_DEFAULT_TITLE =			"AppScan Security Report";
	public static final String REPORT_DEFAULT_LOCALE =			"en";

	// Scripts
	// =====================================================================================
	public static final String WIN_SCRIPT = 				"appscan.bat";
	public static final String UNIX_SCRIPT = 				"appscan.sh";
}
