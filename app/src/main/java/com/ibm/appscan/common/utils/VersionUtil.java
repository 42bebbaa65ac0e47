/*
 * Works out the version of the command-line tools against the server and builds the server paths
 * those checks use. The local version comes from the core package manifest, and the server version
 * from a metadata request to the utility download URL. Either source can be overridden by an
 * environment variable. compare and isLower split both versions on dots and walk them part by
 * part; the public checks feed them the two versions. getMainVersion, getEnvName and
 * replaceEnvPath read a separate versions.json to pick the environment segment used in paths.
 */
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
 * Results of compare, ordered from exact match up to a major-version mismatch.
 */
public class VersionUtil implements SaaSConstants {
	public static final String FAKE_OS = "FakeOS";
	public static final int VERSION_MATCH = 0;
	public static final int BUILD_NUMBER_MISMATCH = 1;
	public static final int MINOR_MISMATCH = 2;
	public static final int MAJOR_MISMATCH = 3;

	private static final String WINDOWS = "win"; //$NON-NLS-1$
	private static final String MAC = "mac"; //$NON-NLS-1$
	private static final String LINUX = "linux"; //$NON-NLS-1$
	/**
	 * Starts with '&' because the URLs built by getUtilityDownloadURL already carry a "?os="
	 * query.
	 */
	private static final String META = "&meta=true"; //$NON-NLS-1$
	private static final String SACU_URL_EV = "SACLIENTUTIL_DOWNLOAD_URL"; //$NON-NLS-1$
	private static final String SACU_VER_EV = "SACLIENTUTIL_DOWNLOAD_VERSION"; //$NON-NLS-1$
	
	public static boolean usingLatest()
	{
		String localVersion = getLocalToolsVersion();
		return isLatest(localVersion);
	}
	
	public static boolean isLatest(String localVersion)
	{
		String serverVersion = getServerToolsVersion();
		return compare(localVersion, serverVersion) == VERSION_MATCH;
	}
	
	public static boolean isLower()
	{
		String localVersion = getLocalToolsVersion();
		String serverVersion = getServerToolsVersion();
		return isLower(localVersion, serverVersion);
	}
	
	public static int compareWithLatest(String localVersion)
	{
		String serverVersion = getServerToolsVersion();
		return compare(localVersion, serverVersion);
	}
	
	/**
	 * Returns null when the manifest has no Implementation-Version, which compare then treats as a
	 * match.
	 */
	public static String getLocalToolsVersion()
	{
		// The build version comes from the manifest of the common core package
		return CommonCore.class.getPackage().getImplementationVersion();
	}
	
	@SuppressSecurityTrace
	public static String getServerToolsVersion()
	{
		String url = null;
		String version = null;
		
		// A set environment variable wins outright, and no request is made.
		String versionEV = System.getenv(SACU_VER_EV);
		if (versionEV != null) {
			return versionEV;
		}
		
		try {
			// Avoid cert issues:
			if (SystemUtil.shouldAcceptSSL() || SystemUtil.isDevelopment()) {
				ConnectionHelper.bypassSSL();
			}

			// The metadata variant of the download URL answers with JSON holding a VersionNumber
			// field.
			url = getUtilityDownloadURL() + META;

			HttpClient httpClient = new HttpClient();
			HttpResponse response = httpClient.get(url, null, null);
			if (response.isSuccess()) {
				JSONArtifact responseContent = response.getResponseBodyAsJSON();
				if (responseContent != null) {
					// A JSON array body fails this cast, and the general catch below logs it as a
					// warning.
					JSONObject object = (JSONObject)responseContent;
					if (object.keySet().contains("VersionNumber")) //$NON-NLS-1$
						version = object.getString("VersionNumber"); //$NON-NLS-1$
				}
			}
			
		}
		catch (SSLHandshakeException e) {
			CommonCore.getLogManager().log(new Message(Message.ERROR, Messages.getMessage("err.ssl", WebServiceUtil.getServer())));
			CommonCore.getIOConsole().println(Messages.getMessage("err.ssl", WebServiceUtil.getServer()));
		}
		catch (Exception e) {
			CommonCore.getLogManager().log(new Message(Message.WARNING, Messages.getMessage("err.server.version.check", WebServiceUtil.getServer())));
			CommonCore.getLogManager().log(new Message(e));
		}
		// Null when the request fails, the body is empty or the key is absent; callers then see a
		// match from compare.
		return version;
	}

	@SuppressSecurityTrace
	public static String getMainVersion()
	{
		String url = null;
		// Kept when the server cannot be reached or versions.json lacks MainVersion.
		String mainVersion = "1.0"; //$NON-NLS-1$
		
		try {
			// Avoid cert issues:
			if (SystemUtil.shouldAcceptSSL() || SystemUtil.isDevelopment()) {
				ConnectionHelper.bypassSSL();
			}
			url = ServerUtil.getSettingServerUrl() + "/assets/versions.json"; //$NON-NLS-1$

			HttpClient httpClient = new HttpClient();
			HttpResponse response = httpClient.get(url, null, null);
			if (response.isSuccess()) {
				JSONArtifact responseContent = response.getResponseBodyAsJSON();
				if (responseContent != null) {
					JSONObject object = (JSONObject)responseContent;
					if (object.keySet().contains("MainVersion")) //$NON-NLS-1$
						mainVersion = object.getString("MainVersion"); //$NON-NLS-1$
				}
			}
			
		}
		catch (SSLHandshakeException e) {
			CommonCore.getLogManager().log(new Message(Message.ERROR, Messages.getMessage("err.ssl", WebServiceUtil.getServer())));
			CommonCore.getIOConsole().println(Messages.getMessage("err.ssl", WebServiceUtil.getServer()));
		}
		catch (Exception e) {
			CommonCore.getLogManager().log(new Message(Message.WARNING, Messages.getMessage("err.server.version.check", WebServiceUtil.getServer())));
			CommonCore.getLogManager().log(new Message(e));
		}
		return mainVersion;
	}
	
	public static String getEnvName() {
		String mainVersion = getMainVersion();
		// The default "1.0" and a server-reported "1.0" both select the ASoC name.
		if ("1.0".equals(mainVersion))
			return "ASoC";
		// Keeps the part before the first dash, so "10.2-abc" gives "360/10.2".
		String versionNumber = mainVersion.split("-")[0];
		return "360/" + versionNumber;
	}
	
	public static String replaceEnvPath(String message) {
		// Calls getEnvName each time, so every replacement makes a request to the server.
		return message.replace("/appscan/ASoC/", "/appscan/" + getEnvName() + "/");
	}
	
	private static String getOS()
	{
		String os = null;

		// A FakeOS system property overrides the platform detection.
		if (SystemUtil.isPropertySet(FAKE_OS))
			os = System.getProperty(FAKE_OS);
		else if (SystemUtil.isWindows())
			os = WINDOWS;
		else if(SystemUtil.isMac())
			os = MAC;
		else
			os = LINUX;
		
		return os;
	}
	
	public static String getUtilityDownloadURL()
	{
		String url = System.getenv(SACU_URL_EV);
		if (url == null) {
			// Bundled installs ask for the bundle tool and others for the plain utility, both with
			// the os query.
			if (CommonCore.getDirectoryLocator().isProductBundle())
				url = WebServiceUtil.getServer() + "/api/v4/Tools/SAClientUtilBundle" + "?os=" + getOS(); //$NON-NLS-1
			else
				url = WebServiceUtil.getServer() + "/api/v4/Tools/SAClientUtil" + "?os=" + getOS(); //$NON-NLS-1
		}
		return url;
	}
	
	/**
	 * Compare the 2 versions part by part, where the parts are delimited by '.'.
	 * A lower major version, a different minor version or a different build number
	 * is reported as the matching mismatch. Null or unparsable versions count as a match.
	 * @param localVersion
	 * @param serverVersion
	 * @return an int whose value differentiates between major, minor, and build mismatches
	 */
	static int compare(String localVersion, String serverVersion) {
		if (localVersion == null || serverVersion == null)
			return VERSION_MATCH;
		String[] local = localVersion.split("\\."); //$NON-NLS-1$
		String[] server = serverVersion.split("\\."); //$NON-NLS-1$
		int lVersion;
		int sVersion;
		try{
			// Only the parts present in both versions are compared, so "2.1" and "2.1.7" are a
			// match.
			for (int iter = 0; iter < local.length && iter < server.length; iter++) {
				lVersion = Integer.parseInt(local[iter]);
				sVersion = Integer.parseInt(server[iter]);
				// Only a lower local major version counts as a major mismatch; a higher one moves
				// on to the minor part.
				if(iter == 0 && lVersion < sVersion)
					return MAJOR_MISMATCH;
				// Minor and build parts are mismatched in either direction. Example: "2.3.5"
				// against "2.4.0" passes part 0, then 3 != 4 gives MINOR_MISMATCH.
				if(iter == 1 && lVersion != sVersion)
					return MINOR_MISMATCH;
				if(iter == 2 && lVersion != sVersion)
					return BUILD_NUMBER_MISMATCH;
			}
		} catch (NumberFormatException e) {
			// A non-numeric part such as "1.x" ends the loop, and the result is a match.
			CommonCore.getLogManager().log(new Message(Message.WARNING, Messages.getMessage("err.local.version.check")));
		}
		return VERSION_MATCH;
	}
	
	static boolean isLower(String localVersion, String serverVersion) {
		if (localVersion == null || serverVersion == null)
			return false;
		String[] local = localVersion.split("\\."); //$NON-NLS-1$
		String[] server = serverVersion.split("\\."); //$NON-NLS-1$
		int lVersion;
		int sVersion;
		// Unlike compare, there is no catch here, so a non-numeric part throws
		// NumberFormatException to the caller.
		for (int iter = 0; iter < local.length && iter < server.length; iter++) {
			lVersion = Integer.parseInt(local[iter]);
			sVersion = Integer.parseInt(server[iter]);
			// The first lower part decides. Example: "1.2.3" against "1.10.0" is lower at part 1,
			// since 2 < 10.
			if ((iter == 0 && lVersion < sVersion) || 
					(iter == 1 && lVersion < sVersion) ||
					(iter == 2 && lVersion < sVersion))
				return true;
			// A higher part earlier on means not lower, whatever follows: "2.0" against "1.9"
			// returns false at part 0.
			if (lVersion > sVersion)
				return false;
		}
		return false;
	}	

}
