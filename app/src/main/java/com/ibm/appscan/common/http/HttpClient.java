package com.ibm.appscan.common.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Sends HTTP requests with {@link HttpURLConnection} and returns the status, headers and body as an
 * {@link HttpResponse}. HTTPS connections use the default SSL socket factory and hostname verifier,
 * so ConnectionHelper.bypassSSL() applies to them. Holds no state, so one instance may be shared
 * between threads.
 */
public class HttpClient {

	private static final String CRLF = "\r\n"; //$NON-NLS-1$

	public HttpClient() {
	}

	/**
	 * @param progress receives the percentage of the body read, when the server sends its length;
	 *                 may be null
	 */
	public HttpResponse get(String url, Map<String, String> headers, IHttpProgress progress) throws IOException {
		return send("GET", url, headers, null, progress); //$NON-NLS-1$
	}

	/**
	 * The body is sent UTF-8 encoded; null sends an empty body (Content-Length: 0). The caller sets
	 * the Content-Type header.
	 */
	public HttpResponse post(String url, Map<String, String> headers, char[] body) throws IOException {
		return send("POST", url, headers, body == null ? new char[0] : body, null); //$NON-NLS-1$
	}

	public HttpResponse put(String url, Map<String, String> headers, char[] body) throws IOException {
		return send("PUT", url, headers, body == null ? new char[0] : body, null); //$NON-NLS-1$
	}

	/**
	 * A null body sends none.
	 */
	public HttpResponse delete(String url, Map<String, String> headers, char[] body) throws IOException {
		return send("DELETE", url, headers, body, null); //$NON-NLS-1$
	}

	/**
	 * Posts the files as a multipart/form-data request. Each part carries its name, the file name
	 * and its own Content-Type. The length is computed up front, so files are streamed, not held
	 * in memory.
	 */
	public HttpResponse postMultipart(String url, Map<String, String> headers, List<HttpPart> parts) throws IOException {
		String boundary = "----" + UUID.randomUUID().toString().replace("-", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		List<byte[]> partHeaders = new ArrayList<byte[]>();
		long length = 0;
		for (HttpPart part : parts) {
			String head = "--" + boundary + CRLF //$NON-NLS-1$
					+ "Content-Disposition: form-data; name=\"" + part.getName() + "\"; filename=\"" //$NON-NLS-1$ //$NON-NLS-2$
					+ part.getFile().getName() + "\"" + CRLF //$NON-NLS-1$
					+ "Content-Type: " + part.getContentType() + CRLF + CRLF; //$NON-NLS-1$
			byte[] bytes = head.getBytes(StandardCharsets.UTF_8);
			partHeaders.add(bytes);
			length += bytes.length + part.getFile().length() + CRLF.length();
		}
		byte[] end = ("--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8); //$NON-NLS-1$ //$NON-NLS-2$
		length += end.length;

		HttpURLConnection connection = open("POST", url, headers); //$NON-NLS-1$
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary); //$NON-NLS-1$ //$NON-NLS-2$
		connection.setDoOutput(true);
		connection.setFixedLengthStreamingMode(length);
		try (OutputStream out = connection.getOutputStream()) {
			for (int i = 0; i < parts.size(); i++) {
				out.write(partHeaders.get(i));
				File file = parts.get(i).getFile();
				Files.copy(file.toPath(), out);
				out.write(CRLF.getBytes(StandardCharsets.UTF_8));
			}
			out.write(end);
		}
		return readResponse(connection, null);
	}

	private HttpResponse send(String method, String url, Map<String, String> headers, char[] body, IHttpProgress progress) throws IOException {
		HttpURLConnection connection = open(method, url, headers);
		if (body != null) {
			byte[] bytes = new String(body).getBytes(StandardCharsets.UTF_8);
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(bytes.length);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(bytes);
			}
		}
		return readResponse(connection, progress);
	}

	private HttpURLConnection open(String method, String url, Map<String, String> headers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setUseCaches(false);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return connection;
	}

	/**
	 * Reads the response of any status; an error status gives the server's error body. An empty
	 * body is left unset (null).
	 */
	private HttpResponse readResponse(HttpURLConnection connection, IHttpProgress progress) throws IOException {
		try {
			HttpResponse response = new HttpResponse();
			int code = connection.getResponseCode();
			response.setResponseCode(code);

			// Header names are matched ignoring case; the status line (null key) is left out.
			Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if (header.getKey() != null) {
					headers.put(header.getKey(), header.getValue());
				}
			}
			response.setResponseHeaders(headers);

			InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
			if (in != null) {
				byte[] body = read(in, connection.getContentLengthLong(), progress);
				if (body.length > 0) {
					response.setResponseBody(body);
				}
			}
			return response;
		} finally {
			connection.disconnect();
		}
	}

	private byte[] read(InputStream in, long length, IHttpProgress progress) throws IOException {
		if (progress != null) {
			progress.resetProgress();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			long total = 0;
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				total += count;
				if (progress != null && length > 0) {
					progress.setProgress((int) (total * 100 / length));
				}
			}
		} finally {
			in.close();
		}
		if (progress != null) {
			progress.endProgress();
		}
		return out.toByteArray();
	}
}
