package com.ibm.appscan.cli.cloud.handlers;

import com.ibm.appscan.cli.cloud.auth.Messages;
import com.ibm.appscan.cli.cloud.auth.handlers.EntitlementHandler;
import com.ibm.appscan.cli.cloud.auth.providers.AuthenticationProvider;
import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IConsole;
import com.ibm.appscan.common.utils.FileUtil;
import com.ibm.appscan.common.utils.PackageUtil;
import com.ibm.appscan.common.utils.StringUtil;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.common.utils.VersionUtil;
import com.ibm.security.annotation.ValidatorMethod;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/** 
 * Runs an OnCloud scan. 
 */
@SuppressWarnings("restriction")
public class QueueAnalysisHandler extends SAHandler
{
	/**
	 * Set once the matching job is attempted, so a missing job ID afterwards is reported as an
	 * upload error rather than passed over in silence.
	 */
	private boolean m_ranSastScan = false;
	private boolean m_ranScaScan = false;
	private String m_sastScanId = null;
	private String m_scaScanId = null;
	private boolean m_personalScan;
	private boolean m_email;
	private String m_comment;
	
	/**
	 * Constructor
	 */
	public QueueAnalysisHandler()
	{
		m_progress = new ProgressAdapter();
		m_personalScan = false;
		// Notifications are on by default; personal scan stays off and the comment stays null
		// unless a setter is called.
		m_email = true;
		m_comment = null;
	}
	
	/**
	 * Set whether or not the scan should be a personal scan.
	 * @param personalScan true to indicate a personal scan, false otherwise
	 */
	public void setPersonalScan(boolean personalScan)
	{
		this.m_personalScan = personalScan;
	}
	
	/**
	 * Set whether or not the user should receive a notification when the scan completes 
	 * @param email true to send a notification, false otherwise
	 */
	public void setEmail(boolean email)
	{
		this.m_email = email;
	}
	
	/**
	 * For unit testing only
	 * 
	 * @param provider the authentication provider to use
	 */
	void setTestAuthProvider(AuthenticationProvider provider)
	{
		this.m_authProvider = provider;
	}
	
	/**
	 * Set a comment to include on the scan. 
	 * @param comment the comment, sanitized before it is stored
	 */
	public void setComment(String comment)
	{
		// Sanitized once here, so executeRequest sends the stored value unchanged; null stays
		// null.
		this.m_comment = validateAndSanitize(comment);
	}
	
	/**
	 * Returns the scan ID
	 * @return scan ID
	 */
	public String getJobID()
	{
		// Null until a SAST job returns an "Id", and always null when queueAnalysis returned
		// early.
		return m_sastScanId;
	}
	
	/**
	 * Returns the SCA scan ID.
	 * @return sca scan ID
	 */
	public String getSCAJobID()
	{
		return m_scaScanId;
	}

	/**
	 * Runs an AppScan analysis job from an IRX file.
	 * @param scanName The scan name or null - if null the file name will be used for the scan name.
	 * @param inputScanFile The full path to a .irx file or supported archive, or null - if null the only .irx file in the current directory will be used.
	 * @param appId - The application ID the new scan will be part of; required for the SCX environment.
	 */
	public void queueAnalysis(String scanName, String inputScanFile, String appId)
	{
		try
		{	
			// Checked before any file lookup or upload, so an expired token stops the run with
			// nothing sent.
			if(m_authProvider.isTokenExpired())
			{
				m_progress.setStatus(new Message(Message.ERROR, Messages.getMessage("login.token.expired")));
				return;
			}
			
			// Only the SCX environment requires appId; elsewhere the argument is ignored.
			if("SCX".equalsIgnoreCase(m_authProvider.getApiEnvironment()) )
			{
				if (appId == null)
				{
					m_progress.setStatus(new Message(Message.ERROR, com.ibm.appscan.cli.cloud.Messages.getMessage("err.no.appid")));
					return;
				}
				setAppId(appId);
			}
			
			File fileToUpload = null;
			
			if (inputScanFile == null) {
				fileToUpload = findScanFile();
			} else {
				if(!isValidScanFile(inputScanFile)) {
					Message message = new Message(Message.ERROR, com.ibm.appscan.cli.cloud.Messages.getMessage("err.irx.invalid", inputScanFile));
					m_progress.setStatus(message);
					return;
				}
				
				fileToUpload = new File(inputScanFile);
			}
			
			// findScanFile has already printed why no file was chosen.
			if (fileToUpload == null)
				return;
			
			// versionCheck sets its own status before returning false.
			if (!versionCheck(fileToUpload))
				return;

			if (scanName == null) {
				// Drops only the last extension: "app.v2.irx" gives "app.v2".
				scanName = fileToUpload.getName().substring(0, fileToUpload.getName().lastIndexOf("."));
			}
		
			executeRequest(fileToUpload, scanName);
			
			IConsole console = CommonCLICore.getIOConsole();
			// Each error is reported only if that scan type was attempted, so a skipped scan
			// produces no message.
			if (this.m_scaScanId != null) {
				console.println(com.ibm.appscan.cli.cloud.Messages.getMessage("job.sca.job.id", m_scaScanId));
			} else if (m_ranScaScan) {
				Message error = new Message(Message.ERROR, com.ibm.appscan.cli.cloud.Messages.getMessage("job.sca.upload.error"));
				m_progress.setStatus(error);
			}
			if(this.m_sastScanId != null) {
				console.println(com.ibm.appscan.cli.cloud.Messages.getMessage("job.sast.job.id", m_sastScanId));				
			} else if(m_ranSastScan){
				Message error = new Message(Message.ERROR, com.ibm.appscan.cli.cloud.Messages.getMessage("job.sast.upload.error"));
				m_progress.setStatus(error);
			}
				
			
		}
		catch (SSLHandshakeException s)
		{
			// Override the default message.
			getProgressAdapter().setStatus(new Message(Message.ERROR, com.ibm.appscan.cli.cloud.Messages.getMessage("err.ssl", m_authProvider.getServer())));
		}
		catch (JSONException j)
		{
			m_progress.setStatus(new Message(j));
		}
		catch (IOException e)
		{
			m_progress.setStatus(new Message(e));
		}
		catch (AppScanException e)
		{
			m_progress.setStatus(new Message(e));
		}
	}
	
	/**
	 * Uploads a scan and kicks off a scan or SCA job (or both)
	 * @param file File to scan
	 * @param scanName Name of the scan
	 * @throws JSONException 
	 * @throws AppScanException 
	 * @throws IOException 
	 */
	private void executeRequest(File file, String scanName) throws IOException, JSONException, AppScanException
	{
		FileHandler fHandler = new FileHandler();
		String fileId = fHandler.uploadFile(file);
		
		// With no file ID, neither job is created, both flags stay false and queueAnalysis prints
		// nothing.
		if (fileId != null)
		{	
			// An app ID of "0" leads to initDefaultApp, called with the "default.app" message,
			// before either job is created.
			if ("0".equals(m_appID))
			{
				initDefaultApp(com.ibm.appscan.cli.cloud.Messages.getMessage("default.app"));
			}

			if(shouldRunSastScan(file)) {
				this.m_ranSastScan = true;
				// The default locale goes in tag form, e.g. "en_US" becomes "en-US".
				JSONObject jobResult = createAndExecuteSastScan(fileId, 
						scanName, 
						Boolean.toString(m_email),  
						Locale.getDefault().toString().replace('_', '-'), 
						Boolean.toString(m_personalScan), 
						m_comment
						);
				if(jobResult != null && jobResult.containsKey("Id")) {
					m_sastScanId =  StringUtil.getCleanUuid(jobResult.getString("Id"));
				}			
			}
					
			// SAST and SCA can both run from the one upload and share the same fileId.
			if(shouldRunScaScan(file)) {
				this.m_ranScaScan = true;
				JSONObject jobResult = createAndExecuteScaScan(fileId, 
						scanName, 
						Boolean.toString(m_email),  
						Locale.getDefault().toString().replace('_', '-'), 
						Boolean.toString(m_personalScan), 
						m_comment
						);
				if(jobResult != null && jobResult.containsKey("Id")) {
					this.m_scaScanId = StringUtil.getCleanUuid(jobResult.getString("Id"));
				}
			}
		}
	}
	
	/**
	 * Returns the single .irx file found in the current directory
	 * @return the .irx file, or null if there is none or more than one
	 */
	private File findScanFile()
	{
		// Only the working directory itself is searched. The ".irx" match ignores case, so
		// "SCAN.IRX" counts, and directories never match.
		File currentDir = new File(System.getProperty("user.dir"));
		
		File[] sourceFiles = currentDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if (pathname!=null && pathname.isFile()){
					return pathname.getName().toLowerCase().endsWith(".irx");
				}
				return false;
			}
		});
		
		// Zero or several matches print an error and return null rather than picking one file.
		if (sourceFiles.length < 1)
		{
			Message message = new Message(Message.ERROR, com.ibm.appscan.cli.cloud.Messages.getMessage("err.irx.none"));
			CommonCLICore.getIOConsole().println(message);
		}
		else if (sourceFiles.length > 1)
		{
			Message message = new Message(Message.ERROR, com.ibm.appscan.cli.cloud.Messages.getMessage("err.irx.multiple"));
			CommonCLICore.getIOConsole().println(message);
		}
		else
		{
			return sourceFiles[0];
		}
		
		return null;
	}
	
	/**
	 * Validates the scan file
	 * 
	 * @param inputFile the user supplied file
	 * @return true if the input scan file is "valid" 
	 */
	private boolean isValidScanFile(String inputFile) 
	{
		// The path must name an existing regular file ending in ".irx" or an archive type that
		// SystemUtil accepts.
		return new File(inputFile).isFile() && (inputFile.endsWith(".irx") || SystemUtil.isSupportedArchive(inputFile));
	}
	
	/**
	 * Validate the comment
	 *  (must be marked as Validator method to avoid security warnings/errors)
	 *  @param comment the unsanitized comment (from user CLI)
	 *  @return the sanitized-for-contaminants comment or null
	 */
	@ValidatorMethod
	private String validateAndSanitize(String comment) {
		String sanitizedValue = comment;
		if (sanitizedValue != null) {
			// Strips backslash, caret, dollar, braces, backtick and angle brackets: "fix ${x} <b>"
			// becomes "fix x b".
			sanitizedValue = sanitizedValue.replaceAll("[\\\\^${}^`\\<>]", "");
		}

		return sanitizedValue;
	}
	
	/**
	 * Check the versions of the SourceAnalyzer and the tools
	 * @param scanFile The scan IRX file
	 * @return false if the scan file's version is too old to be used, true otherwise
	 * @throws IOException 
	 */
	private boolean versionCheck(File scanFile) throws IOException {
		// Only ".irx" files go through the version check; archives always pass.
		if(!scanFile.getName().endsWith(".irx")) {
			return true;
		}
		String localVersion = VersionUtil.getLocalToolsVersion();
		String sourceAnalyzerVersion = PackageUtil.getVersion(scanFile);
		String serverVersion = VersionUtil.getServerToolsVersion();
		// If any version is unavailable, a status is set but the upload still goes ahead.
		if (sourceAnalyzerVersion == null || serverVersion == null || localVersion == null) {
			m_progress.setStatus(new Message(Message.ERROR,com.ibm.appscan.cli.cloud.Messages.getMessage("err.version.check.failed")));
			return true;
		}
		int sourceAnalyzerCheck = VersionUtil.compareWithLatest(sourceAnalyzerVersion);
		int localToolsCheck = VersionUtil.compareWithLatest(localVersion);
		// The local tools result only sets a status and never blocks; only an IRX result of 3
		// returns false.
		if(localToolsCheck == 2) {
			m_progress.setStatus(new Message(Message.WARNING,com.ibm.appscan.cli.cloud.Messages.getMessage("warn.version.tools.mismatch", VersionUtil.getUtilityDownloadURL())));
		}else if(localToolsCheck == 3) {
			m_progress.setStatus(new Message(Message.ERROR,com.ibm.appscan.cli.cloud.Messages.getMessage("err.version.tools.mismatch", VersionUtil.getUtilityDownloadURL())));
		}
		if(sourceAnalyzerCheck == 2) {
			m_progress.setStatus(new Message(Message.WARNING,com.ibm.appscan.cli.cloud.Messages.getMessage("warn.version.irx.mismatch", VersionUtil.getUtilityDownloadURL())));
		}else if(sourceAnalyzerCheck == 3) {
			m_progress.setStatus(new Message(Message.ERROR,com.ibm.appscan.cli.cloud.Messages.getMessage("err.version.irx.mismatch", VersionUtil.getUtilityDownloadURL())));
			return false;
		}
		return true;
	}
	
	/**
	 * Determine if we should run a SAST scan. Conditions are either we are scanning an archive, or we are scanning an irx (not OSA only) and the account has SAST entitlement
	 * @return true if we should run SAST, false otherwise
	 * @throws IOException 
	 * @throws JSONException 
	 */
	private boolean shouldRunSastScan(File scanFile) throws IOException, JSONException {
		
		// Files that are not IRX always get SAST with no entitlement call. For an IRX, neither the
		// global setting nor the package may be open-source-only, and only then is the entitlement
		// queried.
		return 	// file not an irx
				(!FileUtil.getFileExtension(scanFile).equalsIgnoreCase("irx") || 
						// or
						(	// irx is not OSA ONLY
							!(SystemUtil.isOpenSourceOnly() || PackageUtil.isOpenSourceOnly(scanFile)) 
							&& // AND the account has SAST entitlement
							new EntitlementHandler().hasSASTEntitlement()));	
				
	}
	
	/**
	 * Determine if we should run a SCA scan. Conditions are, we are scanning an irx (not SA only) and the account has SCA entitlement
	 * @return true if we should run SCA, false otherwise
	 * @throws IOException 
	 * @throws JSONException 
	 */
	private boolean shouldRunScaScan(File scanFile) throws IOException, JSONException {
		// SCA runs only for IRX files; the entitlement request comes last, so it is skipped when
		// an earlier check fails.
		return 
			FileUtil.getFileExtension(scanFile).equalsIgnoreCase("irx")			
			&& // AND Is not SA ONLY 
			!(SystemUtil.isStaticAnalysisOnly() || PackageUtil.isStaticAnalysisOnly(scanFile))
			&& // and has open source entitlements
			new EntitlementHandler().hasOpenSourceEntitlement();
	}

}
