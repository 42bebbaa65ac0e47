/*
 * Prints a version report through one message template. The report holds the local and server tool
 * versions, the product root, and the running Java version and home. In development mode it also
 * prints the API server endpoint.
 */
package com.ibm.appscan.cli.common.handlers;

import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.Messages;
import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.common.utils.VersionUtil;
import com.ibm.appscan.common.utils.WebServiceUtil;

public class VersionHandler {	
	
	public void printVersion() {
		String latestAppScanVersion = VersionUtil.getServerToolsVersion();
		String appscanVersion = VersionUtil.getLocalToolsVersion();
		String appscanHome = CommonCore.getDirectoryLocator().getProductRoot();
		// Strips at most one trailing slash or backslash, so "root/" becomes "root".
		if(appscanHome.endsWith("/") || appscanHome.endsWith("\\")) {
			appscanHome = appscanHome.substring(0, appscanHome.length()-1);
		}
		String javaVersion = System.getProperty("java.version");
		String javaHome = System.getProperty("java.home");
		
		CommonCLICore.getIOConsole().print(Messages.getMessage("command.version.template", appscanVersion, appscanHome, latestAppScanVersion, javaVersion, javaHome));

		if(SystemUtil.isDevelopment())
			CommonCLICore.getIOConsole().print(Messages.getMessage("api.endpoint", WebServiceUtil.getServer()));
	}

}
