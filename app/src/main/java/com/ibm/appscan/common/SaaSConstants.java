/*
 * Gathers, as compile-time string constants, the relative REST paths, JSON and form key names,
 * HTTP header names and fixed values used to talk to the cloud scanning service. Versioned paths
 * are built by concatenating API_VERSION with a resource path. Paths containing %s are templates
 * that need values substituted before use. The rest are plain literals, grouped by where they
 * appear in a request or response.
 */
package com.ibm.appscan.common;

public interface SaaSConstants {

	/**
	 * API_ENV_V2 is a different prefix with a capital V, and no constant in this interface builds
	 * on it; every versioned path below uses API_VERSION.
	 */
	public static final String API_ENV_V2 = "/api/V2";
	public static final String API_V4 = "/api/v4";
	/**
	 * Each versioned path below is concatenated from API_VERSION, so changing this alias moves all
	 * of them together; for example, API_TENANT_INFO resolves to "/api/v4/Account/TenantInfo".
	 * These are compile-time constants, so classes that read them keep the inlined value until
	 * they are recompiled.
	 */
	public static final String API_VERSION = API_V4;

	/**
	 * HCL_SERVER is an absolute base with a scheme and a host but no trailing slash, while every
	 * relative path here starts with "/", so plain concatenation leaves exactly one slash between
	 * them.
	 */
	public static final String HCL_SERVER = "https://cloud.appscan.com";

	// API Envs.
	public static final String API_ENV_LOCAL = "Local";
	/**
	 * The environment names are plain labels, not paths or hosts, so they are never joined to
	 * API_VERSION.
	 */
	public static final String API_ENV_BLUEMIX = "BlueMix";
	public static final String API_ENV_SCX = "SCX";

	/**
	 * Unlike the scan and report templates, these two tool paths have no placeholder and are
	 * complete as written.
	 */
	public static final String API_RESOURCE_ARSA_TOOL = API_VERSION + "/Tools/SAClientUtilByType";
	public static final String API_RESOURCE_ENCRYPTION_KEY = API_VERSION + "/Tools/PublicKey";

	// ASoC integration assets versions
	public static final String ASSETS_VERSION = "/assets/versions.json";

	//Login
	public static final String API_KEY_LOGIN = API_VERSION + "/Account/ApiKeyLogin";
	public static final String API_LOGOUT = API_VERSION + "/Account/Logout";
	public static final String API_TENANT_INFO = API_VERSION + "/Account/TenantInfo";
	public static final String API_USER_INFO = API_VERSION + "/Account/UserInfo";
	
	//Files
	public static final String API_FILE_UPLOAD = API_VERSION + "/FileUpload";
	
	//Scans
	public static final String _API_SCANS = API_VERSION + "/Scans";
	/**
	 * API_SCANS takes one value through String.format, so String.format(API_SCANS, "x") gives
	 * "/api/v4/Scans/x". Too few arguments throws MissingFormatArgumentException, and extra
	 * arguments are silently ignored.
	 */
	public static final String API_SCANS = API_VERSION + "/Scans/%s";
	/**
	 * The two placeholders are filled in argument order: String.format(API_SCANS_REPORT, "a", "b")
	 * yields "/api/v4/Scans/a/Report/b".
	 */
	public static final String API_SCANS_REPORT = API_VERSION + "/Scans/%s/Report/%s";
	public static final String API_SCANS_EXECUTIONS = API_VERSION + "/Scans/Executions/%s";
	public static final String API_SCANS_RAW_RESULTS = API_VERSION + "/Scans/ExecutionRawResults/%s";
	public static final String API_SCANS_STATIC = API_VERSION + "/Scans/Static/%s";
	public static final String API_SCANS_LOGS = API_VERSION + "/Scans/ScanLogs/%s";
	/**
	 * The SAST and SCA scan paths carry no placeholder, so they are used without formatting.
	 */
	public static final String API_SAST_SCAN = API_VERSION + "/Scans/Sast";
	public static final String API_SCA_SCAN = API_VERSION + "/Scans/Sca";
	
	//Issues
	public static final String API_ISSUES = API_VERSION + "/Issues/%s/%s";
	/**
	 * API_ISSUEINFO_CHANGE has the same single-placeholder form as the details and artifacts paths
	 * that follow. Those two only append a fixed segment after the value.
	 */
	public static final String API_ISSUEINFO_CHANGE = API_VERSION + "/Issues/%s";
	public static final String API_ISSUE_DETAILS = API_VERSION + "/Issues/%s/Details";
	public static final String API_ISSUE_ARTIFACT = API_VERSION + "/Issues/%s/Artifacts";
	
	// Reports
	public static final String API_REPORTS = API_VERSION + "/Reports";
	public static final String API_REPORTS_ISSUES = API_VERSION + "/Reports/Issues/%s/%s";
	public static final String API_REPORTS_SECURITY = API_VERSION + "/Reports/Security/%s/%s";
	public static final String API_REPORTS_REGULATION = API_VERSION + "/Reports/Regulation/%s/%s";
	public static final String API_REPORTS_LICENSE = API_VERSION + "/Reports/License/%s/%s";
	/**
	 * API_REPORTS_SBOM takes one value, while the issues, security, regulation and license report
	 * templates above each take two.
	 */
	public static final String API_REPORTS_SBOM = API_VERSION + "/Reports/Sbom/%s";
	public static final String API_REPORTS_STATUS = API_VERSION + "/Reports/%s";
	/**
	 * Download uses the same single value as API_REPORTS_STATUS, followed by a fixed "/Download"
	 * segment.
	 */
	public static final String API_REPORTS_DOWNLOAD = API_VERSION + "/Reports/%s/Download";
	
	// Fix Groups
	public static final String API_FIXGROUPS = API_VERSION + "/FixGroups/%s/%s";
	/**
	 * API_FIXGROUP needs three values, and API_FIXGROUP_ISSUES needs the same three with "/Issues"
	 * appended. The plural API_FIXGROUPS above needs only two.
	 */
	public static final String API_FIXGROUP = API_VERSION + "/FixGroups/%s/%s/%s";
	public static final String API_FIXGROUP_ISSUES = API_VERSION + "/FixGroups/%s/%s/%s/Issues";
	
	// Resources
	public static final String API_REGIONS = API_VERSION + "/Utils/Regions";
	
	// Apps
	public static final String API_APPS = API_VERSION + "/Apps";
	public static final String API_APPS_SEARCH = API_VERSION + "/Apps/Search";

	//urls
	public static final String IDE_LOGIN_URL = "/api/ideclientuilogin";
	/**
	 * These help pages are absolute addresses, not server-relative paths, and are never prefixed
	 * with API_VERSION or a server base.
	 */
	public static final String GENERATE_API_KEY_URL = "https://help.hcl-software.com/appscan/ASoC/appseccloud_generate_api_key_cm.html";
	public static final String PERSONAL_SCAN_DOC_URL = "https://help.hcl-software.com/appscan/ASoC/appseccloud_scans_personal.html";
	
	
	//HTTP Identifiers
	public static final String ACCESS_TOKEN = "access_token";
	public static final String AUTHORIZATION = "Authorization";
	/**
	 * BEARER ends with a space, so appending a token string yields the "Bearer <token>" form of an
	 * Authorization header value without any extra separator.
	 */
	public static final String BEARER = "Bearer ";
	public static final String BINDING_ID = "Bindingid";
	public static final String CAPABILITIES = "Capabilities";
	/**
	 * CLIENT_ID, CLIENT_SECRET, GRANT_TYPE, TOKEN_TYPE and ACCESS_TOKEN are lower snake_case,
	 * unlike the PascalCase keys around them, so they must keep that exact spelling.
	 */
	public static final String CLIENT_ID = "client_id";
	public static final String CLIENT_SECRET = "client_secret";
	public static final String EMAIL_NOTIFICATION = "EnableMailNotification";
	public static final String EXPIRE  = "Expire";
	public static final String APP_ID = "AppId";
	public static final String EXECUTION_FILE_ID = "ARSAFileId";
	public static final String FILE_ID = "FileId";
	public static final String FILE_EXPIRATION = "FileExpiration";
	public static final String FILE_TO_UPLOAD = "fileToUpload";
	public static final String FORMAT_PARAMS = "FormatParams";
	public static final String GRANT_TYPE = "grant_type";
	public static final String ID = "Id";
	public static final String IS_PERSONAL = "IsPersonal";
	public static final String EXPIRES_TIME = "ExpirationTime";
	public static final String PASSWORD = "Password";
	public static final String PROFILE = "profile";
	public static final String PROVIDER = "Provider";
	public static final String REMEMBER_ME = "RememberMe";
	public static final String ROLE_INFO = "RoleInfo";
	public static final String SCA_ANALYZER = "ScaAnalyzer";
	/**
	 * SCAN_ID and SCAN_DATA are lower camelCase while SCAN_NAME is PascalCase. JSON member names
	 * compare case-sensitively, so each spelling must stay exactly as written.
	 */
	public static final String SCAN_ID = "scanId";
	public static final String SCAN_DATA = "scanData";
	public static final String SCAN_NAME = "ScanName";
	public static final String STATIC_ANALYZER = "StaticAnalyzer";
	public static final String TENANT = "Tenant";
	public static final String TENANTS = "Tenants";
	public static final String TENANT_ID = "TenantId";
	public static final String TOKEN = "Token";
	public static final String TOKEN_TYPE = "token_type";
	public static final String USE_LOCAL_LOGIN = "UseLocalLogin";
	public static final String USERNAME = "Username";
	public static final String NAME = "Name";
	public static final String ATTRIBUTES = "Attributes";
	public static final String TAGS = "tags";
	public static final String KEY_ID = "KeyId";
	public static final String KEY_SECRET = "KeySecret";
	public static final String PERSONAL_SCAN = "Personal";
	public static final String CLIENT_TYPE = "ClientType";
	
	//HTTP Headers
	public static final String ACCEPT = "Accept";
	/**
	 * These are header names, which HTTP matches without regard to case, unlike the body keys
	 * elsewhere in this interface.
	 */
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String CONTENT_DISPOSITION = "Content-Disposition";
	public static final String CONTENT_LENGTH = "Content-Length";
	/**
	 * CHARSET and UTF8 are lower case, matching the spelling of a media-type parameter such as
	 * charset=utf-8.
	 */
	public static final String CHARSET = "charset";
	public static final String UTF8 = "utf-8";
	
	//HTTP Request Params
	public static final String SCAN_COMMENT = "comment";
	/**
	 * ODATA_FILTER has the same value as DATA_FILTER below. Both are compile-time constant strings
	 * and are therefore interned, so they compare equal even with ==.
	 */
	public static final String ODATA_FILTER = "OdataFilter";
	public static final String UPLOADED_FILE = "uploadedFile";
	public static final String EXECUTE = "Execute";
	public static final String APP_FILE_ID = "ApplicationFileId";
	public static final String UPDATE_ISSUE_STATUS = "UpdateIssueStatus";
	
	//HTTP Values
	public static final String FULLY_AUTOMATIC = "FullyAutomatic";
	public static final String ADVISORIES = "Advisories";
	public static final String APPLY_POLICIES = "ApplyPolicies";
	public static final String ARTICLES = "Articles";
	public static final String CONFIGURATION = "Configuration";
	public static final String COUNT = "Count";
	public static final String COVERAGE = "Coverage";
	public static final String DATA_FILTER = "OdataFilter";
	public static final String DEFAULT_REGION = "DefaultRegion";
	public static final String DETAILS = "Details";
	public static final String DISCUSSION = "Discussion";
	public static final String EXTERNAL_ID = "ExternalId";
	public static final String END_TIME = "ScanEndTime";
	public static final String FIX_REC = "FixRecommendation";
	/**
	 * HIGH_COUNT, LOW_COUNT and MEDIUM_COUNT share the "N...Issues" naming pattern of the response
	 * keys.
	 */
	public static final String HIGH_COUNT = "NHighIssues";
	public static final String HISTORY = "History";
	public static final String ITEMS = "Items";
	public static final String MESSAGE = "Message";
	public static final String JOB_ID = "JobId";
	public static final String JOB_STATUS = "JobStatus";
	public static final String LATEST_EXEC = "LatestExecution";
	public static final String LOCALE = "Locale";
	public static final String LOW_COUNT = "NLowIssues";
	public static final String MEDIUM_COUNT = "NMediumIssues";
	public static final String MIN_DETAILS = "MinimizeDetails";
	public static final String NOTES = "Notes";
	public static final String OVERVIEW = "Overview";
	public static final String POLICY_IDS = "SelectPolicyIds";
	public static final String REGIONS = "Regions";
	public static final String REG_REPORT_TYPE = "RegulationReportType";
	public static final String REPORT_TYPE = "ReportFileType";
	public static final String STATUS = "Status";
	public static final String SUBSCRIPTION_TECH = "ActiveTechnologies";
	public static final String SUMMARY = "Summary";
	public static final String TITLE = "Title";
	public static final String FILE_NAME = "FileName";
	public static final String ORG_NAME = "OrganizationName";
	public static final String SBOM_FORMAT = "SbomFormat";
	public static final String TOC = "TableOfContent";
	public static final String USER_MSG = "UserMessage";
	public static final String URL = "Url";
	public static final String VERSION_NUMBER = "VersionNumber";
	public static final String MAIN_VERSION = "MainVersion";
	/**
	 * STATIC_ISSUES_FILTER is a whole OData filter expression, not a key name. Here eq compares
	 * the Scanner property with the single-quoted literal, so the quotes must stay around that
	 * text.
	 */
	public static final String STATIC_ISSUES_FILTER = "Scanner eq 'AppScan Static Analyzer'";

	/**
	 * JOB_PROPERTIES is a complete file name, and JOB_PROPS_ID is a lower-case property key kept
	 * next to it.
	 */
	public static final String JOB_PROPERTIES = "job.properties";
	public static final String JOB_PROPS_ID = "id";

}
