package com.hcl.appscan.custom.scanner.sca;

/**
 * The Class SCAConstants.
 */
public class SCAConstants {

	/** The Constant SCA. */
	public static final String SCA = "sca";
	
	/** The Constant SCA_SCAN_HASH_ELEMENT. */
	public static final String SCA_SCAN_HASH_ELEMENT = "hash";
	
	/** The Constant SCA_SCAN_VERSIONS_ELEMENT. */
	public static final String SCA_SCAN_VERSIONS_ELEMENT = "versions";
	
	/** The Constant SCA_SCAN_LICENSES_INFO_ELEMENT. */
	public static final String SCA_SCAN_LICENSES_INFO_ELEMENT = "licenseInfos";
	
	/** The Constant SCA_SCAN_VULNERABILITES_ELEMENT. */
	public static final String SCA_SCAN_VULNERABILITES_ELEMENT = "vulnerabilities";
	
	/** The Constant SCA_SCAN_LIBRARY_ELEMENT. */
	public static final String SCA_SCAN_LIBRARY_ELEMENT = "library";
	
	/** The Constant SCA_SCAN_TECHNOLOGY_ELEMENT. */
	public static final String SCA_SCAN_TECHNOLOGY_ELEMENT = "technology";
	
	/** The Constant VULNERABILITY_OPENSOURCE. */
	public static final String VULNERABILITY_OPENSOURCE = "Vulnerability.OpenSource";
	
	/** The Constant VULNERABILITY_CVE_ID. */
	public static final String VULNERABILITY_CVE_ID = "cveId";
	
	/** The Constant VULNERABILITY_DESCRIPTION. */
	public static final String VULNERABILITY_DESCRIPTION = "description";
	
	/** The Constant VULNERABILITY_REFERENCE. */
	public static final String VULNERABILITY_REFERENCE = "linkNvdOrMitre";
	
	/** The Constant VULNERABILITY_SEVERITY. */
	public static final String VULNERABILITY_SEVERITY = "severity";
	
	/** The Constant VULNERABILITY_RISK_SCORE. */
	public static final String VULNERABILITY_RISK_SCORE = "riskScore";
	
	/** The Constant VULNERABILITY_RESOLUTION_FIX. */
	public static final String VULNERABILITY_RESOLUTION_FIX = "fixResolutionMessage";
	
	/** The Constant VULNERABILITY_CVSS_VERSION. */
	public static final String VULNERABILITY_CVSS_VERSION = "cvssVersion";
	
	/** The Constant LICENSE_NAME. */
	public static final String LICENSE_NAME = "licenseName";
	
	/** The Constant LICENSE_RISK. */
	public static final String LICENSE_RISK = "licenseRisk";
	
	/** The Constant LICENSE_DISTRIBUTION. */
	public static final String LICENSE_DISTRIBUTION = "licenseDistribution";
	
	/** The Constant LICENSE_AGREEMENT. */
	public static final String LICENSE_AGREEMENT = "licenseAgreement";
	
	/** The Constant LICENSE_LINKING. */
	public static final String LICENSE_LINKING = "licenseLinking";
	
	/** The Constant LICENSE_COPYLEFT. */
	public static final String LICENSE_COPYLEFT = "licenseCopyleft";
	
	/** The Constant LICENSE_URL. */
	public static final String LICENSE_URL = "licenseUrl";
	
	/** The Constant LICENSE_ROYALTY. */
	public static final String LICENSE_ROYALTY = "licenseRoyalty";

	/** The Constant ROYALTY_FREE_YES_TEXT. */
	public static final String ROYALTY_FREE_YES_TEXT = "Royalty-free and no identified patent risks";
	
	/** The Constant ROYALTY_FREE_NO_TEXT. */
	public static final String ROYALTY_FREE_NO_TEXT = "No patents granted";
	
	/** The Constant ROYALTY_FREE_CONDITIONAL_TEXT. */
	public static final String ROYALTY_FREE_CONDITIONAL_TEXT = "Royalty-free unless litigated";

	/** The Constant COPYLEFT_NO_TEXT. */
	public static final String COPYLEFT_NO_TEXT = "Non-copyleft license";
	
	/** The Constant COPYLEFT_FULL_TEXT. */
	public static final String COPYLEFT_FULL_TEXT = "Copyleft applies on modifications as well as own code that uses the open-source software";
	
	/** The Constant COPYLEFT_PARTIAL_TEXT. */
	public static final String COPYLEFT_PARTIAL_TEXT = "Copyleft applies only to modifications";

	/** The Constant SCA_REQUEST_ID_FAILURE. */
	public static final String SCA_REQUEST_ID_FAILURE = "-1";
	
	/** The Constant SCA_REQUEST_STATUS_IN_QUEUE. */
	public static final String SCA_REQUEST_STATUS_IN_QUEUE = "0";
	
	/** The Constant SCA_REQUEST_STATUS_IN_PROCESS. */
	public static final String SCA_REQUEST_STATUS_IN_PROCESS = "1";
	
	/** The Constant SCA_REQUEST_STATUS_FINISH. */
	public static final String SCA_REQUEST_STATUS_FINISH = "2";
	
	/** The Constant SCA_REQUEST_STATUS_FAILURE. */
	public static final String SCA_REQUEST_STATUS_FAILURE = "3";

	/** The Constant TMP_EXT. */
	public static final String TMP_EXT = ".tmp";
	
	/** The Constant LICENSES_SUFFIX_XML. */
	public static final String LICENSES_SUFFIX_XML = "-" + "licenses.xml";
	
	/** The Constant RESULTS. */
	public static final String RESULTS = "results";
	
	/** The Constant EMPTY_STRING. */
	public static final String EMPTY_STRING = "";
	
	/** The Constant SEARCH_HASHES_METHOD. */
	public static final String SEARCH_HASHES_METHOD = "SearchHashes";
	
	/** The Constant GET_RESULTS_METHOD. */
	public static final String GET_RESULTS_METHOD = "GetResult";
	
	/** The Constant CANCELLATION_METHOD. */
	public static final String CANCELLATION_METHOD = "CancelRequest";
	
	/** The Constant IP_SEPARATOR. */
	public static final String IP_SEPARATOR = "/";
	
	/** The Constant ID_PARAM. */
	public static final String ID_PARAM = "?id=";
	
}
