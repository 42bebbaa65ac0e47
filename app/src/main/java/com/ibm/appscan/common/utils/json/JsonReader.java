/*
 * Parses a JSON file into a JSONObject or its string form; a null file, a parse failure or a
 * top-level value that is not an object surfaces as an IOException.
 */
package com.ibm.appscan.common.utils.json;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.json.JSON;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

public class JsonReader {
	public static String readIntoString(File jsonFile) throws IOException {
		return readIntoJson(jsonFile).toString();
	}

	public static JSONObject readIntoJson(File jsonFile) throws IOException {
		try (FileReader reader = new FileReader(jsonFile)) {
			// A top-level array fails this cast, so the ClassCastException is wrapped too.
			return (JSONObject) JSON.parse(reader);
		} catch (NullPointerException | ClassCastException | JSONException e) {
			throw new IOException(e);
		}
	}
}
