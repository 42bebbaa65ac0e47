/*
 * Shared string constants for the command-line tool: command names with their short spellings,
 * option names as short and long pairs, option values and report defaults, and the launcher script
 * names. Classes implement the interface to use the names unqualified, as CheckUpdateCommand does
 * with COMMAND_CHECK_UPDATE. Many short option letters are reused by several options, so what a
 * letter means depends on the command that registers it.
 */
package com.ibm.appscan.cli.common;

/**
 * Every field of an interface is implicitly public, static and final, so these string literals are
 * compile-time constants inlined into the classes that use them; changing a value needs those
 * classes recompiled.
 */
public interface CLIConstants
{
	// commands
	public static final String COMMAND_ANALYZE = "analyze";
	public static final String COMMAND_CANCEL = "cancel";
	public static final String COMMAND_GET_RESULT = "get_result";
	public static final String COMMAND_GET_REPORT = "get_report";
	public static final String COMMAND_GET_LOGS = "get_logs";
	public static final String COMMAND_INFO = "info";
	public static final String COMMAND_LIST = "list";
	public static final String COMMAND_LIST_APPS = "list_apps";
	public static final String COMMAND_QUEUE_ANALYSIS = "queue_analysis";
	public static final String COMMAND_STATUS = "status";
	public static final String COMMAND_DUMP = "dump";
	public static final String COMMAND_UNPACK = "unpack";
	public static final String COMMAND_EXIT = "exit";
	public static final String COMMAND_QUIT = "quit";
	public static final String COMMAND_HELP = "help";
	public static final String COMMAND_HELP_ALIAS = "?";
	public static final String COMMAND_VERSION = "version";
	public static final String COMMAND_UPDATE = "update";
	/**
	 * Camel case, unlike the snake-case command names around it, so any lookup that compares names
	 * exactly needs this spelling.
	 */
	public static final String COMMAND_CHECK_UPDATE = "checkUpdate";
	public static final String COMMAND_LOGIN = "login";
	public static final String COMMAND_SCX_LOGIN = "scx_login";
	public static final String COMMAND_API_LOGIN = "api_login";
	public static final String COMMAND_GET_PUBKEY = "get_pubkey";
	public static final String COMMAND_PACKAGE = "package";
	public static final String COMMAND_PREPARE = "prepare";
	public static final String COMMAND_ADD = "add";
	public static final String COMMAND_BUILDINFO = "buildinfo";
	public static final String COMMAND_BUILDINFO_ALIAS = "bi";
	public static final String COMMAND_CHANGE_TARGET = "chtar";
	public static final String COMMAND_CHANGE_TARGET_ALIAS = "ct";
	public static final String COMMAND_CLOSE = "close";
	public static final String COMMAND_CREATE = "create";
	public static final String COMMAND_LIST_ALIAS = "ls";
	public static final String COMMAND_OPEN = "open";
	public static final String COMMAND_PWT = "pwt";
	public static final String COMMAND_REMOVE = "remove";
	public static final String COMMAND_REMOVE_ALIAS = "rm";
	public static final String COMMAND_SAVE = "save";
	public static final String COMMAND_TRANSFORM = "transform";
	public static final String COMMAND_VALIDATE = "validate";
	public static final String COMMAND_REPORT = "report";
	
	//  Options
	public static final String OPTION_PRESET = "preset";
	public static final String OPTION_SINGLEPASS = "singlePass";
	/**
	 * Short names are case sensitive in Apache Commons CLI, so OPTION_PATH p and OPTION_PASSWORD P
	 * are separate options.
	 */
	public static final String OPTION_JOBID = "i";
	public static final String OPTION_JSON = "json";
	public static final String OPTION_TYPE = "t";
	public static final String OPTION_TYPE_ALIAS = "type";
	public static final String OPTION_DEBUG = "X";
	public static final String OPTION_DEBUG_ALIAS = "debug";
	public static final String OPTION_HELP = "h";
	public static final String OPTION_HELP_ALIAS = "help";
	public static final String OPTION_VERBOSE = "v";
	public static final String OPTION_VERBOSE_ALIAS = "verbose";
	public static final String OPTION_ACCEPTSSL = "acceptssl";
	public static final String OPTION_USERNAME = "u";
	public static final String OPTION_PASSWORD = "P";
	public static final String OPTION_URI = "uri";
	public static final String OPTION_PERSIST = "persist";
	public static final String OPTION_SERVICE_URL = "service_url";
	/**
	 * The letter a is shared by app, add and all; a Commons CLI Options set keys options by short
	 * name, so adding a second option with the same letter replaces the first, and one command can
	 * register only one of these.
	 */
	public static final String OPTION_APP = "a";
	public static final String OPTION_APP_ALIAS = "appID";
	public static final String OPTION_ADD = "a";
	public static final String OPTION_ADD_ALIAS = "add";
	public static final String OPTION_ALL = "a";
	public static final String OPTION_ALL_ALIAS = "all";
	public static final String OPTION_DISABLE_INTERVENTION = "di";
	public static final String OPTION_NAME = "n";
	public static final String OPTION_NAME_ALIAS = "name";
	public static final String OPTION_CONFIGFILE = "c";
	public static final String OPTION_CONFIGFILE_ALIAS = "config";
	public static final String OPTION_DIRECTORY = "d";
	public static final String OPTION_DRY_RUN = "dr";
	public static final String OPTION_DRY_RUN_ALIAS = "dryRun";
	public static final String OPTION_EMAIL_NOTIFY = "e";
	public static final String OPTION_EMAIL_NOTIFY_ALIAS = "email-notification";
	public static final String OPTION_NO_EMAIL_NOTIFY = "nen";
	public static final String OPTION_NO_EMAIL_NOTIFY_ALIAS = "no-email-notify";
	/**
	 * The letter f serves file, force and format; as with a, one command can register only one of
	 * them.
	 */
	public static final String OPTION_FILE = "f";
	public static final String OPTION_FORCE = "f";
	public static final String OPTION_FORCE_ALIAS = "force";
	public static final String OPTION_FORMAT = "f";
	public static final String OPTION_FORMAT_ALIAS = "format";
	public static final String OPTION_INFO = "info";
	public static final String OPTION_JDK = "jdk";
	public static final String OPTION_LIST = "l";
	public static final String OPTION_LIST_ALIAS = "list";
	public static final String OPTION_LOGLOCATION = "l";
	public static final String OPTION_NOENCRYPT = "ne";
	public static final String OPTION_OUTPUT = "o";
	public static final String OPTION_OUTPUT_ALIAS = "output";
	public static final String OPTION_OUTPUTSONLY = "o";
	public static final String OPTION_OUTPUTSONLY_ALIAS = "outputs-only";
	public static final String OPTION_PATH = "p";
	public static final String OPTION_PATH_ALIAS = "path";
	public static final String OPTION_PERSONAL_SCAN = "ps";
	public static final String OPTION_PERSONAL_SCAN_ALIAS = "personal-scan";
	/**
	 * Shares P with OPTION_PASSWORD, and u is likewise shared by OPTION_USERNAME and
	 * OPTION_UPDATE.
	 */
	public static final String OPTION_PROPERTY = "P";
	public static final String OPTION_PROPERTY_ALIAS = "property";
	public static final String OPTION_QUIET = "quiet";
	public static final String OPTION_REMOVE = "rm";
	public static final String OPTION_REMOVE_ALIAS = "remove";
	public static final String OPTION_RESTORE = "rs";
	public static final String OPTION_RESTORE_ALIAS = "restore";
	public static final String OPTION_SAVELOCATION = "d";
	public static final String OPTION_SHOW_PROGRESS_ALIAS = "show-progress";
	public static final String OPTION_SHOW_PROGRESS = "sp";
	public static final String OPTION_SILENT = "s";
	/**
	 * The letter t is the most reused: type, target, thirdParty, report type and timeout; type is
	 * also the long name of both OPTION_TYPE_ALIAS and OPTION_REPORTTYPE_ALIAS.
	 */
	public static final String OPTION_TARTGET = "t";
	public static final String OPTION_TARGET_ALIAS = "target";
	public static final String OPTION_THIRDPARTY = "t";
	public static final String OPTION_THIRDPARTY_ALIAS = "thirdParty";
	public static final String OPTION_UPDATE = "u";
	public static final String OPTION_UPDATE_ALIAS = "update";
	/**
	 * The letter s stands for silent, scan speed and report scope; c is shared by
	 * OPTION_CONFIGFILE and OPTION_COMMENT, and d, l and o are shared the same way.
	 */
	public static final String OPTION_SCAN_SPEED = "s";
	public static final String OPTION_SCAN_SPEED_ALIAS = "scanSpeed";
	public static final String OPTION_COMMENT = "c";
	public static final String OPTION_COMMENT_ALIAS = "comment";
	public static final String OPTION_RESULT = "r";
	public static final String OPTION_RESULT_ALIAS = "result";
	public static final String OPTION_APPLY_POLICIES = "applyPolicies";
	public static final String OPTION_REG_TYPE = "rt";
	public static final String OPTION_REG_TYPE_ALIAS = "regReportType";
	public static final String OPTION_REPORTTYPE = "t";
	public static final String OPTION_REPORTTYPE_ALIAS = "type";
	public static final String OPTION_TITLE = "title";
	public static final String OPTION_REPORTSCOPE = "s";
	public static final String OPTION_REPORTSCOPE_ALIAS = "scope";
	public static final String OPTION_TIMEOUT = "t";
	public static final String OPTION_TIMEOUT_ALIAS = "timeout";
	public static final String OPTION_LOCALE = "locale";
	/**
	 * Scan selection options; their short names oso, sco, sao, so, es, ds, ns and nc collide with
	 * no other short name in this interface.
	 */
	public static final String OPTION_OPENSOURCE_ONLY_ALIAS ="openSourceOnly"; 
	public static final String OPTION_OPENSOURCE_ONLY ="oso"; 
	public static final String OPTION_SOURCECODE_ONLY_ALIAS ="sourceCodeOnly"; 
	public static final String OPTION_SOURCECODE_ONLY ="sco"; 
	public static final String OPTION_STATIC_ONLY_ALIAS ="staticAnalysisOnly"; 
	public static final String OPTION_STATIC_ONLY ="sao"; //$NON-NLS-1$
	public static final String OPTION_SECRETS_ONLY_ALIAS ="secretsOnly"; 
	public static final String OPTION_SECRETS_ONLY ="so"; 
	public static final String OPTION_ENABLE_SECRETS_ALIAS ="enableSecrets"; 
	public static final String OPTION_ENABLE_SECRETS ="es"; 
	public static final String OPTION_DISABLE_SECRETS_ALIAS ="disableSecrets"; 
	public static final String OPTION_DISABLE_SECRETS ="ds"; 
	public static final String OPTION_NO_SECRETS_ALIAS ="noSecrets"; 
	public static final String OPTION_NO_SECRETS ="ns"; 
	public static final String OPTION_NO_CONFIG_FILES_ALIAS ="noConfigFiles"; 
	public static final String OPTION_NO_CONFIG_FILES ="nc";
	
	//  Other Types and Values
	public static final String OPTION_ISSUES_TYPE = "issues";
	public static final String OPTION_SECURITY_TYPE = "security";
	public static final String OPTION_REGULATION_TYPE = "regulation";
	public static final String OPTION_LICENSE_TYPE = "license";
	public static final String OPTION_APPLICATION_SCOPE = "application";
	public static final String OPTION_SCAN_SCOPE = "scan";
	public static final String OPTION_EXT_PDF = "pdf";
	public static final String OPTION_EXT_HTML = "html";
	public static final String OPTION_EXT_XML = "xml";
	public static final String OPTION_EXT_CSV = "csv";
	/**
	 * Defaults for a report title and locale; en is the ISO 639-1 code for English.
	 */
	public static final String REPORT_DEFAULT_TITLE = "AppScan Security Report";
	public static final String REPORT_DEFAULT_LOCALE = "en";
	
	// Other Constants
	public static final String WIN_SCRIPT = "appscan.bat"; //$NON-NLS-1$
	public static final String UNIX_SCRIPT = "appscan.sh"; //$NON-NLS-1$
}
