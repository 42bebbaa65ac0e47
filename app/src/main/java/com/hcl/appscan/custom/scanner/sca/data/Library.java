package com.hcl.appscan.custom.scanner.sca.data;

import com.hcl.appscan.custom.scanner.sca.SCAConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * An open-source library found by the SCA service, with the local files that hold it.
 * Two libraries are equal when their name and version are equal, so results for different
 * hashes of the same library merge into one.
 */
public class Library {

	/** The library name, from the "library" element. */
	private String m_name;

	/** The versions, joined with ";". */
	private String m_version;

	/** The local files holding this library, mapped to their hash. */
	private Map<String, String> m_files = new LinkedHashMap<String, String>();

	/** The licenses. */
	private List<SCALicense> m_licenses = new ArrayList<SCALicense>();

	/** The vulnerabilities. */
	private List<SCAVulnerability> m_vulnerabilities = new ArrayList<SCAVulnerability>();

	/**
	 * Instantiates a new library from one result entry of the SCA service.
	 *
	 * @param location the analysis path of the first file holding the library
	 * @param version the version(s)
	 * @param hash the hash of the file
	 * @param hashInfo the result entry for the hash
	 * @throws JSONException if the entry has no library name
	 */
	public Library(String location, String version, String hash, JSONObject hashInfo) throws JSONException {
		m_name = hashInfo.getString(SCAConstants.SCA_SCAN_LIBRARY_ELEMENT);
		m_version = version;
		String technology = hashInfo.optString(SCAConstants.SCA_SCAN_TECHNOLOGY_ELEMENT, SCAConstants.EMPTY_STRING);
		addFile(location, hash);
		JSONArray licenses = hashInfo.optJSONArray(SCAConstants.SCA_SCAN_LICENSES_INFO_ELEMENT, new JSONArray());
		for (int i = 0; i < licenses.length(); i++) {
			m_licenses.add(new SCALicense(m_name, version, hash, licenses.getJSONObject(i)));
		}
		JSONArray vulnerabilities = hashInfo.optJSONArray(SCAConstants.SCA_SCAN_VULNERABILITES_ELEMENT, new JSONArray());
		for (int i = 0; i < vulnerabilities.length(); i++) {
			m_vulnerabilities.add(new SCAVulnerability(m_name, version, technology, vulnerabilities.getJSONObject(i)));
		}
	}

	/**
	 * Adds a local file holding this library.
	 *
	 * @param path the analysis path
	 * @param hash the hash of the file
	 */
	public void addFile(String path, String hash) {
		m_files.put(path, hash);
	}

	/**
	 * Gets the locations of all files holding this library.
	 *
	 * @return the locations
	 */
	public Iterable<String> getLocations() {
		return m_files.keySet();
	}

	/**
	 * Gets the files to report vulnerabilities on: all locations when the library has any.
	 *
	 * @return the vulnerable files
	 */
	public Iterable<String> getVulnerableFiles() {
		if (m_vulnerabilities.isEmpty()) {
			return Collections.emptyList();
		}
		return m_files.keySet();
	}

	/**
	 * Gets the licenses.
	 *
	 * @return the licenses
	 */
	public Iterable<SCALicense> getLicenses() {
		return m_licenses;
	}

	/**
	 * Gets the vulnerabilities.
	 *
	 * @return the vulnerabilities
	 */
	public Iterable<SCAVulnerability> getVulnerabilities() {
		return m_vulnerabilities;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Library)) {
			return false;
		}
		Library other = (Library) obj;
		return m_name.equals(other.m_name) && m_version.equals(other.m_version);
	}

	@Override
	public int hashCode() {
		return Objects.hash(m_name, m_version);
	}
}
