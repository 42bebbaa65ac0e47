package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.CommonCore;
import com.ibm.security.annotation.SuppressSecurityTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;
import java.util.Scanner;

/**
 * This utility class is for system-specific needs For example - getting the OS or OS environment settings, printing
 * stack traces, etc.
 */
public class SystemUtil {

	public static final String PROP_DEBUG = "DEBUG"; // Debug output for output trace directory.
	public static final String PROP_DELETE_IRX = "DELETE_IRX";// Whether to delete the irx file
	public static final String PROP_DISPLAY_ASMNT = "DISPLAY_ASMNT";// Displays an assessment of the wasp scan, used
																	// for debugging
	public static final String PROP_IPVA_FORMAT = "IPVA_FORMAT";// acceptable values: zip, irx, war or ear
	public static final String PROP_JDK = "alternateJDK"; // Specify the path to the JDK->1.7+. Used more for internal
															// development purposes
	public static final String PROP_NOCLEANING = "noCleaning"; // Do not delete temporary files
	public static final String PROP_NOENCRYPT = "NO_ENCRYPT"; // Do not encrypt scan information which would be printed
																// out to NBI files.
	public static final String PROP_DISABLE_SECRETS = "DISABLE_SECRETS"; // disable secrets scan.
	public static final String PROP_ENABLE_SECRETS = "ENABLE_SECRETS"; // enable secrets scan.
	public static final String PROP_SECRETS_ONLY = "SECRETS_ONLY"; // secrets scan only, this does not create assessment
																	// files.
	public static final String PROP_NO_CONFIG_FILES = "NO_CONFIG_FILES"; // Do not parse any configuration files to
																			// build the assessment file
	public static final String PROP_SHOW_PROGRESS = "show-progress"; // Show additional progress information. This
																		// might add a slight performance cost
	public static final String PROP_THIRDPARTY = "thirdParty"; // deduplicate and sort the third party file.
	public static final String PROP_DRYRUN = "dryRun"; // update the third party report.
	public static final String PROP_INTERNAL_SERVER = "INTERNAL_SERVER";
	public static final String PROP_BLUEMIX_SERVER = "BLUEMIX_SERVER";
	public static final String PROP_SCAN_HOME = "scanHomeDirectory";
	public static final String PROP_SCAN_SPEED = "scan_speed";

	// Default options to be used for the different scan types, expects format where each property is separated by a
	// space. If a property is specified later in the string, it will take precedence. MUST PREFACE WITH -D to be
	// set as system property
	public static final String APPSCAN_OPTS = "APPSCAN_OPTS";
	public static final String PROP_NODEJS = "NODEJS";

	// When this property is set, the "What's New" pop up window will be displayed.
	public static final String PROP_WHATSNEW = "WHATSNEW";
	// tells balancer to use slicer stager as it's coming up - ROLLBACK OPTION
	public static final String USE_STAGER = "USE_STAGER";
	// tells SDK to use slicer stager to produce .slices - ROLLBACK OPTION
	public static final String USE_SLICER = "USE_SLICER";
	// disables the cache used by the slicer
	public static final String DISABLE_CACHE = "DISABLE_CACHE";
	public static final String APPSCAN_IRGEN_CLIENT = "APPSCAN_IRGEN_CLIENT";
	public static final String APPSCAN_CLIENT_VERSION = "APPSCAN_CLIENT_VERSION";
	public static final String IRGEN_CLIENT_PLUGIN_VERSION = "IRGEN_CLIENT_PLUGIN_VERSION";
	// AppSec360
	public static final String PROP_OPEN_SOURCE_ENGINE = "openSourceEngine";
	public static final String PROP_SEND_TO_SCA = "sendToSCA";
	public static final String PROP_SCA_API_IP = "SCA_api_ip";
	public static final String PROP_SCA_WS_API_IP = "SCA_ws_api_ip";
	public static final String PROP_SCA_SUBSCRIPTION_KEY = "SCA_subscription_key";
	public static final String PROP_WS_DUMP_JSON_TO_FILE = "ws_dump_json_to_file";
	public static final String PROP_WS_JSON_FILE_LOCATION = "ws_json_file_location";
	public static final String PROP_ACCEPTSSL = "acceptssl";
	public static final String PROP_APPSCAN_AGENT_JOBID = "APPSCAN_AGENT_JOBID";
	public static final String PROP_SAST_AGENT = "SASTAGENT";
	public static final String UNKNOWN_PROPERTY = "unknown";

	// CLOUD ENGINE PROPERTIES
	public static final String PROP_CLOUD_ENGINE = "cloudEngine";
	public static final String PROP_CLOUD_ENGINE_URL = "cloudEngineUrl";
	public static final String PROP_CLOUD_ENGINE_SLEEP = "cloudEngineSleep";
	public static final String PROP_CLOUD_ENGINE_RETRIES = "cloudEngineRetries";
	// Use this to turn off chaining the JSON payload, which will cause failures when more than 1mb is uploaded
	public static final String PROP_CLOUD_ENGINE_CHAINING = "cloudEngineChaining";
	// Turns on Cloud IRGEN used for source analysis only
	public static final String PROP_CLOUD_IRGEN = "CLOUD_IRGEN";
	public static final String DISABLE_IFA = "DISABLE_IFA";

	/**
	 * The name of the Kubernetes namespace we are running in, read from the system property of the same name.
	 */
	public final static String ML_SERVICES_NAMESPACE = "ML_SERVICES_NAMESPACE";

	/**
	 * The URL of the IFA trace sharing application run by ML Services.
	 */
	public final static String IFA_TRACE_ENDPOINT = "IFA_TRACE_ENDPOINT";

	public static final String PROP_OPENSOURCE_ONLY = "OPENSOURCE_ONLY";
	public static final String PROP_SOURCE_CODE_ONLY = "SOURCE_CODE_ONLY";
	public static final String PROP_STATIC_ANALYSIS_ONLY = "STATIC_ANALYSIS_ONLY";

	private static final String WINDOWS = "windows";
	private static final String MAC = "mac";
	private static final String LINUX = "linux";
	private static final String UNKNOWN_OS = "unknown";
	private static final String FALSE = "false";

	public static final String UNZIP_DIR = "unzipDir";
	public static final String IRX_LOCATION = "IRX_LOCATION";
	public static final String IRX_NAME = "IRX_NAME";

	// A list of supported archives for unpacking
	public static final String[] SUPPORTED_ARCHIVES = { "zip", "war", "ear", "jar" };

 	/** The clients that can generate the scan file */
	public enum IRGenClient {
		CLI,
		Eclipse,
		IntelliJ,
		VisualStudio,
		Maven,
		Jenkins,
		Gradle,
		UrbanCode,
		AppScanGo,
		AzureDevOps,
		VSCode,
		GitHubSast {
			@Override
			public String toString() {
				return "GitHub-SAST";
			}
		},
		GitHubCodeSweep {
			@Override
			public String toString() {
				return "GitHub-CodeSweep";
			}

		}
	}

	public static boolean isSupportedArchive(String file){
		// The list holds lowercase names and contains() compares exactly, so the extension must
		// match one of them as written.
		return Arrays.asList(SUPPORTED_ARCHIVES).contains(FileUtil.getFileExtension(file));
	}

	public static boolean isIfaEnabled() {
		// IFA stays on unless DISABLE_IFA holds a value other than "false".
		return isDisablePropertyNotSet(DISABLE_IFA);
	}

	public static final Optional<String> getMLServicesNamespace() {
		// Empty when the property is absent.
		return Optional.ofNullable(System.getProperty(ML_SERVICES_NAMESPACE));
	}

	public static final Optional<String> getIfaTraceEndpoint() {
		return Optional.ofNullable(System.getProperty(IFA_TRACE_ENDPOINT));
	}

	public static boolean isSupportedArchive(File file){
		return Arrays.asList(SUPPORTED_ARCHIVES).contains(FileUtil.getFileExtension(file));
	}

	public static boolean shouldDeleteFiles() {
		// Files are deleted by default. Any value of noCleaning, even "false", keeps them.
		return !isPropertySet(SystemUtil.PROP_NOCLEANING);
	}

	public static boolean shouldDeleteScanFile() {
		return isPropertySet(SystemUtil.PROP_DELETE_IRX);
	}

	public static boolean shouldDisplayAsmnt() {
		return isPropertySet(SystemUtil.PROP_DISPLAY_ASMNT);
	}

	public static boolean shouldAcceptSSL() {
		return isPropertySet(SystemUtil.PROP_ACCEPTSSL);
	}

	public static boolean isCloudIRGen() {
		// The property must be present and not "false". For example, "-DCLOUD_IRGEN" or "=true"
		// enables it, while "=false" or absence does not.
		return (isPropertySet(SystemUtil.PROP_CLOUD_IRGEN)
				&& defaultTrueProperty(SystemUtil.PROP_CLOUD_IRGEN));
	}

	public static boolean isOpenSourceOnly() {
		return isPropertySet(SystemUtil.PROP_OPENSOURCE_ONLY);
	}

	public static boolean isSourceCodeOnly() {
		// Secrets-only scans are treated as source-code-only as well.
		return isPropertySet(SystemUtil.PROP_SOURCE_CODE_ONLY) || isSecretsOnly();
	}

	public static boolean isStaticAnalysisOnly() {
		return isPropertySet(SystemUtil.PROP_STATIC_ANALYSIS_ONLY);
	}

	public static void setSourceCodeOnly() {
		System.setProperty(SystemUtil.PROP_SOURCE_CODE_ONLY, "true");
	}

	public static void setStaticAnalysisOnly() {
		System.setProperty(SystemUtil.PROP_STATIC_ANALYSIS_ONLY, "true");
	}

	public static void disableProcessingConfigFiles() {
		System.setProperty(SystemUtil.PROP_NO_CONFIG_FILES, "true");
	}

	/**
	 * Adds the enable secrets system property, which triggers secrets scanning.
	 */
	public static void enableSecretsScanning() {
		System.setProperty(SystemUtil.PROP_ENABLE_SECRETS, "true");
		// Clearing the opposite flag keeps at most one of enable and disable set through these two
		// methods.
		System.clearProperty(SystemUtil.PROP_DISABLE_SECRETS);
	}

	/**
	 * Adds the disable secrets system property.
	 */
	public static void disableSecretsScanning() {
		System.setProperty(SystemUtil.PROP_DISABLE_SECRETS, "true");
		// Clears the enable flag so the two flags never disagree after this call.
		System.clearProperty(SystemUtil.PROP_ENABLE_SECRETS);
	}

	/**
	 * This will return true if secrets scanning has been disabled via the
	 * {@linkplain #PROP_DISABLE_SECRETS}
	 *
	 * @return boolean, returns true if secrets scanning has been disabled, otherwise false.
	 */
	public static boolean isSecretsScanningDisabled() {
		return isPropertySet(SystemUtil.PROP_DISABLE_SECRETS);
	}

	/**
	 * This will return true if secrets scanning has been enabled via the
	 * {@linkplain #PROP_ENABLE_SECRETS}
	 *
	 * @return boolean, returns true if secrets scanning has been enabled, otherwise false.
	 */
	public static boolean isSecretsScanningEnabled() {
		return isPropertySet(SystemUtil.PROP_ENABLE_SECRETS);
	}

	/**
	 * Checks if the system property {@linkplain #PROP_SECRETS_ONLY} is set.
	 *
	 * @return A Boolean indicating whether we should only scan for secrets.
	 */
	public static boolean isSecretsOnly() {
		// Presence check only, the same rule as isPropertySet.
		return System.getProperty(SystemUtil.PROP_SECRETS_ONLY)!=null;
	}

	/**
	 * Sets the system property {@linkplain #PROP_SECRETS_ONLY} to indicate we will only scan for secrets and
	 * not generate assessment files.
	 */
	public static void setSecretsOnly() {
		System.setProperty(SystemUtil.PROP_SECRETS_ONLY, "true");
	}

	public static boolean isWindows() {
		// os.name is matched by case-sensitive prefix.
		return System.getProperty("os.name").startsWith("Windows");
	}

	public static boolean isMac() {
		return System.getProperty("os.name").startsWith("Mac");
	}

	public static boolean isLinux() {
		return System.getProperty("os.name").startsWith("Linux");
	}

	public static boolean isDebug() {
		return isPropertySet(SystemUtil.PROP_DEBUG);
	}

	public static boolean shouldEncrypt() {
		// Encryption is on by default. Any value of NO_ENCRYPT, even "false", turns it off.
		return !isPropertySet(SystemUtil.PROP_NOENCRYPT);
	}

	public static boolean shouldShowProgress() {
		return isPropertySet(SystemUtil.PROP_SHOW_PROGRESS);
	}

	public static boolean isThirdParty() {
		return isPropertySet(SystemUtil.PROP_THIRDPARTY);
	}

	public static boolean isDryRun() {
		return isPropertySet(SystemUtil.PROP_DRYRUN);
	}

	public static boolean isDevelopment() {
		return isPropertySet(SystemUtil.PROP_INTERNAL_SERVER);
	}


	public static boolean useStagerForJavaFiles() {
		return defaultTrueProperty(SystemUtil.USE_STAGER);
	}

	public static boolean useSlicerForJavaFiles() {
		// The slicer depends on the stager. Short-circuiting means the configuration setting is
		// not read when the stager is off, and both the setting and the property must allow it.
		return useStagerForJavaFiles() && CommonCore.getConfiguration().getSettingValueBooleanDefaultTrue(USE_SLICER)
				&& defaultTrueProperty(SystemUtil.USE_SLICER);
	}

	public static boolean useCacheForSlicer() {
		return isDisablePropertyNotSet(SystemUtil.DISABLE_CACHE);
	}

	/**
	 * Check if the server url differs from the public cloud url
	 * @return false if server url starts with "https://cloud.appscan.com", else true
	 */
	public static boolean is360() {
		return !ServerUtil.getServerUrl().startsWith("https://cloud.appscan.com");
	}

	public static boolean isCommonEngine(){
		String _val = System.getenv("CE");
		// Only "true" in any case enables this. An unset variable or any other value gives false.
		if (_val != null && _val.equalsIgnoreCase ("true")) {
			return true;
		}
		else {
			return false;
		}
	}

	public static String getInternalServer() {
		return System.getProperty(SystemUtil.PROP_INTERNAL_SERVER);
	}
	public static String getExternalServer() {
		return System.getProperty(SystemUtil.PROP_BLUEMIX_SERVER);
	}
	public static String getIPVAFormat() {
		return System.getProperty(SystemUtil.PROP_IPVA_FORMAT);
	}

	/**
	 * Set by setIRGenClient and overwritten by getIRGenClient when APPSCAN_IRGEN_CLIENT is
	 * present.
	 */
	private static String m_irGenClientName = "";

	public static void setIRGenClient(String client) {
		m_irGenClientName = client;
	}

	public static String getDefaultScanHome() {
		return System.getProperty(SystemUtil.PROP_SCAN_HOME);
	}

	/**
	 * Returns the name of the client generating the scan file, taken from the environment if set
	 * @return the client name, CLI if no known client matches
	 */
	public static String getIRGenClient() {
		// The environment variable overrides setIRGenClient and replaces the stored name for later
		// calls.
		if (System.getenv(APPSCAN_IRGEN_CLIENT) != null) {
			m_irGenClientName = System.getenv(APPSCAN_IRGEN_CLIENT);
		}
		for (IRGenClient client : IRGenClient.values()) {
			// Matching uses the enum name without regard to case but returns toString. For
			// example, "githubsast" returns "GitHub-SAST".
			if (client.name().equalsIgnoreCase(m_irGenClientName)) {
				return client.toString();
			}
		}
		// Unmatched or empty names, including the initial "", fall back to "CLI".
		return IRGenClient.CLI.name();
	}
	public static char[] getClientType() {
		StringBuilder sb = new StringBuilder();
		sb.append(getIRGenClient().toLowerCase());
		sb.append("-");
		// Checked in this order, and anything not matched is labelled unknown.
		if (isWindows()) {
			sb.append("windows");
		} else if (isMac()) {
			sb.append("mac");
		} else if (isLinux()){
			sb.append("linux");
		} else {
			sb.append(SystemUtil.UNKNOWN_OS);
		}

		String version = getClientVersion();
		if (version != null) {
			// Only letters, digits and dots are kept. For example, "10.0.1 (beta)" becomes
			// "10.0.1beta", giving something like "cli-linux-10.0.1beta".
			sb.append("-" + version.replaceAll("[^A-Za-z0-9\\.]", ""));
		}
		return sb.toString().toCharArray();
	}

	public static String getClientVersion() {
		String version = null;
		// Version selection reads the environment variable directly, so a client name set only
		// through setIRGenClient does not select a branch here.
		if (IRGenClient.AppScanGo.name().equalsIgnoreCase(System.getenv(APPSCAN_IRGEN_CLIENT))) {
			version = System.getenv(APPSCAN_CLIENT_VERSION);
		} else if(IRGenClient.CLI.name().equalsIgnoreCase(System.getenv(APPSCAN_IRGEN_CLIENT))) {
			version = com.ibm.appscan.common.utils.VersionUtil.getLocalToolsVersion();
		} else if (System.getenv(IRGEN_CLIENT_PLUGIN_VERSION) != null) {
			version = System.getenv(IRGEN_CLIENT_PLUGIN_VERSION);
		}
		return version;
	}

	// Get the app Env
	private static final String EXEC_ENV = "SAST_EXECUTION_ENV";
    public static final String APPSCAN360 = "AppScan360";

	public static String getSastExecutionEnv() {
		return System.getenv(EXEC_ENV);
	}

	//UPDATE_INTERVAL
	public final static String UPDATE_INTERVAL = "UPDATE_SERVER_INTERVAL";

	public static int getUpdateServerInterval() {
		if (System.getenv(UPDATE_INTERVAL) != null && !System.getenv(UPDATE_INTERVAL).isEmpty()) {
			// A non-numeric value makes parseInt throw NumberFormatException. An unset or empty
			// value gives 300.
			return Integer.parseInt(System.getenv(UPDATE_INTERVAL));
		} else {
			return 300;
		}
	}

	@SuppressSecurityTrace
	public static void setSystemProperties() {
		// check to see if any options were passed via ENV Variable
		String opts = System.getenv(SystemUtil.APPSCAN_OPTS);
		if (opts != null && !opts.isEmpty()) {
			// once we know there are options, split into individual properties
			String[] properties = opts.split(" ");
			for (String property : properties) {
				// make sure we have a valid property, not just an empty string
				if(property == null || property.trim().length() == 0) {
					continue;
				}
				// remove first two characters if they are -D
				if(property.startsWith("-D")) {
					property = property.substring(2);
				}
				
				// separate into parts with = as delimiter
				String[] prop = property.split("=");
				// Exactly one '=' gives a key and a value. For example, "-DscanHomeDirectory=/tmp"
				// sets scanHomeDirectory to "/tmp".
				if (prop.length == 2){
					System.setProperty(prop[0], prop[1]);
				}
				else{
					// A token without '=' is stored with an empty value, which isPropertySet still
					// treats as set. For example, "-DDEBUG" turns debug on.
					System.setProperty(property, "");
				}
			}
		}

		// This runs after APPSCAN_OPTS is applied, so a server given there or via -D is kept and
		// the default is used only when none was supplied.
		if (System.getProperty(SystemUtil.PROP_BLUEMIX_SERVER) == null){
			System.setProperty(SystemUtil.PROP_BLUEMIX_SERVER, "https://cloud.appscan.com");
		}
	}

	public static boolean analyzeNodejs() {
		return isPropertySet(SystemUtil.PROP_NODEJS);
	}

	public static boolean displayWhatsNew() {
		return isPropertySet(SystemUtil.PROP_WHATSNEW);
	}

	private static final String SERIAL_NUMBER = "Serial Number"; //$NON-NLS-1$

	/**
	 * Constant for MAC system profiler command to get UUID.
	 */
	private static final String UUID = "UUID"; //$NON-NLS-1$

	/**
	 * Constant for Windows command to get MachineGuid from registry
	 */
	private static final String REGKEY_MACHINE_GUID = "MachineGuid"; //$NON-NLS-1$

	/**
	 * Constant for MAC system profiler command
	 */
	private static final String[] CMD_MAC_SYSTEM_PROFILER = { "/usr/sbin/system_profiler", "SPHardwareDataType" }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Constant for LINUX/UNIX serial number command.
	 */
	private static final String CMD_LINUX_LSHAL_SERIALNUMBER = "lshal | grep -i system.hardware.serial";

	/**
	 * Constant for LINUX/UNIX UUID command.
	 */
	private static final String CMD_LINUX_LSHAL_UUID = "lshal | grep -i system.hardware.uuid";

	/**
	 * Gets serial number of the machine for which analysis is running.
	 *
	 * @return
	 */
	@SuppressSecurityTrace
	public static String getMachineSerialNumber() {
		String serialNumber = ""; //$NON-NLS-1$

		Scanner sc = null;
		try {
			String line;
			if (isWindows()) {
				// wmic prints a header token before the value, and the two reads below take the
				// header and then the serial.
				Process process = Runtime.getRuntime().exec(new String[] { "wmic", "bios", "get", "serialnumber" }); //$NON-NLS-1$ //$NON-NLS-2$
				sc = new Scanner(process.getInputStream());
				while (sc.hasNext()) {
					serialNumber = sc.next();
					break;
				}
				// The serial number follows the header token
				if (sc.hasNext()) {
					// Only the first whitespace-separated token after the header is kept.
					serialNumber = sc.next();
				}
			} else if (isMac()) {
				Process process = Runtime.getRuntime().exec(CMD_MAC_SYSTEM_PROFILER);
				sc = new Scanner(process.getInputStream());
				sc.useDelimiter(System.getProperty("line.separator"));
				while (sc.hasNextLine()) {
					line = sc.nextLine();
					if (line.contains(SERIAL_NUMBER)) {
						// Keeps the text after the label's colon, trimmed.
						serialNumber = line.split(":")[1].trim(); //$NON-NLS-1$
						break;
					}
				}
			} else { // else is Linux
				Process process = Runtime.getRuntime().exec(CMD_LINUX_LSHAL_SERIALNUMBER);
				sc = new Scanner(process.getInputStream());
				while (sc.hasNext()) {
					serialNumber = sc.next();
					break;
				}
			}
		} catch (IOException e) {
			// ignored. Serial number won't be set
		} finally {
			if(sc != null) sc.close();
		}
		return serialNumber;
	}

	/**
	 * Gets a unique identifier of the machine for which analysis is running.
	 *
	 * @return
	 * @throws IOException
	 */
	@SuppressSecurityTrace
	public static String getMachineUID() throws IOException {
		String UID = ""; //$NON-NLS-1$

		Scanner sc = null;

		try {
			if (isWindows()) {
				String regPath = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Cryptography"; //$NON-NLS-1$
				// Use the reg query command to query the Registry from the command line.
				Process process = Runtime.getRuntime()
						.exec(new String[] { "reg", "query", regPath, "/v", REGKEY_MACHINE_GUID, "/reg:64" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

				sc = new Scanner(process.getInputStream());

				// reg query prints the value name, its type, then the data. The loop finds the
				// name, skips the type and keeps the data.
				while (sc.hasNext()) {
					String line = sc.next();
					if (line.contains(REGKEY_MACHINE_GUID)) {
						if (sc.hasNext()) {
                            sc.next(); // returns type
							if(sc.hasNext())
                            UID = sc.next().trim();
						}
						break;
					}
				}

			} else {
				String line;
				if (isMac()) {
					Process process = Runtime.getRuntime().exec(CMD_MAC_SYSTEM_PROFILER);
					sc = new Scanner(process.getInputStream());
					sc.useDelimiter(System.getProperty("line.separator"));
					while (sc.hasNextLine()) {
					line = sc.nextLine();
					if (line.contains(UUID)) {
						// Keeps the text after the "UUID" label's colon, trimmed. The first line
						// containing "UUID" wins.
						UID = line.split(":")[1].trim(); //$NON-NLS-1$
						break;
					}
					}
				} else { // else is Linux
					Process process = Runtime.getRuntime().exec(CMD_LINUX_LSHAL_UUID);
					sc = new Scanner(process.getInputStream());
					while (sc.hasNext()) {
						UID = sc.next();
						break;
					}
				}
			}
		} catch (IOException e) {
			// Ignored. UUID won't be set
		} finally {
			if(sc != null) sc.close();
		}
		return UID;
	}

	/**
	 * Return the formatted stack trace of the Java thread It keeps the CRLF for easier readability and prefix it with 2
	 * tab for easy indentation
	 *
	 * @return
	 */
	public static String getStackTrace() {
		StringBuffer sb = new StringBuffer();
		sb.append(System.getProperty("line.separator"));
		// The trace includes frames for this method as well as its callers, each on its own line
		// with two tabs of indent.
		for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
			sb
					.append(MessageFormat.format("\t\t {0}",
							e.getClassName() + "." + e.getMethodName() + "(" + e.getFileName() + ":"
									+ e.getLineNumber() + ")"));
			sb.append(System.getProperty("line.separator"));
		}

		return sb.toString();
	}

	/**
	 * Calculate the Base64 encoded checksum for a File using a particular algorithm
	 *
	 * @param file
	 * @param algorithm
	 * @return
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public static String calculateChecksumBase64(File file, String algorithm) throws IOException, NoSuchAlgorithmException {
		// The stream opened here is closed by getChecksumBytes, not by this method.
		byte[] mdbytes = getChecksumBytes(new FileInputStream(file), algorithm);

		return Base64.getEncoder().encodeToString(mdbytes);
	}

	/**
	 * Calculate the checksum for a File using a particular algorithm
	 * 
	 * @param file
	 * @param algorithm
	 * @return
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public static String calculateChecksum(File file, String algorithm) throws IOException, NoSuchAlgorithmException {
		return calculateChecksum(new FileInputStream(file), algorithm);
	}

	/**
	 * Calculate the checksum for an InputStream using a particular algorithm
	 * 
	 * @param is
	 * @param algorithm
	 * @return
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public static String calculateChecksum(InputStream is, String algorithm) throws IOException, NoSuchAlgorithmException {

		byte[] mdbytes = getChecksumBytes(is, algorithm);

		// convert the byte to hex format
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < mdbytes.length; i++) {
			// Adding 0x100 forces three hex digits so substring(1) keeps a zero-padded pair. For
			// example, byte 0x0a gives 10 + 256 = 266, which is "10a" and becomes "0a"; byte -1
			// gives 255 + 256 = 511, which is "1ff" and becomes "ff".
			sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
		}
		return sb.toString();
	}

	/**
	 * Calculates the SHA1 checksum
	 * 
	 * @param file
	 * @return Hex encoded string value of the checksum
	 * @throws IOException
	 */
	public static String calculateSHA1(File file) throws IOException, NoSuchAlgorithmException {
		return calculateSHA1(new FileInputStream(file));
	}

	/**
	 *
	 * @param is
	 * @return Hex encoded string value of the checksum
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public static String calculateSHA1(InputStream is) throws IOException, NoSuchAlgorithmException {
		return calculateChecksum(is, "SHA1");
	}

	/**
	 * 
	 * @param input
	 * @return Hex encoded string value of the checksum
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public static String calculateSHA1(String input) throws IOException, NoSuchAlgorithmException {

		// get a message digest object using SHA1 algorithm
		MessageDigest md = MessageDigest.getInstance("SHA1");

		// calculate the digest and return the value as a byte[]
		md.update(input.getBytes());
		byte[] mdbytes = md.digest();

		// convert the byte to hex format
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < mdbytes.length; i++) {
			// Same zero-padded hex conversion as calculateChecksum, so a 20-byte SHA1 digest
			// always yields 40 lowercase hex characters.
			sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
		}
		return sb.toString();
	}

	/**
	 * 
	 * @param is
	 * @param algorithm
	 * @return
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	private static byte[] getChecksumBytes(InputStream is, String algorithm) throws IOException, NoSuchAlgorithmException {

		// get a message digest object using the given algorithm
		MessageDigest md = MessageDigest.getInstance(algorithm);

		try {
			// read the stream and update the message digest
			byte dataBytes[] = new byte[1024];

			int nread = 0;
			while ((nread = is.read(dataBytes)) != -1) {
				// Only the first nread bytes are current, because the last read may fill the
				// buffer only partly.
				md.update(dataBytes, 0, nread);
			}
		} finally {
			// This closes the caller's stream once it has been read, so callers must not reuse a
			// stream passed to any checksum method.
			is.close();
		}

		// An empty stream still yields a digest, the one for zero bytes of input.
		return md.digest();
	}
	
	/**
	 * Returns true unless the property is set to false.
	 */
	public static boolean defaultTrueProperty(String key) {
		// True when the property is absent. Only "false" in any case turns it off, and an empty
		// value stays true.
		return !"false".equalsIgnoreCase(System.getProperty(key));
	}

	/**
	 * Checks if a system property with the given key is not set or is set to false.
	 *
	 * @param key - the key name of the system property to search for.
	 *
	 * @return boolean - true if the property does not exist or is set to false; otherwise
	 *         false.
	 */
	public static boolean isDisablePropertyNotSet(String key) {
		String v = System.getProperty(key);
		// Only an absent value or "false" (any case) counts as not set. Any other value, including
		// an empty one, disables the feature.
		return v == null || "false".equalsIgnoreCase(v);
	}

	/**
	 * Returns true if the property is set to true, else false
	 *
	 * @param key
	 * @return
	 */
	public static boolean defaultFalseProperty(String key) {
		// False when the property is absent. Only "true" in any case turns it on.
		return "true".equalsIgnoreCase(System.getProperty(key));
	}

	/**
	 * Returns true if the system property is set at all, regardless of its value.
	 *
	 * @param key
	 * @return
	 */
	public static boolean isPropertySet(String key) {
		// Only presence counts, so "-DDEBUG=false" still reports true. Use defaultFalseProperty
		// where the value should matter.
		return System.getProperty(key) != null;
	}
}
