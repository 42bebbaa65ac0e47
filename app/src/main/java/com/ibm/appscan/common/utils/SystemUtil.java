package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.logging.Message;
import com.ibm.security.annotation.SuppressSecurityTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;
import java.util.Scanner;

/**
 * Utility methods for getting/setting system properties.
 */
public class SystemUtil {
	
	// AppScan CLI system properties
	public static final String PROP_DEV_DEBUG = "devDebug";
	public static final String PROP_DEBUG = "DEBUG";
	public static final String PROP_DELETE_IRX = "DELETE_IRX";
	public static final String PROP_DISPLAY_ASMNT = "DISPLAY_ASMNT";
	public static final String PROP_IPVA_FORMAT = "IPVA_FORMAT";
	public static final String PROP_JDK = "alternateJDK";			
	public static final String PROP_NOCLEANING = "noCleaning";
	public static final String PROP_NOENCRYPT = "NO_ENCRYPT";
	public static final String PROP_DISABLE_SECRETS = "DISABLE_SECRETS";
	public static final String PROP_ENABLE_SECRETS = "ENABLE_SECRETS";
	public static final String PROP_SECRETS_ONLY = "SECRETS_ONLY";	
	public static final String PROP_NO_CONFIG_FILES = "NO_CONFIG_FILES";
	public static final String PROP_DISABLE_GIT_DISCOVERY = "DISABLE_GIT_DISCOVERY";
	public static final String PROP_SHOW_PROGRESS = "show-progress";
	public static final String PROP_THIRDPARTY = "thirdParty";
	public static final String PROP_DRYRUN = "dryRun";
	public static final String PROP_INTERNAL_SERVER = "INTERNAL_SERVER"; // Points the client to the internal server
	public static final String PROP_BLUEMIX_SERVER = "BLUEMIX_SERVER"; // Overrides the default external server
	public static final String PROP_SCAN_HOME = "scanHomeDirectory";
	public static final String PROP_SCAN_SPEED = "scan_speed";
	public static final String APPSCAN_OPTS = "APPSCAN_OPTS";
	public static final String PROP_NODEJS = "NODEJS";
	public static final String PROP_WHATSNEW = "WHATSNEW";
	public static final String USE_STAGER = "USE_STAGER";
	public static final String USE_SLICER = "USE_SLICER";
	public static final String DISABLE_CACHE = "DISABLE_CACHE";
	
	public static final String APPSCAN_IRGEN_CLIENT = "APPSCAN_IRGEN_CLIENT"; // Set by clients to indicate who is calling (i.e. CLI/Eclipse/IntelliJ/VisualStudio/Maven).
	public static final String APPSCAN_CLIENT_VERSION = "APPSCAN_CLIENT_VERSION"; // Set by clients to indicate the client version.
	public static final String IRGEN_CLIENT_PLUGIN_VERSION = "IRGEN_CLIENT_PLUGIN_VERSION"; // Set by plugin clients to indicate the version.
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
	public static final String PROP_USE_NEW_FRONTEND="NewDotNetEngine";
	public static final String PROP_BIG_DATA_FLOW = "BIG_DATA_FLOW";
	public static final String PROP_INCLUDE_AI_ASSETS = "INCLUDE_AI_ASSETS";
	
	public static final String PROP_CLOUD_ENGINE = "cloudEngine";
	public static final String PROP_CLOUD_ENGINE_URL = "cloudEngineUrl";
	public static final String PROP_CLOUD_ENGINE_LANGUAGES = "cloudEngineLanguages";
	public static final String PROP_CLOUD_ENGINE_SLEEP = "cloudEngineSleep";
	public static final String PROP_CLOUD_ENGINE_RETRIES = "cloudEngineRetries";
	public static final String PROP_CLOUD_ENGINE_CHAINING = "cloudEngineChaining";	
	public static final String PROP_CLOUD_ENGINE_ENABLE_BETA = "cloudEngineBeta";
	public static final String PROP_CLOUD_ENGINE_BETA_URL = "cloudEngineBetaUrl";
	public static final String PROP_CLOUD_ENGINE_BETA_LANGUAGES = "cloudEngineBetaLanguages";
	
	// Cloud IRGen toggle  
	public static final String PROP_CLOUD_IRGEN = "CLOUD_IRGEN";
	
	// Cloud Services profile settings
	public static final String ML_SERVICES_NAMESPACE = "ML_SERVICES_NAMESPACE";
	public static final String ML_SERVICES_DEBUG_ENDPOINT = "ML_SERVICES_DEBUG_ENDPOINT";
	
	// IFA toggle  
	public static final String DISABLE_IFA = "DISABLE_IFA";
	public static final String IFA_TRACE_ENDPOINT = "IFA_TRACE_ENDPOINT";
	 
    public static final String DISABLE_ICA = "DISABLE_ICA";
    public static final String ENABLE_ICA2 = "ENABLE_ICA2";
	public static final String ENABLE_ICA2_LIVE_MON = "ENABLE_ICA2_LIVE_MON";
	
	// Machine identification
	private static final String SERIAL_NUMBER = "Serial Number";	
	private static final String UUID = "UUID";	
	private static final String REGKEY_MACHINE_GUID = "MachineGuid";
	private static final String[] CMD_MAC_SYSTEM_PROFILER = new String[]
	{
		"/usr/sbin/system_profiler", "SPHardwareDataType"
	}; 
	
	private static final String CMD_LINUX_LSHAL_SERIALNUMBER = "lshal | grep -i system.hardware.serial";
	private static final String CMD_LINUX_LSHAL_UUID = "lshal | grep -i system.hardware.uuid";

	public static final String PROP_OPENSOURCE_ONLY = "OPENSOURCE_ONLY";
	public static final String PROP_SOURCE_CODE_ONLY = "SOURCE_CODE_ONLY";
	
	public static final String PROP_STATIC_ANALYSIS_ONLY = "STATIC_ANALYSIS_ONLY";

	// Client OS
	private static final String WINDOWS = "windows";
	private static final String MAC = "mac";
	private static final String LINUX = "linux";
	private static final String UNKNOWN_OS = "unknown";

	/**
	 * Shared static state, so the last call to setIRGenClient applies process-wide unless
	 * APPSCAN_IRGEN_CLIENT is set.
	 */
	private static String m_irGenClientName = "";
	
	public static final String UNZIP_DIR = "unzipDir";
	public static final String IRX_LOCATION = "IRX_LOCATION";
	public static final String IRX_NAME = "IRX_NAME";
	public static final String[] SUPPORTED_ARCHIVES = {"zip", "war", "ear", "jar"};
	

	private static final String EXEC_ENV = "SAST_EXECUTION_ENV";
	
	public static final String APPSCAN360 = "AppScan360";
	
	/**
	 * Matching in getIRGenClient uses the constant names. The text sent out comes from toString(),
	 * which differs from the name only for the two GitHub clients.
	 */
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
		GitHubSast{
			public String toString() {
				return "GitHub-SAST";
			}
		},
		GitHubCodeSweep{
			public String toString() {
				return "GitHub-CodeSweep";
			}
		}
		;
	};
	
	// CloudEngine versions
	public static boolean doCloudEngine() {
		
		// The URL must be non-empty, and the flag must be "true" (ignoring case). Presence of the
		// flag alone is not enough.
		return SystemUtil.isPropertyPopulated(SystemUtil.PROP_CLOUD_ENGINE_URL)
				&& defaultFalseProperty(PROP_CLOUD_ENGINE);
	}

	public static boolean doCloudEngineBeta() {

		// Beta needs the flag to be "true", plus a non-empty URL and a non-empty language list.
		return defaultFalseProperty(PROP_CLOUD_ENGINE_ENABLE_BETA)
				&& SystemUtil.isPropertyPopulated(SystemUtil.PROP_CLOUD_ENGINE_BETA_URL)
				&& SystemUtil.isPropertyPopulated(SystemUtil.PROP_CLOUD_ENGINE_BETA_LANGUAGES);
	}

	
	public static boolean isSupportedArchive(String file) {
		return Arrays.asList(SUPPORTED_ARCHIVES).contains(FileUtil.getFileExtension(file));
		
	}

	public static boolean isIfaEnabled(){
        return isDisablePropertyNotSet(DISABLE_IFA);
	}
	
	public static Optional<String> getIfaTraceEndpoint(){
	    String endpoint = System.getProperty(IFA_TRACE_ENDPOINT);
	    // Empty when the property is unset.
	    return Optional.ofNullable(endpoint);
	}
	public static boolean isIcaEnabled() {
		return isDisablePropertyNotSet(SystemUtil.DISABLE_ICA);
    }
    
	public static boolean isSupportedArchive(File file) {
		return Arrays.asList(SUPPORTED_ARCHIVES).contains(FileUtil.getFileExtension(file));
		
	}
	
	/**
	 * Checks if the "noCleaning" system property has been set 
	 * 
	 * @return     false if the property has been set (independently of the 
	 * 				property's actual value)
	 */
	public static boolean shouldDeleteFiles() {
		// Presence alone turns cleanup off, whatever the value.
		return (! isPropertySet(PROP_NOCLEANING));
	}

	/**
	 * Checks if the "DELETE_IRX" system property has been set 
	 * 
	 * @return     true if the property has been set (independently of the 
	 * 				property's actual value)
	 */
	public static boolean shouldDeleteScanFile() {
		return isPropertySet(PROP_DELETE_IRX);
	}


	public static boolean shouldDisplayAsmnt() {
		return isPropertySet(PROP_DISPLAY_ASMNT);
	}

	public static boolean shouldAcceptSSL() {
		return isPropertySet(PROP_ACCEPTSSL);
	}

	/**
	 * Checks if the "CLOUD_IRGEN" system property has been set 
	 * 
	 * @return     true if the property is set and its value is not "false"
	 */
	public static boolean isCloudIRGen() {
		// defaultTrueProperty alone is true when the property is unset, so presence is also
		// required. Any value except "false", including an empty value, turns this on.
		return isPropertySet(PROP_CLOUD_IRGEN)
				&& defaultTrueProperty(PROP_CLOUD_IRGEN);
	}

	/**
	 * Checks if only open source scanning should be performed on this project 
	 * 
	 * @return     true if open source is the only requested scan
	 */
	public static boolean isOpenSourceOnly() {
		return isPropertySet(PROP_OPENSOURCE_ONLY);
	}
	
	/**
	 * Checks if only source code scanning should be performed on this project 
	 * 
	 * @return     true if source code is the only requested scan
	 */
	public static boolean isSourceCodeOnly() {
		// Secrets-only also implies source-code-only.
		return isPropertySet(PROP_SOURCE_CODE_ONLY) || isSecretsOnly();
	}
	
	public static boolean isStaticAnalysisOnly() {
		// Secrets-only also implies static-analysis-only.
		return isPropertySet(PROP_STATIC_ANALYSIS_ONLY) || isPropertySet(PROP_SECRETS_ONLY);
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
    
    public static void enableSecretsScanning(){
        // The enable and disable flags are kept mutually exclusive. Setting one always clears the
        // other.
        System.setProperty(SystemUtil.PROP_ENABLE_SECRETS, "true");
        System.clearProperty(SystemUtil.PROP_DISABLE_SECRETS);
    }
    
    public static void disableSecretsScanning(){
        // Clears the enable flag so the two secrets flags never coexist.
        System.setProperty(SystemUtil.PROP_DISABLE_SECRETS, "true");
        System.clearProperty(SystemUtil.PROP_ENABLE_SECRETS);
    }
    
    public static boolean isSecretsScanningDisabled() {
        return isPropertySet(SystemUtil.PROP_DISABLE_SECRETS);
    }
    
    public static boolean isSecretsScanningEnabled() {
        return isPropertySet(SystemUtil.PROP_ENABLE_SECRETS);
    } 

    public static boolean isSecretsOnly(){
        // Presence only, the same rule as isPropertySet.
        return System.getProperty(PROP_SECRETS_ONLY) != null;
    }
    
    public static void setSecretsOnly(){      
        System.setProperty(SystemUtil.PROP_SECRETS_ONLY, "true");
    }
        
	public static boolean isWindows() {
		
		return System.getProperty("os.name").startsWith("Windows");
	}

	public static boolean isMac() {
		
		return System.getProperty("os.name").startsWith("Mac");
	}

	public static boolean isLinux() {
		
		return System.getProperty("os.name").startsWith("Linux");
	}
	
	public static boolean isDevDebug(){
		return isPropertySet(PROP_DEV_DEBUG);
	}
	
	public static boolean isDebug() {
		return isPropertySet(PROP_DEBUG);
	}
	
	public static boolean shouldEncrypt() {
		
		// Presence alone turns encryption off, whatever the value.
		return !isPropertySet(PROP_NOENCRYPT);
	}
	
	public static boolean shouldShowProgress() {
		
		return isPropertySet(PROP_SHOW_PROGRESS);
	}
	
	public static boolean isThirdParty() {
		
		// Same rule as isCloudIRGen: the property must be present and not "false".
		return isPropertySet(PROP_THIRDPARTY) && defaultTrueProperty(PROP_THIRDPARTY);
	}
	
	public static boolean isDryRun() {
		
		return isPropertySet(PROP_DRYRUN);
	}
	
	public static boolean isDevelopment() {
		return isPropertySet(SystemUtil.PROP_INTERNAL_SERVER);
	}
	
	public static boolean useStagerForJavaFiles() {
		return defaultTrueProperty(USE_STAGER);
	}
	
	public static boolean useSlicerForJavaFiles() {
		// The slicer requires the stager. Because of short-circuiting, the configuration is not
		// consulted when the stager is off. The configuration setting and the system property can
		// each turn the slicer off by being false.
		return useStagerForJavaFiles()&&CommonCore.getConfiguration().getSettingValueBooleanDefaultTrue(USE_SLICER)
				&&defaultTrueProperty(USE_SLICER);
	}
	
	public static boolean useCacheForSlicer() {
		return isDisablePropertyNotSet(DISABLE_CACHE);
	}
	

	/**
	 * Checks if this is AppScan360
	 * @return true if server does not start with https://cloud.appscan.com
	 */
	public static boolean is360() {
		// Any server URL not starting with this prefix counts as AppScan360, including other hosts
		// and non-https forms of it.
		return !ServerUtil.getServerUrl().startsWith("https://cloud.appscan.com");		     
	}
	
	/**
	 * Checks if this is running inside CommonEngine.
	 * If the "CE" environment variable is set to 'true' then return true to indicate the client is in CommonEngine.
	 * @return true if the client is running in cloud owned by server
	 */
	public static boolean isCommonEngine() {		     	
		String _val = System.getenv("CE");		
		// Only "true", ignoring case, counts. Unset or any other value returns false.
		if (_val != null && _val.equalsIgnoreCase("true")) {	       
			return true;
	    }
		return false; 
	}
	
	/**
	 * Get the value of the "INTERNAL_SERVER" system property
	 * 
	 * @return     the host to use or 
	 * 				null if not set
	 */
	public static String getInternalServer() {
		return System.getProperty(PROP_INTERNAL_SERVER);
	}
	
	/**
	 * Get the value of the "BLUEMIX_SERVER" system property
	 * 
	 * @return     the host (i.e https://cloud.appscan.com ) to use or 
	 * 				null if not set
	 */
	public static String getExternalServer() {
		return System.getProperty(PROP_BLUEMIX_SERVER);
	}

	/**
	 * 
	 * @return IPVA_FORMAT system property
	 */
	public static String getIPVAFormat() {
		return System.getProperty(PROP_IPVA_FORMAT);
	}
	
	/**
	 * Set m_irGenClientName
	 * @param client client name
	 */
	public static void setIRGenClient(String client) {
		m_irGenClientName = client;
	}
	
	/**
     * Get the value of the "scanHomeDirectory" system property
     * 
     * @return     the value for scanHomeDirectory system property
     */
    public static String getDefaultScanHome() {
        return System.getProperty(PROP_SCAN_HOME);
    }
	
	/**
	 * Get the value of the "APPSCAN_IRGEN_CLIENT" environment variable
	 * 
	 * @return     the client type.
	 */
	public static String getIRGenClient(){
		// The environment variable, when present, overwrites any value passed to setIRGenClient,
		// and it is re-read on every call.
		if (System.getenv(APPSCAN_IRGEN_CLIENT) != null)
			m_irGenClientName = System.getenv(APPSCAN_IRGEN_CLIENT);
		
		for (IRGenClient client : IRGenClient.values()) {
			// Matching is on the constant name, ignoring case, but the value returned is
			// toString(). For example, "githubsast" returns "GitHub-SAST", while "GitHub-SAST"
			// matches nothing.
			if (client.name().equalsIgnoreCase(m_irGenClientName)) {
				return client.toString();
			}
		}
		// An unrecognised or empty client name falls back to "CLI".
		return IRGenClient.CLI.name();
	}
	
	
	/**
	 * Builds "<client>-<os>[-<version>]" in lower case. For example, Eclipse on Windows with
	 * version "10.0.1 beta" gives "eclipse-windows-10.0.1beta".
	 */
	public static char[] getClientType() {
		StringBuilder sb = new StringBuilder();
		sb.append(getIRGenClient().toLowerCase());
		sb.append("-");
		if (isWindows())
			sb.append(WINDOWS);
		else if (isMac())
			sb.append(MAC);
		else if (isLinux())
			sb.append(LINUX);
		else
			sb.append(UNKNOWN_OS);

		String version = getClientVersion();

		if (version != null) {
			// Everything except letters, digits and dots is removed from the version.
			sb.append("-" + version.replaceAll("[^A-Za-z0-9\\.]", ""));
		}
		return sb.toString().toCharArray();
	}
	
	/**
	 * Precedence is: the AppScanGo client takes its version from APPSCAN_CLIENT_VERSION, the CLI
	 * uses the local tools version, and any other client uses IRGEN_CLIENT_PLUGIN_VERSION. The
	 * result is null when none applies.
	 */
	public static String getClientVersion() {
		String version = null;
		if (IRGenClient.AppScanGo.name().equalsIgnoreCase(System.getenv(APPSCAN_IRGEN_CLIENT))) {
			version = System.getenv(APPSCAN_CLIENT_VERSION);
		} else if (IRGenClient.CLI.name().equalsIgnoreCase(System.getenv(APPSCAN_IRGEN_CLIENT))) {
			version = VersionUtil.getLocalToolsVersion();
		} else if (System.getenv(IRGEN_CLIENT_PLUGIN_VERSION) != null) {
			version = System.getenv(IRGEN_CLIENT_PLUGIN_VERSION);
		}
		return version;
	}

	public static String getSastExecutionEnv() {
		return System.getenv(EXEC_ENV);
	}

	public static final String UPDATE_INTERVAL = "UPDATE_SERVER_INTERVAL";
	
	/**
	 * Falls back to 60 when the variable is unset or empty. A non-numeric value makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public static int getUpdateServerInterval() {
		if (System.getenv(UPDATE_INTERVAL) == null || System.getenv(UPDATE_INTERVAL).isEmpty())
			return 60; // default
		else return Integer.parseInt(System.getenv(UPDATE_INTERVAL));
		
	}
	
	/**
	 * Sets the AppScan properties from the "APPSCAN_OPTS" environment variable.
	 * Properties are separated by spaces, in the format [-D]property[=value].
	 * Properties are not logged.
	 */
	@SuppressSecurityTrace
	public static void setSystemProperties(){
		
		// Set AppScan system properties
		String opts = System.getenv(APPSCAN_OPTS);
		
		// Properties are split on single spaces, so runs of spaces give empty tokens, which are
		// skipped below.
		if (opts!=null && ! opts.isEmpty()) {
			String[] properties = opts.split(" ");
			
			for (String property : properties){
				
				if (property == null || property.trim().length() == 0)
				{
					continue;
				}
				// The "-D" prefix is optional, so "-DDEBUG" and "DEBUG" set the same property.
				if(property.startsWith("-D"))
				{			
					property = property.substring(2);
				}
				// Only a token with exactly one name and one value becomes a name/value pair. Any
				// other token is set whole as a property name with an empty value, which still
				// counts for isPropertySet.
				String[] prop = property.split("=");
				if(prop.length==2) {
					System.setProperty(prop[0], prop[1]);
				} else {
					System.setProperty(property,"");
				}
			}			
		}
		
    	// set default server
    	if (System.getProperty(PROP_BLUEMIX_SERVER) == null) {
    		System.setProperty(PROP_BLUEMIX_SERVER, "https://cloud.appscan.com");
    	}
	}

	public static boolean analyzeNodejs() {
		
		return isPropertySet(PROP_NODEJS);
	}
	
	public static boolean displayWhatsNew() {
		
		return isPropertySet(PROP_WHATSNEW);
	}
	
	/**
	 * Get the client's registered serial number.
	 * 
	 * @return The client's registered serial number
	 */
	@SuppressSecurityTrace
	public static String getMachineSerialNumber() {
		// Stays empty when the command fails with IOException or produces no match.
		String serialNumber = "";

		Scanner sc = null;
		try {

			String cmdResultStr;

			if (SystemUtil.isWindows()) {
				Process process = Runtime.getRuntime().exec(new String[] { "wmic", "bios", "get", "serialnumber" });
				sc = new Scanner(process.getInputStream());
				// The first token is the column header, and the second is the serial value.
				int loopcount = 2; // The result is back in the scanner 2nd time
				while (sc.hasNext() && loopcount > 0) {
					loopcount--;
					serialNumber = sc.next();
				}
			} else if (SystemUtil.isMac()) {
				Process process = Runtime.getRuntime().exec(CMD_MAC_SYSTEM_PROFILER);
				sc = new Scanner(process.getInputStream());
				sc.useDelimiter(System.getProperty("line.separator"));
				while (sc.hasNextLine()) {
					cmdResultStr = sc.nextLine();
					if (cmdResultStr.contains(SERIAL_NUMBER)) {
						// Takes the text after the first colon of the matching line, for example
						// "Serial Number (system): X" gives "X".
						serialNumber = cmdResultStr.split(":")[1].trim();
						break;
					}
				}
			} else {
				Process process = Runtime.getRuntime().exec(CMD_LINUX_LSHAL_SERIALNUMBER);
				sc = new Scanner(process.getInputStream());
				if (sc.hasNext()) { 
					serialNumber = sc.next();
				}
			}

		} catch (IOException e) {
			// Nothing to do
		} finally {
			if (sc != null) {
				sc.close();
			}
		}

		return serialNumber;
	}

	@SuppressSecurityTrace
	public static String getMachineUID() throws IOException {
		// Stays empty when the command fails with IOException or produces no match.
		String UID = "";

		Scanner sc = null;
		try {

			String cmdResultStr;

			if (SystemUtil.isWindows()) {
				String regPath = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Cryptography";
				// Query the machine GUID from the registry
				Process process = Runtime.getRuntime().exec(new String[] { "reg", "query", regPath, "/v", REGKEY_MACHINE_GUID,
						"/reg:64" });
				sc = new Scanner(process.getInputStream());

				// The loop stops at the first MachineGuid value found.
				while (UID.isEmpty() && sc.hasNext()) {
					String line = sc.next();
					// A matching line has the form "MachineGuid REG_SZ <value>", so the value is
					// the second token after the name.
					if (line.contains(REGKEY_MACHINE_GUID)) {
						// skip over the value type field (REG_SZ)
						if (sc.hasNext()) {
							sc.next();
						}

						if (sc.hasNext()) {
							UID = sc.next().trim(); // got our GUID
						}
					}
				}

			} else if (SystemUtil.isMac()) {

				Process process = Runtime.getRuntime().exec(CMD_MAC_SYSTEM_PROFILER);

				sc = new Scanner(process.getInputStream());
				sc.useDelimiter(System.getProperty("line.separator"));
				while (sc.hasNextLine()) {
					cmdResultStr = sc.nextLine();
					if (cmdResultStr.contains(UUID)) {
						// Takes the text after the first colon of the first line containing
						// "UUID".
						UID = cmdResultStr.split(":")[1].trim();
						break;
					}
				}
			} else {
				Process process = Runtime.getRuntime().exec(CMD_LINUX_LSHAL_UUID);
				sc = new Scanner(process.getInputStream());
				if (sc.hasNext()) { 
					UID = sc.next();
				}
			}
		} catch (IOException e) {
			// Nothing to do
		} finally {
			if (sc != null) {
				sc.close();
			}
		}
		return UID;
	}

	/**
     * Returns a string representation of the current stack trace.
     * 
     *  @return string representation of current stack trace.
     */
    public static String getStackTrace()
    {
        StringBuffer str = new StringBuffer();

        str.append(System.getProperty("line.separator"));
        // The captured frames include Thread.getStackTrace and this method itself. Each frame is
        // written on its own line, indented by two tabs and a space.
        for (StackTraceElement e : Thread.currentThread().getStackTrace())
        {
            str.append(MessageFormat.format("\t\t {0}", e.getClassName() + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")"));

            str.append(System.getProperty("line.separator"));
        }

        return str.toString();
    }
    
    /**
     * Calculate checksum for specified algorithm and convert to Base64.
     * @param file File to calculate checksum for.
     * @param algorithm Algorithm to use.
     * @return Checksum encoded in Base64.
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static String calculateChecksumBase64(File file, String algorithm) throws IOException, NoSuchAlgorithmException {
    	byte[] mdbytes = getChecksumBytes(new FileInputStream(file), algorithm);
    	return Base64.getEncoder().encodeToString(mdbytes);
    }

    /**
     * Calculate checksum for specified algorithm and convert to hexadecimal representation.
     * @param file File to calculate checksum for.
     * @param algorithm Algorithm to use.
     * @return Hexadecimal representation of checksum.
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static String calculateChecksum(File file, String algorithm) throws IOException, NoSuchAlgorithmException {
    	return calculateChecksum(new FileInputStream(file), algorithm);
    }

    /**
     * Calculate checksum for specified algorithm and convert to hexadecimal representation.
     * @param is InputStream to calculate checksum for.
     * @param algorithm Algorithm to use.
     * @return Hexadecimal representation of checksum.
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static String calculateChecksum(InputStream is, String algorithm) throws IOException, NoSuchAlgorithmException {
    	byte[] mdbytes = getChecksumBytes(is, algorithm);
    	
        // convert byte array to HexString
        StringBuffer sb = new StringBuffer("");		
        for (int i = 0; i < mdbytes.length; i++) {
        	// Adding 0x100 forces three hex digits, and dropping the first keeps a leading zero.
        	// For example, byte 0x0a gives 0x10a, "10a", then "0a". The result is always two
        	// characters per digest byte.
        	sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
        }
    	
        return sb.toString();
    }
    
    /**
     * Calculate SHA1.
     * @param file File to calculate checksum for.
     * @return SHA1 Hexadecimal representation of checksum.
     * @throws NoSuchAlgorithmException
     * @throws IOException
     */
    public static String calculateSHA1(File file) throws IOException, NoSuchAlgorithmException {
    	return calculateSHA1(new FileInputStream(file));
    }
    
    /**
     * Calculate SHA1.
     * @param is InputStream to calculate checksum for.
     * @return SHA1 Hexadecimal representation of checksum.
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static String calculateSHA1(InputStream is) throws IOException, NoSuchAlgorithmException {
    	return calculateChecksum(is, "SHA1"); 
    }
    
    /**
     * Calculate SHA1.
     * @param string String to calculate checksum for.
     * @return SHA1 Hexadecimal representation of checksum.
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static String calculateSHA1(String string) throws IOException, NoSuchAlgorithmException {
    	MessageDigest md = MessageDigest.getInstance("SHA1");		
        // getBytes() uses the platform default charset, so non-ASCII text may hash differently on
        // different hosts.
        md.update(string.getBytes());
        byte[] mdbytes = md.digest();

        // convert byte array to HexString
        StringBuffer sb = new StringBuffer("");		
        for (int i = 0; i < mdbytes.length; i++) {
        	// Same padding as in calculateChecksum: 0x05 becomes "105" and then "05".
        	sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }
    
    /**
     * Calculate byte array for checksum using specified algorithm.
     * @param is InputStream to calculate checksum for.
     * @return byte[] Byte array representation of checksum.
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    private static byte[] getChecksumBytes(InputStream is, String algorithm) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(algorithm); 

        try {
            byte[] dataBytes = new byte[1024];
       
            int nread = 0; 
            while ((nread = is.read(dataBytes)) != -1) {
              md.update(dataBytes, 0, nread);
            };
        } finally {
        	// The stream is closed here, so the File overloads that open a FileInputStream do not
        	// close it themselves.
        	is.close();
        }
          
        return md.digest();    	
    }
    
    public static void setPropIfNull(String key, String value){
    	// An existing value, even an empty one, is never overwritten.
    	if(System.getProperty(key)==null){
    		System.setProperty(key, value);
    	}
    }
    
    /**
     * True when the property is unset or has any value other than "false", ignoring case.
     */
    public static boolean defaultTrueProperty(String key){
    	return ! "false".equalsIgnoreCase(System.getProperty(key)); 	
    }
    
    /**
     * Only an unset property or "false" (ignoring case) leaves the feature on. Any other value,
     * even an empty one, disables it.
     */
    public static boolean isDisablePropertyNotSet(String key){
    	String v = System.getProperty(key);
    	return v == null || "false".equalsIgnoreCase(v);
    }
    
    /**
     * True only for the value "true", ignoring case. Unset or any other value gives false.
     */
    public static boolean defaultFalseProperty(String key){
    	return "true".equalsIgnoreCase(System.getProperty(key)); 	
    }
    
    /**
     * Presence only: a value of "false" still counts as set.
     */
    public static boolean isPropertySet(String key) {
		return System.getProperty(key) != null;
	}
    
    /**
     * Unlike isPropertySet, an empty value counts as not populated.
     */
    public static boolean isPropertyPopulated(String key) { // Property is not null and non-empty
		return System.getProperty(key) != null && !System.getProperty(key).isEmpty();
	}
    
    
	private static boolean FIPS_ENABLED = false; 
	
	public static boolean enableFIPS() {
		// Once enabled, the state is cached, so the configuration is read and FipsUtil.enableFIPS
		// runs at most once per successful enable.
		if (FIPS_ENABLED) {
			return true;
		}
		
		FIPS_ENABLED = CommonCore.getConfiguration().getSettingValueBooleanDefaultFalse("fips_enabled");
		if (FIPS_ENABLED) {
			Message message;
			
			try {
				FipsUtil.enableFIPS();
					
				message = new Message(Message.INFO, Messages.getMessage("fips.enabled")); 
			} catch (GeneralSecurityException | ReflectiveOperationException | SecurityException e) {
				message = new Message(Messages.getMessage("err.fips"), e); 
				// Resetting to false after a failure means the next call reads the configuration
				// and tries again.
				FIPS_ENABLED = false;
			} 
			
			// The outcome, success or error, goes to both the log and the console.
			CommonCore.getLogManager().log(message);
	        CommonCore.getIOConsole().println(message);			
		} 
		
		return FIPS_ENABLED;
	}
	
	public static boolean useNewDotNetFrontend() {
        return SystemUtil.isPropertySet(SystemUtil.PROP_USE_NEW_FRONTEND);
	}

	public static void setBigDataFlow(boolean enabled) {
		System.setProperty(SystemUtil.PROP_BIG_DATA_FLOW, Boolean.toString(enabled));
	}

	/**
	 * Checks if the "INCLUDE_AI_ASSETS" system property has been set, which adds AI assets to the
	 * default discovery.
	 */
	public static boolean includeAIAssets() {
		return isPropertySet(PROP_INCLUDE_AI_ASSETS);
	}
}
