package com.ibm.appscan.common.http;

import java.io.File;

/**
 * One file part of a multipart/form-data request sent by {@link HttpClient#postMultipart}.
 */
public class HttpPart {

	private String m_name;
	private File m_file;
	private String m_contentType;

	/**
	 * @param name        the form field name
	 * @param file        the file whose content is sent
	 * @param contentType the Content-Type header of this part
	 */
	public HttpPart(String name, File file, String contentType) {
		m_name = name;
		m_file = file;
		m_contentType = contentType;
	}

	public String getName() {
		return m_name;
	}

	public File getFile() {
		return m_file;
	}

	public String getContentType() {
		return m_contentType;
	}
}
