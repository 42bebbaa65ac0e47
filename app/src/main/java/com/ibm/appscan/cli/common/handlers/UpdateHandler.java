package com.ibm.appscan.cli.common.handlers;

import com.ibm.appscan.cli.common.CLIConstants;
import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.Messages;
import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpResponse;
import com.ibm.appscan.common.utils.ArchiveUtil;
import com.ibm.appscan.common.utils.DirectoryUtil;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.common.utils.VersionUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.HttpURLConnection;

public class UpdateHandler implements CLIConstants {
	private File m_userTemp;
	private static final String SACLIENT = "SAClientUtil";
	
	/**
	 * This constructor creates the necessary File objects.
	 * 
	 */
	public UpdateHandler() {
		File appscanDir = new File(System.getProperty("user.home"), ".appscan");
		m_userTemp = new File(appscanDir, "temp");
	}
	/**
	 * Upgrades the local version of the AppScan CLI if possible
	 * 
	 */
	public void runUpdate() {
		if(!isUpdateAvailable())
			System.exit(1);
		else {
			// download and cleanup
			try {
				// directory validation
				File appscanHome = new File(CommonCore.getDirectoryLocator().getProductRoot());
				verifyClientDir(appscanHome);
				cleanUpTemp();
				// download
				downloadLatestClient();
				// cleanup
				cleanUp();
				
			} catch (AppScanException e) {
				CommonCLICore.getIOConsole().print(Messages.getMessage("command.update.failed",e.getLocalizedMessage()));
				System.exit(1);
			}

		}
	}
	
	/**
	 * Checks the current version against the latest version 
	 * 
	 * @return true if an update is available
	 */
	public boolean isUpdateAvailable() {
		boolean updateAvailable = false;
		
		String serverToolsVersion = VersionUtil.getServerToolsVersion();
		if(serverToolsVersion == null) {//connection error
			CommonCLICore.getIOConsole().print(Messages.getMessage("command.update.check.failed", serverToolsVersion));
		}
		else if(!VersionUtil.usingLatest()) {
			CommonCLICore.getIOConsole().print(Messages.getMessage("command.update.available", serverToolsVersion));
			updateAvailable = true;
		}
		else {
			CommonCLICore.getIOConsole().print(Messages.getMessage("command.update.not.needed"));
		}
		
		return updateAvailable;
	}
	
	/**
	 * Downloads the SAClientTool zip to the specified location on disk
	 * @param destination File
	 * @throws IOException
	 */
	private void getSAClientUtil(File destination) throws IOException {
		String request_url = VersionUtil.getUtilityDownloadURL();
		HttpClient client = new HttpClient();
		HttpResponse response = client.get(request_url, null, null);		

		if (response.getResponseCode() != HttpURLConnection.HTTP_OK && response.getResponseCode() != HttpURLConnection.HTTP_CREATED) {
			throw new IOException(response.getResponseBodyAsString());
		}

		if(!destination.getParentFile().isDirectory())
			destination.getParentFile().mkdirs();
		
		response.getResponseBodyAsFile(destination);
	}
	
	/**
	 * Gets the name of the script to execute for the local CLI instance
	 * @return the name of the script to execute
	 */
	private String getScriptName() {
		return SystemUtil.isWindows() ? "appscan.bat" : "appscan.sh"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void verifyClientDir(File appscanHome) throws AppScanException {
		if(!new File(appscanHome, "version.info").isFile() || !new File(appscanHome, "bin"+File.separator+getScriptName()).isFile()) { 
			throw new AppScanException("Invalid install directory");
		}
	}
	
	/**
	 * Downloads the latest client zip into the user temp directory and extracts it there.
	 * 
	 * @throws AppScanException
	 */
	private void downloadLatestClient() throws AppScanException {
		CommonCLICore.getIOConsole().print(Messages.getMessage("command.update.downloading"));
		if(!m_userTemp.isDirectory())
			m_userTemp.mkdirs();
		
		File clientZip = new File(m_userTemp, SACLIENT+".zip");
		if(clientZip.isFile())
			clientZip.delete();
		
		try {
			getSAClientUtil(clientZip);
			if(!clientZip.isFile()) 
				throw new AppScanException(Messages.getMessage("command.update.download.error",""));
			else {
				CommonCLICore.getIOConsole().print(Messages.getMessage("command.update.extracting"));
				ArchiveUtil.unzip(clientZip, clientZip.getParentFile(), true, new String[] {});
			}
		}
		catch(IOException|OutOfMemoryError e) {
			throw new AppScanException(Messages.getMessage("command.update.download.error",e.getLocalizedMessage()));
		}
	}

	private void cleanUpTemp() {
		File[] files = m_userTemp.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return (dir.getName().startsWith(SACLIENT) || name.startsWith(SACLIENT));
			}
		});
		
		// the temp directory may not exist yet
		if(files == null)
			return;
		
		for(File file : files) {
			try {
				DirectoryUtil.delete(file);
			} catch (IOException e) {
				// delete has logged each failure
			}
		}
	}

	private void cleanUp() throws AppScanException {
		File SAClientDir = new File(m_userTemp, SACLIENT);
		File[] files = m_userTemp.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return dir.getName().startsWith(SACLIENT) || name.startsWith(SACLIENT);
			}
		});

		// First try directory name
		for(File file : files) {
			if(file.isDirectory()) {
				file.renameTo(SAClientDir);
				break;
			}
		}
		
		if(!SAClientDir.isDirectory()) {
			throw new AppScanException(Messages.getMessage("command.update.download.failed"));
		}
	}
}
