package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.SaaSConstants;
import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpResponse;
import com.ibm.appscan.common.logging.Message;
import com.ibm.security.annotation.SuppressSecurityTrace;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.json.JSONArtifact;
import org.apache.commons.json.JSONObject;

/**
 * Utility class that helps give the client information about the SAClientUtil version that is currently running.
 */
public class VersionUtil implements SaaSConstants {
	// System property that overrides the detected operating system.
	public static final String FAKE_OS = "FakeOS";

	// Possible version comparison scenarios...
	// In this particular mode the client version and the server version are matched. This is the best outcome for the comparisons.
	public static final int VERSION_MATCH = 0;
	// The last number of the 3 part version of the client is incorrect.
	public static final int BUILD_NUMBER_MISMATCH = 1;
	// The second number of the 3 part version is incorrect and the last number is probably incorrect as well.
	public static final int MINOR_MISMATCH = 2;
	// The first number of the 3 part version is incorrect along with the rest.
	public static final int MAJOR_MISMATCH = 3;

	// Names of the operating systems used in the download URL.
	private static final String WINDOWS = "win";
	private static final String MAC = "mac";
	private static final String LINUX = "linux";
	private static final String META = "&meta=true";

	/**
	 * Checks to make sure that the local version of the client is in line with the server's. Assumes that the version numbers are in a long digit format (e.g. 1.3.1.11).
	 * This method will return true if this is the latest version. If you require more information such as about the incorrect version component please call
	 * {@link #compareWithLatest(String)}.
	 * @return
	 */
	public static boolean usingLatest() {
		String localVersion = getLocalToolsVersion();

		return isLatest(localVersion);
	}
	/**
	 * Checks to make sure that the given version is the same as the server's. Assumes that the version numbers are in a long digit format (e.g. 1.3.1.11).
	 * @param localVersion
	 * @return
	 */
	public static boolean isLatest(String localVersion) {
		String serverVersion = getServerToolsVersion();

		// Check to see if the two versions match.
		return (compare(localVersion, serverVersion) == VersionUtil.VERSION_MATCH);
	}

	/**
	 * Checks to see if the local version of the client is lower than the server's. Assumes that the version numbers are in a long digit format (e.g. 1.3.1.11).
	 */
	public static boolean isLower() {
		String localVersion = getLocalToolsVersion();
		String serverVersion = getServerToolsVersion();

		return isLower(localVersion,serverVersion);
	}

	
	/**
	 * Compares the given version against the latest version and returns the result.
	 * @param localVersion
	 *		The version to be checked.
	 * @return
	 * 		One of the following 4 values:
	 * 		0) Client and server versions match.<br>
	 * 		1) Build number mismatch. Compatibility is fine.<br>
	 * 		2) Minor version mismatch. Probably compatible but some desired functionality may be missing.<br>
	 * 		3) Major version mismatch. Compatibility is probably broken.<br>
	 * 		<br>
	 * 		These values may be used to provide an appropriate level of warning to the user.
	 */
	public static int compareWithLatest(String localVersion) {
		String serverVersion = getServerToolsVersion();

		// Check to see if the two versions match.
		return compare(localVersion, serverVersion);
	}

	/**
	 * Gets the local version by checking the implementation version of the package containing {@link CommonCore}.
	 * @return The version of the running SAClientUtil instance. Assumes that the version numbers are in a long digit format (e.g. 1.3.1.11).
	 */
	public static String getLocalToolsVersion() {
		// Get this package.
		Package SAClientPackage = CommonCore.class.getPackage();
		
		// Get the version and return it.
		return SAClientPackage.getImplementationVersion();
	}

	/**
	 * Gets the latest version of SAClientUtil according to the server.
	 * @return the version of the tools on the server. Assumes that the version numbers are in a long digit format (e.g. 1.3.1.11).
	 */
	@SuppressSecurityTrace
	public static String getServerToolsVersion() {
		String url = null;
		String version = null;

		try {
			// Skip certificate checks when configured to accept SSL or in development mode.
			if(SystemUtil.shouldAcceptSSL() || SystemUtil.isDevelopment()) {
				ConnectionHelper.bypassSSL();
			}

			// Get the correct URL to use.
			url = getUtilityDownloadURL() + META;

			// Get the metadata for the correct version.
			HttpClient httpClient = new HttpClient();
			HttpResponse response = httpClient.get(url, null, null);
			
			if(response.isSuccess()) {
				// Use the JSON data to compare the versions of both sides.
				JSONArtifact responseContent = response.getResponseBodyAsJSON();
				if (responseContent != null) {
					JSONObject object = (JSONObject)responseContent;
					if (object.keySet().contains("VersionNumber")) {
						version = object.getString("VersionNumber");
					}
				}
			}				
		} catch (javax.net.ssl.SSLHandshakeException e) {
			CommonCore.getLogManager().log(new Message(4, Messages.getMessage("err.ssl", WebServiceUtil.getServer())));
			CommonCore.getIOConsole().println(Messages.getMessage("err.ssl", WebServiceUtil.getServer()));
		} catch (Exception e) {
			CommonCore.getLogManager().log(new Message(2, Messages.getMessage("err.server.version.check", WebServiceUtil.getServer())));
			CommonCore.getLogManager().log(new Message(e));
		}

		return version;
	}

	
	// Get the type of operating system that the user is on so we can redirect to the respective URL to find the latest version.
	private static String getOS() {
		// Check to see if a fake OS was given before checking the actual OS of the user.
		if (SystemUtil.isPropertySet(FAKE_OS)) {
			return System.getProperty(FAKE_OS);
		// Check each for windows, mac and linux. If it isn't one of these three, fall back on the linux build.
		} else if (SystemUtil.isWindows()){
			return WINDOWS;
		} else if (SystemUtil.isMac()) {
			return MAC;
		} else {
			return LINUX;
		}
	}

	/**
	 * Method for getting the utility download URL for the tools.
	 * @return the utility download URL.
	 */
	public static String getUtilityDownloadURL() {
		return WebServiceUtil.getServer() + "/api/v4/Tools/SAClientUtil" + "?os=" + getOS();
	}
	
	/*
	 * Compares 2 version numbers together. Assumes that the version numbers are in a long digit format (e.g. 1.3.1.11).
	 */
	static int compare(String localVersion, String serverVersion) {
		// Make sure not to do anything stupid if for some reason a null value was given. Could be the case of a local version being null or the server being unreachable for the check.
		if (localVersion == null || serverVersion == null) {
			return VERSION_MATCH;
		}
		
		// Break down the numbers.
		String[] local = localVersion.split("\\.");
		String[] server = serverVersion.split("\\.");
		int lVersion;
		int sVersion;

		try {
			// Check the first three numbers.
			for (int iter = 0; iter < local.length && iter < server.length; iter++) {
				lVersion = Integer.parseInt(local[iter]);
				sVersion = Integer.parseInt(server[iter]);

				if (iter == 0 && lVersion < sVersion) {
					return MAJOR_MISMATCH;
				} else if (iter == 1 && lVersion != sVersion) {
					return MINOR_MISMATCH;
				} else if (iter == 2 && lVersion != sVersion) {
					return BUILD_NUMBER_MISMATCH;
				}
			}

		} catch (NumberFormatException e) {
			CommonCore.getLogManager().log(new Message(2, Messages.getMessage("err.local.version.check")));
		}

		// If nothing was broken up to here, versions match.
		return VERSION_MATCH;
	}
	static boolean isLower(String localVersion, String serverVersion) {
		// Make sure not to do anything stupid if for some reason a null value was given. Could be the case of a local version being null or the server being unreachable for the check.
		if (localVersion == null || serverVersion == null) {
			return false;
		}
		
		// Break down the numbers.
		String[] local = localVersion.split("\\.");
		String[] server = serverVersion.split("\\.");
		int lVersion;
		int sVersion;

		// Check the first three numbers.
		// TODO: If we use more than 3 numbers we have to change this entire method to work in a logical way.
		for (int iter = 0; iter < local.length && iter < server.length; iter++) {
			lVersion = Integer.parseInt(local[iter]);
			sVersion = Integer.parseInt(server[iter]);

			if ((iter == 0 && lVersion < sVersion) || (iter == 1 && lVersion < sVersion || (iter == 2 && lVersion < sVersion))) {
				return true;
			}
			// A higher component means the local version is not lower.
			if (iter <= 2 && lVersion > sVersion) {
				return false;
			}
		}

		// If nothing was broken up to here, the local version is not lower.
		return false;
	}
}
