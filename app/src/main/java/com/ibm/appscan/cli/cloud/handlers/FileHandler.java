/*
 * Uploads a local file to the server's FileUpload endpoint as one multipart part and returns the
 * FileId from the JSON reply. Oversized files and server-reported errors are sent to the progress
 * sink as ERROR messages, and the method returns null. IRX files are posted without a query, while
 * any other file is tagged as a source code archive.
 */
package com.ibm.appscan.cli.cloud.handlers;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.cloud.auth.providers.AuthenticationProvider;
import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.SaaSConstants;
import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpPart;
import com.ibm.appscan.common.http.HttpResponse;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

public class FileHandler implements SaaSConstants {

	private AuthenticationProvider m_authProvider = new AuthenticationProvider();
	private HttpClient m_httpClient = new HttpClient();
	private IProgress m_progress = new ProgressAdapter();
	/**
	 * FILE_SIZE in KB -- Keeping default max size is 2GB.
	 * 
	 * **/
	private static final int FILE_SIZE = 2097152;
	
	public FileHandler() {
	}

	/**
	 * Replaces the default ProgressAdapter, so messages from later uploadFile calls go to the
	 * given sink.
	 */
	public void setProgressAdapter(IProgress p) {
		m_progress = p;
	}

	/**
	 * Uploads file to the server and returns fileId
	 * 
	 * @param uploadFile
	 *            The file to upload
	 * 
	 * @return String fileId returned from the server's response
	 */
	public String uploadFile(File uploadFile) throws IOException, JSONException {
		// Integer division by 1024 truncates: a 2147483648-byte file gives 2097152 and passes, and
		// so does one up to 1023 bytes larger.
		if (uploadFile.length() / 1024L > FILE_SIZE) {
			m_progress.setStatus(new Message(Message.ERROR, Messages.getMessage("err.file.size")));
			return null;
		}

		String fileUploadAPI = m_authProvider.getServer() + "/api/v4/FileUpload";
		if (!FileUtil.getFileExtension(uploadFile).equalsIgnoreCase("irx"))
			fileUploadAPI += "?fileType=SourceCodeArchive";
		
		List<HttpPart> parts = new ArrayList<HttpPart>();
		parts.add(new HttpPart("uploadedFile", uploadFile, "multipart/form-data"));
	
		HttpResponse response = m_httpClient.postMultipart(fileUploadAPI, m_authProvider.getAuthorizationHeader(), parts);
		JSONObject object = (JSONObject) response.getResponseBodyAsJSON();
		// A Message key is treated as failure even if a FileId is also present.
		if (object.has("Message")) {
			m_progress.setStatus(new Message(Message.ERROR, object.getString("Message")));
			return null;
		}
		return object.getString("FileId");
	}
	
}
