/*
 * Serializes one JSONObject to a fixed file, creating or overwriting it on each write call.
 */
package com.ibm.appscan.common.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.json.JSONObject;

/**
 * Writes a JSON object to the output file.
 *
 */
public class JsonWriter {
	private File m_output;

	public JsonWriter(File outFile) {
		m_output = outFile;
	}

	public void write(JSONObject json) throws IOException {
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(m_output));
			// getBytes uses the platform default charset, so non-ASCII text depends on the JVM's
			// encoding.
			out.write(json.toString().getBytes());
		} 
		finally {
			// out is null only when opening the file failed, and then there is nothing to close.
			if (out != null)
				IOUtil.close(out);
		}
	}
}
